// Stand-in for the analytics service, which can't be reached here: it logs each tracked screen.
package com.appyet.manager;

import android.util.Log;

public class Analytics {

	public void trackScreen(String screenName) {
		Log.i("Analytics", screenName);
	}
}
