/*
 * Checks the refresh layout's scroll test against the grid's scroll position and visibility.
 */
package com.appyet.view;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.media.data.content.MediaItem;
import app.media.ui.MediaGridFragment;
import app.media.ui.MediaGridFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class MultiSwipeRefreshLayoutTest {

	@Test
	public void childCanScrollUpUnlessAShownSwipeableChildIsAtItsTop() {
		MediaGridFragment fragment = MediaGridFragmentTest.start();
		MultiSwipeRefreshLayout layout = fragment.swipeRefresh;
		// At start the grid is at its top, so a pull may refresh.
		assertFalse(layout.canChildScrollUp());

		for (int i = 0; i < 60; i++)
			fragment.mediaItems.add(new MediaItem());
		fragment.adapter.notifyDataSetChanged();
		// Sixty blank items, a forced 320 by 400 layout and selecting position 30 move the grid
		// off its top.
		fragment.gridView.setSelection(30);
		fragment.gridView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		fragment.gridView.layout(0, 0, 320, 400);
		assertTrue(layout.canChildScrollUp());

		fragment.gridView.setSelection(0);
		// A hidden grid is skipped, so no shown child is at its top.
		fragment.gridView.setVisibility(View.GONE);
		assertTrue(layout.canChildScrollUp());
	}
}
