/*
 * Mutable holder for an ordered list of media items; the list starts empty.
 */
package app.media.data.content;

import java.util.ArrayList;

public class MediaList {
	public ArrayList<MediaItem> items = new ArrayList<MediaItem>();
}
