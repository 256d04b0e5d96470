/*
 * Swipe-refresh layout that decides whether a pull may refresh by checking chosen descendant
 * views. The views are found by id when set, so set them after they exist; any id not found is
 * kept as null and skipped.
 */
package com.appyet.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

	private View[] swipeableChildren = new View[0];

	public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeableChildren(int... ids) {
		this.swipeableChildren = new View[ids.length];
		for (int i = 0; i < ids.length; i++) {
			this.swipeableChildren[i] = findViewById(ids[i]);
		}
	}

	// A pull starts a refresh when any shown swipeable child is at its top.
	@Override
	public boolean canChildScrollUp() {
		for (View child : this.swipeableChildren) {
			if (child != null && child.isShown() && !child.canScrollVertically(-1)) {
				return false;
			}
		}
		// With no views set, or none shown, it reports that scrolling up is possible, so a pull
		// never refreshes.
		return true;
	}
}
