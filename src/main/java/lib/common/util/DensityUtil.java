/*
 * Converts dp to pixels, rounded to the nearest pixel; for example, 56 dp at density 1.5 gives 84.
 */
package lib.common.util;

import android.content.Context;

public class DensityUtil {

	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
