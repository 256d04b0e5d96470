/*
 * Mutable record of one media entry: title, thumbnail link, media link, top-level MIME type and
 * cache key.
 */
package app.media.data.content;

public class MediaItem {
	public String title;
	public String imageUrl;
	public String mediaUrl;
	public String type;
	public String cacheKey;
}
