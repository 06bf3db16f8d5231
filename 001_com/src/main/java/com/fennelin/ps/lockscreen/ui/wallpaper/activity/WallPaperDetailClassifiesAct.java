/*
 * Shows the wallpapers of one category in a pull-to-refresh list. It first fills the list from the
 * locally held class data for the id passed by start(), then asks the server for a page through
 * WallpaperRequests, with ClassifyCallback receiving the result. The loading flag stops a refresh,
 * load-more or loading-bar retry from sending a second request while one is pending. noData
 * decides whether the full-screen loading bar shows LOADING, NETERROR or nothing. onDestroy
 * cancels the last request and stops the animations, and finish clears the shared image cache.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdType;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;
import com.fennelin.ps.lockscreen.service.data.request2.WallpaperListRequest;
import com.fennelin.ps.lockscreen.ui.main.widget.StatusBar;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.WallpaperGridAdapter;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;
import com.fennelin.ps.widget.PullToRefreshListener;
import com.fennelin.util.screen.NetworkUtil;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

public class WallPaperDetailClassifiesAct extends BaseActivity implements View.OnClickListener, PullToRefreshListener {

	public static boolean enabled = true;

	/**
	 * Opens the category screen for classId, passed under the "class_id" extra that initContent
	 * reads back.
	 */
	public static void start(Context context, int classId) {
		Intent intent = new Intent(context, WallPaperDetailClassifiesAct.class);
		intent.putExtra("class_id", classId);
		context.startActivity(intent);
	}

	/**
	 * Page passed to the first load and to loading-bar retries; onLoadMore asks for page + 1
	 * without changing this field.
	 */
	int page = 1;

	/**
	 * Stays -1 when the intent carries no class_id.
	 */
	int classId = -1;

	/**
	 * Backing list shared with the grid adapter; items from the local class data are added here
	 * first.
	 */
	List<WallpaperOneImage> wallpapers = new ArrayList<WallpaperOneImage>();
	boolean loading;
	boolean loadingMore;
	boolean refreshing;
	
	ThemeLoadingBar loadingBar;
	FennelinPullToRefreshListView pullListView;

	private TitleBarView titleBar;
	private StatusBar statusBar;
	private WallpaperListRequest request;
	/**
	 * True when no local wallpapers exist for this class; load states then show on the loading
	 * bar, and pull-to-refresh and load-more are ignored.
	 */
	boolean noData;
	WallpaperGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		if (window != null) {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		// getExtras() is used without a null check, so the activity must be started with extras,
		// as start() does.
		classId = getIntent().getExtras().getInt("class_id", -1);

		pullListView = (FennelinPullToRefreshListView) findViewById(R.id.grid_view);
		pullListView.setPullToRefreshListener(this);

		ListView listView = (ListView) pullListView.getRefreshableView();

		adapter = new WallpaperGridAdapter(this, wallpapers, AdType.WALLPAPER_CATE_AD);
		// The fade-in wrapper is bound to the list view and becomes the list's adapter, while the
		// grid adapter keeps the data.
		AlphaInAnimationAdapter adp = new AlphaInAnimationAdapter(adapter);
		adp.setAbsListView(listView);

		listView.setAdapter(adp);

		loadingBar = (ThemeLoadingBar) findViewById(R.id.loading_bar);
		// Starts hidden; clicks on it retry the load through onClick.
		loadingBar.setVisibility(View.GONE);
		loadingBar.setOnClickListener(this);

		titleBar = (TitleBarView) findViewById(R.id.title_bar);
		titleBar.setBackIcon(R.drawable.topbar_back_black_bg);
		statusBar = (StatusBar) findViewById(R.id.status_bar);

		// Local data fills the list before any network call, so something shows offline; a missing
		// class or an empty list sets noData.
		WallpaperOneClass wallpaperOneClass = WallpaperRequests.getOneClass(classId);
		if (wallpaperOneClass == null) {
			noData = true;
		} else {
			titleBar.getTitleView().setText(wallpaperOneClass.name);
			List<WallpaperOneImage> list = wallpaperOneClass.wallpapers;
			if (list == null || list.isEmpty()) {
				noData = true;
			} else {
				wallpapers.addAll(list);
				adapter.updateItems(wallpapers);
			}
		}

		// Always requests page 1, even when local data is already shown.
		loadPage(page);
	}

	private void loadPage(int page) {
		// One request at a time: a call made while loading is true is dropped.
		if (loading) {
			return;
		}
		// Offline, only an empty screen gets the NETERROR placeholder, and the pull header is
		// closed so it does not keep spinning.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			if (noData) {
				loadingBar.setState(PlaceholderState.NETERROR);
			}
			pullListView.onRefreshComplete();
			return;
		}
		refreshing = true;
		loading = true;
		pullListView.setRefreshing(true);
		if (noData) {
			loadingBar.setState(PlaceholderState.LOADING);
		}
		// Pages hold 20 items; the response goes to callback.
		request = WallpaperRequests.requestOneClass(VolleyManager.getRequestQueue(), classId, page, 20, callback);
	}

	@Override
	public final void onRefresh() {
		// With no data the pull gesture does nothing; retrying then goes through the loading bar.
		if (noData) {
			return;
		}
		loadPage(1);
	}

	@Override
	public final void onLoadMore() {
		if (loading || noData) {
			return;
		}
		loading = true;
		loadingMore = true;
		request = WallpaperRequests.requestOneClass(VolleyManager.getRequestQueue(), classId, page + 1, 20, callback);
	}

	/**
	 * One callback object serves refresh, load-more and retry; onDestroy sets it to null.
	 */
	DataCallback callback = new ClassifyCallback(this);

	@Override
	public final void handleBack() {
		finish();
		this.overridePendingTransition(R.anim.slide_out_no_alpha, R.anim.slide_out_no_alpha_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		handleBack();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_wallpaper_detail_classify;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the callback reference and cancels the last stored request.
		callback = null;
		loadingBar.stopAnimation();
		statusBar.stopMonitors();
		VolleyManager.cancelRequest(request);
	}

	@Override
	protected void onPause() {
		super.onPause();
		statusBar.stopMonitors();
	}

	@Override
	protected void onResume() {
		super.onResume();
		statusBar.startMonitors();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.loading_bar == id) {
			if (loadingBar.getState() != PlaceholderState.LOADING) {
				loadPage(page);
			}
		} else if (id == R.id.back) {
			handleBack();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Clears the shared ImageLoaderHolder cache every time this screen finishes.
		ImageLoaderHolder.getInstance().clearCache();
	}
}
