/*
 * Ends a pull-to-refresh by rebinding the grid cells from the adapter and then hiding the spinner;
 * it touches views, so it must run on the main thread.
 */
package app.media.ui;

public class RefreshRunnable implements Runnable {

	public MediaGridFragment fragment;

	public RefreshRunnable(MediaGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.adapter.notifyDataSetChanged();
		fragment.swipeRefresh.setRefreshing(false);
	}
}
