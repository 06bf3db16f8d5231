/*
 * Shows a list of wallpapers, first from the local database ordered by time and then from the
 * network through WallpaperRequests.requestWallpapers. The list supports pull-to-refresh, a footer
 * and a full-screen loading placeholder. The package-private flags loading, noMoreData, isRefresh,
 * pageIndex and firstLoad are shared with BeautyDayLoadCallback, BeautyDayHandler and the scroll
 * and last-item listeners created in initViews. Each loadData call is blocked while loading is
 * true, and the result arrives in resultListener. The offline path ends through scheduleLoadDone
 * instead.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdType;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperSql;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.service.data.request2.NewsMessageListRequest;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.WallpaperAct;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.WallpaperListAdapter;
import com.fennelin.ps.widget.FooterView;
import com.fennelin.util.screen.NetworkUtil;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WallpaperBeautyDayFrag extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	
	PullToRefreshListView listView;
	WallpaperListAdapter adapter;
	ThemeLoadingBar loadingBar;
	private FooterView footer;
	private NewsMessageListRequest request;
	
	/**
	 * Number of items asked for per request.
	 */
	int pageSize = 100;
	/**
	 * Page used by normal loads. A refresh always asks for page 1.
	 */
	int pageIndex = 1;
	/**
	 * Set to true in loadData whenever the adapter is empty. While true, the loading bar shows
	 * placeholder states and pull-to-refresh does nothing.
	 */
	boolean noMoreData;
	
	/**
	 * True from the moment a request is sent. loadData returns early while it is set, and it is
	 * not cleared in this class.
	 */
	boolean loading;
	boolean isRefresh;
	private boolean resumed;
	
	/**
	 * Footer states are changed by loadData only while this is true.
	 */
	boolean firstLoad = true;
	
	@Override
	protected final int getLayoutId() {
		return R.layout.fragment_wallpaper_category;
	}

	@Override
	protected final void initViews() {		
		listView = (PullToRefreshListView) findView(R.id.wallpaper_list);
		listView.setOnRefreshListener(this);
		listView.setOnLastItemVisibleListener(new BeautyDayRefreshListener(this));
		ListView list = listView.getRefreshableView();
		footer = new FooterView(getActivity());
		footer.setOnClickListener(this);
		footer.setState(0);
		footer.setOnClickListener(this);
		list.addFooterView(footer);	
		final BeautyDayScrollListener scrollListener = new BeautyDayScrollListener(this);
		list.setOnScrollListener(scrollListener);

		// The ad type lets the adapter mix in ads, which is why onItemClick maps positions through
		// getRealPosition.
		adapter = new WallpaperListAdapter(getActivity(), new ArrayList<WallpaperData>(), AdType.WALLPAPER_BEAUTY_DAY);
		final AlphaInAnimationAdapter alpha = new AlphaInAnimationAdapter(adapter);
		alpha.setAbsListView(list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		loadingBar = (ThemeLoadingBar) findView(R.id.wallpaper_loading_view);
		loadingBar.setOnClickListener(this);
		// Cached items are shown first. If there are any, the following network load leaves the
		// full-screen placeholder alone.
		loadLocalData();
		loadData(false);
		StatsReporter.reportEvent(getActivity(), "paper_mei");
	}

	final void loadLocalData() {
		List<WallpaperData> list = WallpaperDao.queryWallpaperList(WallpaperSql.SELECT_ORDERED_BY_TIME);
		// The adapter's items are replaced only when the database returns something, so an empty
		// result keeps what is already shown.
		if (!list.isEmpty()) {
			WallpaperDao.queryWallpapersBy("id", String.valueOf(list.get(0).wallpaperId));
			adapter.getItems().clear();
			adapter.getItems().addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	/** 从网络获取列表 */
	final void loadData(boolean isRefresh) {
		if (loading) {
			return;
		}
		List<WallpaperData> items = adapter.getItems();
		if (null == items || items.isEmpty()) {
			noMoreData = true;
		}
		// Offline: shows a toast, shows the network-error placeholder only for an empty list, and
		// on the first load sets footer state 3, which a footer tap retries.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showMessageRes(R.string.message_net_error);
			if (noMoreData) {
				loadingBar.setState(PlaceholderState.NETERROR);
			}
			// Runs the handler's completion step even though no request was sent.
			scheduleLoadDone();
			if (firstLoad) {
				setFooterState(3);			
			}			
		} else {
			if (firstLoad) {
				setFooterState(2);
			}
			this.isRefresh = isRefresh;
			// For example, with pageIndex 3, a refresh requests page 1 and a normal load requests
			// page 3.
			final int page = isRefresh ? 1 : pageIndex;
			loading = true;
			if (noMoreData) {
				loadingBar.setState(PlaceholderState.LOADING);
			}
			// Kept so onDestroy can cancel it.
			request = WallpaperRequests.requestWallpapers(VolleyManager.getRequestQueue(), page, pageSize, resultListener);
		}
	}

	final void scheduleLoadDone() {
		// A fresh handler on the main looper receives message 0 after 50 ms.
		new BeautyDayHandler(this, Looper.getMainLooper()).sendEmptyMessageDelayed(0, 50);
	}

	final void setFooterState(int state) {
		// The footer changes only when the list already has items.
		if (!adapter.getItems().isEmpty()) {
			String msg = null;
			if (!TextUtils.isEmpty(msg)) {
				footer.setState(state, msg);
			} else {
				footer.setState(state);
			}
		}
	}

	/**
	 * Created with the fragment, so it holds a reference to it for the whole fragment lifetime.
	 */
	DataCallback resultListener = new BeautyDayLoadCallback(this);

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!noMoreData) {
			loadData(true);
		}		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With ads, the list position is mapped to a data position first. Both branches then
		// subtract one before opening WallpaperAct.
		if (adapter.hasAd()) {
			WallpaperAct.start(adapter.getRealPosition(position) - 1, getActivity());			
		} else {
			WallpaperAct.start(position -1 , getActivity());
		}
		overrideTransition(R.anim.wallpaper_enter, 0);
		StatsReporter.reportEvent(getActivity(), "");
	}

	@Override
	public void onClick(View v) {
		if (v == loadingBar) {
			// A tap on the placeholder retries unless a load is already showing.
			if (loadingBar.getState() != PlaceholderState.LOADING) {
				loadData(false);
			}
		} else if (v == footer) {
			// Footer states 3 and 5 are the tappable retry states.
			if (footer.getState() == 3 || footer.getState() == 5) {
				loadData(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyManager.cancelRequest(request);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume follows initViews, which already loaded. Later resumes reload from the
		// database to pick up local changes.
		if (resumed) {
			loadLocalData();
		}
		resumed = true;
	}

}
