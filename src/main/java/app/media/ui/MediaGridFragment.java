/*
 * Shows one module's media entries as a three-column grid, placed under a spacer header as tall as
 * the action bar. onViewCreated looks up the module from the "ModuleId" argument and builds
 * mediaList from the metadata media rows for that module. onActivityCreated runs later in the
 * fragment lifecycle; it wires the views, restores the pause flags, loads an ad and binds
 * mediaList through MediaAdapter, so it depends on that list already existing. The adapter loads
 * thumbnails with Fresco, trying a cache-keyed URI first and then the original URL. Scroll
 * callbacks hide or show the toolbar and turn pull-to-refresh on only at the top, while the ad
 * manager follows the start, stop, pause and destroy callbacks.
 */
package app.media.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appyet.activity.MainActivity;
import com.appyet.context.ApplicationContext;
import com.appyet.data.Module;
import com.appyet.metadata.MetadataModule;
import com.appyet.metadata.MetadataModuleMedia;
import com.appyet.view.MultiSwipeRefreshLayout;
import com.appyet.view.ObservableHeaderGridView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.cours.de.finance.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import lib.common.util.DensityUtil;

import app.media.data.content.MediaItem;
import app.media.data.content.MediaList;
import app.media.helper.AdManager;
import app.media.helper.ConfigUtil;
import app.media.helper.ImageUrlBuilder;
import app.media.helper.MetadataStore;
import app.media.listener.BackPressListener;
import app.media.model.ViewType;
import app.media.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

/**
 * Also acts as its own scroll-callback, back-press and refresh listener, so the grid, the activity
 * and the swipe container all call back into this one instance.
 */
public class MediaGridFragment extends Fragment implements ObservableScrollViewCallbacks, BackPressListener, SwipeRefreshLayout.OnRefreshListener{

	public long moduleId;
	public Module module;
	public ApplicationContext appContext;
	public MainActivity mainActivity;
	public ViewGroup adContainer;
	public AdManager adManager;

	public MultiSwipeRefreshLayout swipeRefresh;
	public ErrorView errorView;
	public final Handler handler = new Handler();

	public ObservableHeaderGridView gridView;
	public View headerView;

	/**
	 * Set in onActivityCreated to the same list object the adapter wraps, so both names refer to
	 * one collection.
	 */
	public ArrayList<MediaItem> mediaItems;
	public MediaList mediaList;
	public MetadataModule metadataModule;
	public MediaAdapter adapter;

	/**
	 * Written in onSaveInstanceState and read back in onActivityCreated, starting out false for
	 * scroll and true for fling.
	 */
	public boolean pauseOnScroll = false;
	public boolean pauseOnFling = true;

	private static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	private static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

	/**
	 * Shown whenever an item has no http image URL or thumbnail setup throws.
	 */
	public static final Uri placeholderUri = Uri.parse("asset:///html/pixel.png");
	/**
	 * Decode bound for every thumbnail request, fixed once in onCreate from the screen width.
	 */
	public ResizeOptions imageSize;
	/**
	 * Stays -1 until onActivityCreated records the real orientation.
	 */
	public int lastOrientation = -1;


	//region Fragment Lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appContext = (ApplicationContext)getActivity().getApplicationContext();

		mainActivity = (MainActivity) getActivity();

		setHasOptionsMenu(true);

		// Screen width in pixels drives thumbnail size: on a 1080px-wide screen, a CARD_MAGAZINE
		// layout gets 1080x1080 and any other layout gets 360x360, one third to match the three
		// grid columns.
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;

		// The null checks allow for no current module or no layout; either case falls through to
		// the one-third size.
		if (appContext.moduleManager.currentModule != null && appContext.moduleManager.currentModule.getLayout() != null && appContext.moduleManager.currentModule.getLayout().equals("CARD_MAGAZINE"))
			this.imageSize = new ResizeOptions(width, width);
		else
			this.imageSize = new ResizeOptions(width / 3, width / 3);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.media, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try{
			View view = getView();

			this.errorView = (ErrorView)view.findViewById(R.id.error_view);
			gridView = (ObservableHeaderGridView)view.findViewById(R.id.media_grid);

			// The spacer keeps the first grid row out from under the toolbar: with a 168px bar and
			// 8dp = 24px, its params ask for 144px while its minimum height stays 168px.
			headerView = new View(getActivity());
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getActionBarSize() - DensityUtil.dpToPx(appContext, 8));
			headerView.setLayoutParams(layoutParams);
			headerView.setMinimumHeight(getActionBarSize());
			headerView.setClickable(true);
			
			// The header takes up the first grid row, which is why getAdapterPosition subtracts a
			// full row of columns.
			gridView.addHeaderView(headerView);

			gridView.setScrollViewCallbacks(this);
			gridView.setVerticalFadingEdgeEnabled(false);
			gridView.setVisibility(View.VISIBLE);

			gridView.setNumColumns(3);

			// Any PrimaryBgColor other than "DARK" gets the light subtitle color, and the same
			// test later picks the item layout.
			if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				errorView.setSubtitleColor(getResources().getColor(R.color.theme_dark_footer));
			}
			else {
				errorView.setSubtitleColor(getResources().getColor(R.color.theme_light_footer));
			}

			gridView.setCacheColorHint(Color.TRANSPARENT);

			swipeRefresh = (MultiSwipeRefreshLayout)view.findViewById(R.id.swipe_container);
			swipeRefresh.setOnRefreshListener(this);
			swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light,
					android.R.color.holo_blue_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_green_light);

			int start = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_progress_bar_start_margin);
			int end = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_progress_bar_end_margin);
			// Moving the spinner's start and end down by the action bar height makes it appear
			// below the toolbar rather than behind it.
			start += getActionBarSize();
			end += getActionBarSize();
			swipeRefresh.setProgressViewOffset(false, start, end);

			// The pull gesture is recognized on both the grid and the empty-state container.
			swipeRefresh.setSwipeableChildren(R.id.media_grid, R.id.media_empty_container);

			// Each flag is read only when its key was saved; otherwise the field initializer stays
			// in force.
			if (savedInstanceState != null && savedInstanceState.containsKey(STATE_PAUSE_ON_SCROLL)) {
				pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
			}
			if (savedInstanceState != null && savedInstanceState.containsKey(STATE_PAUSE_ON_FLING)) {
				pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
			}

			gridView.setOnItemClickListener(new MediaClickListener(this));
			registerForContextMenu(gridView);

			appContext.analytics.trackScreen("FeedArticleList");
			lastOrientation = this.getActivity().getResources().getConfiguration().orientation;


			this.adContainer = (ViewGroup) this.getView().findViewById(R.id.admob_media);


			// An earlier manager is destroyed before it is replaced, so a re-created view does not
			// leave a second ad running.
			if (this.adManager != null)
				this.adManager.destroy();
			this.adManager = new AdManager(this.getActivity());
			this.adManager.loadAd(this.adContainer, ViewType.FeedArticleList);


			// mediaList must already hold items built in onViewCreated; the adapter wraps that
			// same list, so rows added to it later appear after the adapter is notified.
			this.mediaItems = mediaList.items;
			if (appContext.themeManager.theme.PrimaryBgColor.equals("DARK")) {
				this.adapter = new MediaAdapter(getContext(), R.layout.media, mediaList.items, R.layout.media_grid_item2_dark);
			}
			else {
				this.adapter = new MediaAdapter(getContext(), R.layout.media, mediaList.items, R.layout.media_grid_item2_light);
			}
			gridView.setAdapter(this.adapter);

			gridView.setOnItemClickListener(new MediaClickListener(this));
			errorView.setVisibility(View.GONE);
		}
		catch (Exception ex){
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Ad callbacks mirror the fragment lifecycle and are skipped when setup failed before the
		// manager was created.
		if (this.adManager != null) {
			this.adManager.start();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching fails straight away, with a message naming the activity, unless the host
		// implements ActivityCallbacks.
		try {
			ActivityCallbacks callbacks = (ActivityCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ActivityCallbacks");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.adManager != null) {
			this.adManager.pause();
		}

		this.appContext.isActive = false;

		// Looks up the list-state item at the first visible grid position only when list state has
		// a source and that position is above 0 and inside the items list.
		if (appContext.listState.source != null) {
			int firstItem = gridView.getFirstVisiblePosition();
			MediaItem item = null;
			if (gridView != null && firstItem > 0 && appContext.listState.items != null && appContext.listState.items.size() > 0 && firstItem < appContext.listState.items.size()) {
				item = appContext.listState.items.get(firstItem);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resuming makes the toolbar visible again if scrolling had hidden it, and installs a new
		// ScrollListener each time.
		if (mainActivity.isToolbarHidden())
			mainActivity.showToolbar(null, false);
		gridView.setOnScrollListener(new ScrollListener());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Releases the ad and detaches the adapter; errors here are logged rather than thrown from
		// onDestroy.
		try {
			if (this.adManager != null) {
				this.adManager.destroy();
			}
			
			if (this.gridView != null){
				this.gridView.setAdapter(null);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (this.adManager != null) {
			this.adManager.stop();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		ConfigUtil.applyConfiguration(this.getActivity());

		if (newConfig.orientation != this.lastOrientation) {
			this.lastOrientation = newConfig.orientation;

		}

		// Both orientations recompute the spacer from the current action bar size, because that
		// size can differ between landscape and portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			this.headerView.getLayoutParams().height = getActionBarSize() - DensityUtil.dpToPx(appContext, 8);
			this.headerView.setMinimumHeight(getActionBarSize());
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			this.headerView.getLayoutParams().height = getActionBarSize() - DensityUtil.dpToPx(appContext, 8);
			this.headerView.setMinimumHeight(getActionBarSize());
		}

	}
	//endregion

	//region Callbacks
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Requires a "ModuleId" argument; the metadata search below is linear, the first Guid
		// match wins, and no match leaves metadataModule null and the list empty.
		moduleId = getArguments().getLong("ModuleId");
		module = appContext.dataManager.getModule(moduleId);

		// Get Metadata Module
		MetadataStore metadataStore = appContext.metadataStore;
		String guid = module.getGuid();
		MetadataModule found = null;
		for (MetadataModule candidate : metadataStore.appContext.metadata.MetadataModules) {
			if (candidate.Guid.equals(guid)) {
				found = candidate;
				break;
			}
		}
		this.metadataModule = found;

		mainActivity.getSupportActionBar().setTitle(module.getName());

		// A fresh list is built each time the view is created, so earlier items are never carried
		// over.
		this.mediaList = new MediaList();


		// Insert Media List
		if (this.metadataModule != null) {
			for (MetadataModuleMedia media : appContext.metadata.MetadataModuleMedias) {
				// Type codes map "I" to image, "V" to video and "A" to audio. For images the media
				// link also serves as the thumbnail, while a null or unknown code leaves type
				// unset.
				if (this.metadataModule.Id == media.ModuleId) {
					MediaItem item = new MediaItem();
					item.imageUrl = media.ImgLink;
					item.mediaUrl = media.MediaLink;
					item.title = media.Title;
					if (media.Type != null) {
						if (media.Type.equals("I")) {
							item.type = "image";
							item.imageUrl = item.mediaUrl;
						}
						else if (media.Type.equals("V")) {
							item.type = "video";
						}
						else if (media.Type.equals("A")) {
							item.type = "audio";
						}
					}
					this.mediaList.items.add(item);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Runs RefreshRunnable on the main thread after a delay of 1000 ms.
		handler.postDelayed(new RefreshRunnable(this), 1000);
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// Scrolling up hides the toolbar and scrolling down shows it again; any other state leaves
		// it as it is.
		if (scrollState == ScrollState.UP) {
			if (mainActivity.isToolbarShown()) {
				mainActivity.hideToolbar(null);
			}
		} else if (scrollState == ScrollState.DOWN) {
			if (!mainActivity.isToolbarShown()) {
				mainActivity.showToolbar(null);
			}
		}

	}
	//endregion

	//region Activity Callbacks
	public static interface ActivityCallbacks {
	}

	@Override
	public boolean onBackPressed() {
		// Passes the press to the ad manager and always returns false.
		this.adManager.onBackPressed();
		return false;
	}
	//endregion

	//region Utils
	public final void onItemSelected(int position) {
	}

	// Grid position shifted back by the header row, which spans one full row of columns.
	public static int getAdapterPosition(MediaGridFragment fragment, int position) {
		// With 3 columns, grid position 4 becomes adapter index 1, since positions 0 to 2 are the
		// header row.
		return position - fragment.gridView.getNumColumns();
	}

	/**
	 * Resolves the theme's actionBarSize in pixels, returning -1 when it cannot be resolved, which
	 * would then shrink the header and spinner offsets.
	 */
	public int getActionBarSize() {
		TypedValue typedValue = new TypedValue();
		int[] actionBarSizeAttr = new int[]{R.attr.actionBarSize};
		TypedArray a = getActivity().obtainStyledAttributes(typedValue.data, actionBarSizeAttr);
		int actionBarSize = a.getDimensionPixelSize(0, -1);
		a.recycle();
		return actionBarSize;
	}

	/**
	 * Only the title is bound here; themeId receives the adapter's item layout id.
	 */
	public void bindItem(ApplicationContext appContext, int themeId, int position, ViewHolder holder, MediaItem item) {
		holder.titleView.setText(item.title);
	}
	//endregion

	//region Views
	public class ViewHolder {
		public SimpleDraweeView thumbView;
		public TextView titleView;
	}

	/**
	 * The rows use the themed layoutId passed in, because getView inflates that layout itself
	 * instead of the resource given to the base class.
	 */
	public class MediaAdapter extends ArrayAdapter<MediaItem> {

		public ApplicationContext appContext;
		public LayoutInflater inflater;
		public int layoutId;

		public MediaAdapter(Context context, int textViewResourceId, List<MediaItem> items, int layoutId) {
			super(context, textViewResourceId, items);
			appContext = (ApplicationContext) context.getApplicationContext();
			this.layoutId = layoutId;
			inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			DensityUtil.dpToPx(context, 6);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			try{

				ViewHolder holder = null;
				// Recycled rows reuse the ViewHolder stored in the tag, so the view lookups happen
				// only once for each inflated row.
				if (vi == null) {
					vi = inflater.inflate(this.layoutId, null, false);
					holder = new ViewHolder();
					holder.thumbView = (SimpleDraweeView) vi.findViewById(R.id.media_item_thumb);
					holder.titleView = (TextView) vi.findViewById(R.id.media_item_title);

					vi.setTag(holder);
				} else {
					holder = (ViewHolder) vi.getTag();
				}

				MediaItem item = this.getItem(position);
				try {
					holder.thumbView.setVisibility(View.VISIBLE);

					// A null URL or any URL not starting with "http" gets the placeholder instead
					// of a network request.
					if (item.imageUrl == null || !item.imageUrl.startsWith("http")) {
						holder.thumbView.setImageURI(placeholderUri);
					} else {

						Uri uridata = Uri.parse(item.imageUrl);


						ImageUrlBuilder urlbuilder = this.appContext.imageUrlBuilder;
						// The cache key is computed once per item from its image URL and kept on
						// the item for later binds.
						if (item.cacheKey == null) {

							item.cacheKey = ErrorLogger.hash(item.imageUrl);

						}

						Uri bitmapUri = urlbuilder.getImageUri(item.cacheKey);


						ImageRequestBuilder bitmapRequestBuilder = ImageRequestBuilder.newBuilderWithSource(bitmapUri);
						bitmapRequestBuilder.setLocalThumbnailPreviewsEnabled(false);
						bitmapRequestBuilder.setProgressiveRenderingEnabled(false);
						bitmapRequestBuilder.setResizeOptions(MediaGridFragment.this.imageSize);
						ImageRequest bitmapRequest = bitmapRequestBuilder.build();

						ImageRequestBuilder uriRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uridata);
						uriRequestBuilder.setLocalThumbnailPreviewsEnabled(false);
						uriRequestBuilder.setProgressiveRenderingEnabled(false);
						uriRequestBuilder.setResizeOptions(MediaGridFragment.this.imageSize);
						ImageRequest uriRequest = uriRequestBuilder.build();

						PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
						// Fresco uses the first request in this order that can supply an image, so
						// the cache-keyed URI is preferred and the original URL is the fallback.
						builder.setFirstAvailableImageRequests(new ImageRequest[]{bitmapRequest, uriRequest});
						builder.setAutoPlayAnimations(true);

						// Passing the recycled view's controller lets Fresco reuse it instead of
						// building one from scratch.
						builder.setOldController(holder.thumbView.getController());

						holder.thumbView.setController(builder.build());
					}

				} catch (Exception ex) {
					// If thumbnail setup fails, the row still shows the placeholder and goes on to
					// bind its title.
					holder.thumbView.setImageURI(placeholderUri);
					ErrorLogger.log(ex);
				}


				MediaGridFragment.this.bindItem(appContext, this.layoutId, position, holder, item);


			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
			return vi;
		}
	}

	private class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Refresh is allowed only when the first item is visible and its top edge has not
			// scrolled above the grid: a top of -12 disables it, 0 enables it.
			int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ?
					0 : view.getChildAt(0).getTop();

			swipeRefresh.setEnabled(firstVisibleItem == 0 &&
					topRowVerticalPosition >= 0);
		}
	}

	//endregion
}
