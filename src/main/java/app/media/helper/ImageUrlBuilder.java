/*
 * Maps a cache key to a file URI inside the app's cache directory, using the key itself as the
 * file name.
 */
package app.media.helper;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class ImageUrlBuilder {

	public Context context;

	public ImageUrlBuilder(Context context) {
		this.context = context;
	}

	public Uri getImageUri(String cacheKey) {
		return Uri.fromFile(new File(context.getCacheDir(), cacheKey));
	}
}
