// Stand-in for the ad network, which no served package offers: it shows no ad and hides the ad slot.
package app.media.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.media.model.ViewType;

public class AdManager {

	public AdManager(Activity activity) {
	}

	public void loadAd(ViewGroup container, ViewType viewType) {
		container.setVisibility(View.GONE);
	}

	public void start() {
	}

	public void pause() {
	}

	public void stop() {
	}

	public void destroy() {
	}

	public void onBackPressed() {
	}
}
