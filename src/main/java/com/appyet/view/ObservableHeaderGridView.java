/*
 * Observable grid view with no added behavior, only the constructor that layout inflation uses.
 */
package com.appyet.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.ksoichiro.android.observablescrollview.ObservableGridView;

public class ObservableHeaderGridView extends ObservableGridView {

	public ObservableHeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
