/*
 * Opens a tapped grid cell's media in another app through a view intent, after the fragment maps
 * the grid position to an adapter index. Any failure, such as no app handling the intent, is
 * logged instead of thrown.
 */
package app.media.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.media.data.content.MediaItem;
import app.media.util.ErrorLogger;

public class MediaClickListener implements AdapterView.OnItemClickListener {

	public MediaGridFragment fragment;

	public MediaClickListener(MediaGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = MediaGridFragment.getAdapterPosition(fragment, position);
		// Header cells give negative indexes.
		if (index < 0)
			return;
		try {
			MediaItem item = fragment.adapter.getItem(index);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (item.type != null)
				intent.setDataAndType(Uri.parse(item.mediaUrl), item.type + "/*");
			else
				intent.setData(Uri.parse(item.mediaUrl));
			fragment.startActivity(intent);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
