package app.media.helper;

import android.app.Activity;
import android.content.res.Resources;

public class ConfigUtil {

	// Lookups through the application context (dp sizes, the adapter's inflater) follow the
	// activity's new configuration, such as a rotation.
	public static void applyConfiguration(Activity activity) {
		Resources resources = activity.getApplicationContext().getResources();
		resources.updateConfiguration(activity.getResources().getConfiguration(), activity.getResources().getDisplayMetrics());
	}
}
