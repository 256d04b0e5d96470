/*
 * Hosts the single media grid fragment and lets it show and hide the action bar. On first creation
 * it makes the first metadata module current and adds the grid with that module's id. On a
 * recreation it adds nothing. Back presses go to the fragment first.
 */
package com.appyet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.appyet.context.ApplicationContext;
import com.appyet.data.Module;
import com.appyet.metadata.MetadataModule;
import com.github.ksoichiro.android.observablescrollview.Scrollable;

import app.media.listener.BackPressListener;
import app.media.ui.MediaGridFragment;

public class MainActivity extends AppCompatActivity implements MediaGridFragment.ActivityCallbacks {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			ApplicationContext appContext = (ApplicationContext) getApplicationContext();
			// Needs loaded metadata with at least one module; the first one is opened.
			MetadataModule first = appContext.metadata.MetadataModules.get(0);
			appContext.moduleManager.currentModule = new Module(first);

			Bundle args = new Bundle();
			args.putLong("ModuleId", first.Id);
			MediaGridFragment fragment = new MediaGridFragment();
			fragment.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	public boolean isToolbarShown() {
		return getSupportActionBar().isShowing();
	}

	public boolean isToolbarHidden() {
		return !isToolbarShown();
	}

	public void hideToolbar(Scrollable scrollable) {
		getSupportActionBar().hide();
	}

	public void showToolbar(Scrollable scrollable) {
		showToolbar(scrollable, true);
	}

	/**
	 * Animation is turned off only for this one show and turned back on afterwards, so later shows
	 * and hides animate.
	 */
	public void showToolbar(Scrollable scrollable, boolean animate) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setShowHideAnimationEnabled(animate);
		actionBar.show();
		actionBar.setShowHideAnimationEnabled(true);
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
		// If the fragment returns true, the press is consumed; otherwise default handling runs,
		// which finishes the activity here.
		if (fragment instanceof BackPressListener && ((BackPressListener) fragment).onBackPressed())
			return;
		super.onBackPressed();
	}
}
