/*
 * Pairs an arbitrary source object with a list of media items; the application keeps one shared
 * instance.
 */
package com.appyet.context;

import java.util.List;

import app.media.data.content.MediaItem;

public class ListState {
	public Object source;
	public List<MediaItem> items;
}
