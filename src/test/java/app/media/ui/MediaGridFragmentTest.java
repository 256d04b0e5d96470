/*
 * Robolectric tests that start the real MainActivity and check its media grid fragment: cell
 * titles and sizes, media type mapping, thumbnail requests, layout and theme choices, flags kept
 * across recreation, tap handling and the refresh timer. Robolectric builds a new application for
 * each test, so metadata or theme edited in one test doesn't leak into another.
 */
package app.media.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.appyet.activity.MainActivity;
import com.appyet.context.ApplicationContext;
import com.cours.de.finance.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.media.data.content.MediaItem;

@RunWith(RobolectricTestRunner.class)
public class MediaGridFragmentTest {

	static ApplicationContext app() {
		return (ApplicationContext) RuntimeEnvironment.getApplication();
	}

	public static MediaGridFragment fragment(MainActivity activity) {
		return (MediaGridFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	public static MediaGridFragment start() {
		return fragment(Robolectric.setupActivity(MainActivity.class));
	}

	// Grid position 3 is the first media cell, after the header row.
	static MediaGridFragment.ViewHolder cell(MediaGridFragment fragment, int index) {
		return (MediaGridFragment.ViewHolder) fragment.gridView.getChildAt(3 + index).getTag();
	}

	static List<String> requestUris(MediaGridFragment.ViewHolder holder) {
		// Reads request URIs from the controller's text form; the linked set drops repeats but
		// keeps first-seen order.
		Matcher m = Pattern.compile("uri=([^,]+)").matcher(holder.thumbView.getController().toString());
		LinkedHashSet<String> uris = new LinkedHashSet<String>();
		while (m.find())
			uris.add(m.group(1));
		return new ArrayList<String>(uris);
	}

	@Test
	public void showsTheFirstModulesMediaInAGrid() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		MediaGridFragment fragment = fragment(activity);

		assertEquals("Market Lessons", activity.getSupportActionBar().getTitle());
		assertEquals(3, fragment.gridView.getNumColumns());
		// 56 dp action bar less 8 dp, at density 1
		assertEquals(48, fragment.headerView.getLayoutParams().height);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < 4; i++)
			titles.add(cell(fragment, i).titleView.getText().toString());
		assertEquals(Arrays.asList("Stock chart", "Budgeting basics", "Interest explained", "Glossary"), titles);
		assertEquals(4, fragment.adapter.getCount());
		// The ad slot is hidden because no ad loads.
		assertEquals(View.GONE, activity.findViewById(R.id.admob_media).getVisibility());
		assertEquals("FeedArticleList", ShadowLog.getLogsForTag("Analytics").get(0).msg);
		assertTrue(ShadowLog.getLogsForTag("ErrorLogger").isEmpty());
	}

	@Test
	public void mapsMediaTypes() {
		MediaGridFragment fragment = start();
		List<String> types = new ArrayList<String>();
		for (MediaItem item : fragment.mediaItems)
			types.add(item.type);
		// The last entry maps to no type, which is why tapping it later sends no MIME type.
		assertEquals(Arrays.asList("image", "video", "audio", null), types);
		assertEquals("https://example.com/media/chart.png", fragment.mediaItems.get(0).imageUrl);
	}

	@Test
	public void httpImagesRequestTheCacheFileThenTheUrlOthersThePlaceholder() {
		MediaGridFragment fragment = start();
		// A cell with an http image asks first for its cached copy, named by a 32-hex key, then
		// for the network URL; cell 3 has no http image and gets only the packaged placeholder.
		String cacheFile = Uri.fromFile(new File(app().getCacheDir(), "68382f29f1e1d884d45e9c5f42451f5d")).toString();
		assertEquals(Arrays.asList(cacheFile, "https://example.com/media/budget.jpg"), requestUris(cell(fragment, 1)));
		// The thumbnail request is resized to 106 pixels square, a third of the 320-pixel screen
		// width rounded down.
		assertTrue(cell(fragment, 1).thumbView.getController().toString().contains("resizeOptions=106x106"));
		assertEquals(Arrays.asList("asset:///html/pixel.png"), requestUris(cell(fragment, 3)));
	}

	@Test
	public void cardMagazineImagesTakeTheFullWidth() {
		// The module wrapper holds this metadata object, so editing it before start changes the
		// layout the fragment reads.
		app().metadata.MetadataModules.get(0).Layout = "CARD_MAGAZINE";
		assertEquals(320, start().imageSize.width);
	}

	@Test
	public void darkThemeUsesDarkCells() {
		// The theme manager holds the metadata theme itself, so this edit reaches the fragment's
		// layout choice.
		app().themeManager.theme.PrimaryBgColor = "DARK";
		assertEquals(R.layout.media_grid_item2_dark, start().adapter.layoutId);
	}

	@Test
	public void pauseFlagsSurviveRecreation() {
		// recreate builds a new activity and fragment from saved state, and both flags must
		// survive that state.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MediaGridFragment before = fragment(controller.get());
		before.pauseOnScroll = true;
		before.pauseOnFling = false;
		controller.recreate();
		MediaGridFragment after = fragment(controller.get());
		assertNotSame(before, after);
		assertTrue(after.pauseOnScroll);
		assertFalse(after.pauseOnFling);
	}

	@Test
	public void tappingACellViewsItsMedia() {
		MediaGridFragment fragment = start();
		fragment.gridView.performItemClick(null, 4, 0);
		Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/media/budget.mp4", intent.getDataString());
		assertEquals("video/*", intent.getType());

		// Position 6 is index 3, the entry with no type, so only the URI is set.
		fragment.gridView.performItemClick(null, 6, 0);
		intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
		assertEquals("https://example.com/media/glossary.pdf", intent.getDataString());
		assertNull(intent.getType());
	}

	@Test
	public void tappingAHeaderCellStartsNothing() {
		MediaGridFragment fragment = start();
		// Position 2 lies in the header row, which maps to a negative index and is ignored.
		fragment.gridView.performItemClick(null, 2, 0);
		assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
	}

	@Test
	public void mediaNoAppCanViewIsLogged() {
		MediaGridFragment fragment = start();
		// With activity checking on, a view intent that no app resolves throws, and the listener
		// logs it instead of crashing.
		shadowOf(app()).checkActivities(true);
		fragment.gridView.performItemClick(null, 3, 0);
		assertTrue(ShadowLog.getLogsForTag("ErrorLogger").get(0).throwable instanceof ActivityNotFoundException);
		assertFalse(fragment.getActivity().isFinishing());
	}

	@Test
	public void refreshEndsOneSecondAfterThePull() {
		MediaGridFragment fragment = start();
		final int[] rebinds = {0};
		// Counts adapter change notifications to show that the rebind waits for the delay.
		fragment.adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				rebinds[0]++;
			}
		});
		fragment.swipeRefresh.setRefreshing(true);
		fragment.onRefresh();
		// The end of the refresh is held for 1000 ms: after 999 nothing has run, and one more
		// millisecond runs it once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
		assertTrue(fragment.swipeRefresh.isRefreshing());
		assertEquals(0, rebinds[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertFalse(fragment.swipeRefresh.isRefreshing());
		assertEquals(1, rebinds[0]);
	}
}
