/*
 * Robolectric tests of MainActivity's toolbar control, back handling and rotation handling, driven
 * through the activity controller and the grid fragment.
 */
package com.appyet.activity;

import static app.media.ui.MediaGridFragmentTest.fragment;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;

import com.github.ksoichiro.android.observablescrollview.ScrollState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.media.ui.MediaGridFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void toolbarFollowsScrollingAndReturnsOnResume() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		MediaGridFragment fragment = fragment(activity);

		// An up scroll hides the action bar and a down scroll shows it; the looper is idled so
		// that posted work runs before each check.
		fragment.onUpOrCancelMotionEvent(ScrollState.UP);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.getSupportActionBar().isShowing());
		fragment.onUpOrCancelMotionEvent(ScrollState.DOWN);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportActionBar().isShowing());

		// With the bar hidden again, a pause and resume must bring it back.
		fragment.onUpOrCancelMotionEvent(ScrollState.UP);
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportActionBar().isShowing());
	}

	@Test
	public void backFinishes() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The fragment doesn't consume this press, so default handling finishes the only activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotationKeepsTheActivityAndResizesTheHeader() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Landscape qualifiers plus a configuration change; assertSame shows the activity handles
		// the change itself instead of being recreated.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
		assertSame(activity, controller.get());
		assertFalse(activity.isFinishing());
		// 48 dp landscape action bar less 8 dp, at density 1
		assertEquals(40, fragment(activity).headerView.getLayoutParams().height);
	}
}
