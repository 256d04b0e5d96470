/*
 * Lets a fragment consume a back press: returning true skips the activity's default handling.
 */
package app.media.listener;

public interface BackPressListener {
	boolean onBackPressed();
}
