/*
 * Shows recommended wallpaper classes in a pull-to-refresh list under a banner, first from the
 * local cache and then from the network. loadPage and onLoadMore send recommendation requests
 * through WallpaperRequests with one shared loadCallback. The flags loading, loadingMore,
 * refreshing and initialEmpty, together with page, are the state that callback and these methods
 * share. The loading bar stands in for the list only while the cache is empty, and a tap on a
 * class or its more button opens the recommendation detail screen.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.service.data.request2.RecommendRequest;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.DetailWallPaperRecommendAct;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.WallpaperClassAdapter;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperRecommendBanner;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;
import com.fennelin.ps.widget.PullToRefreshListener;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class WallpaperSuggestionFrag extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListener {

    FennelinPullToRefreshListView pullToRefreshListView;
    ThemeLoadingBar loadingBar;
    WallPaperRecommendBanner banner;
    List<WallpaperOneClass> classes = new ArrayList<WallpaperOneClass>();
    WallpaperClassAdapter adapter;
    boolean loading;
    boolean loadingMore;
    /**
     * True when the cache gave no classes. Network state then shows on the loading bar, and
     * loading more is refused.
     */
    boolean initialEmpty;
    boolean refreshing;
    /**
     * Last page index used for requests: loadPage(page) repeats it and onLoadMore asks for page +
     * 1.
     */
    int page = 1;
    /**
     * Shared by first-page and load-more requests, and set to null in onDestroy.
     */
    DataCallback loadCallback = new SuggestionLoadCallback(this);

    @Override
    protected final int getLayoutId() {
        return 2130903175;
    }

    @Override
    protected final void initViews() {
        pullToRefreshListView = (FennelinPullToRefreshListView) findView(R.id.pullListView);
        pullToRefreshListView.setPullToRefreshListener(this);
        ListView listView = (ListView) pullToRefreshListView.getRefreshableView();
        banner = new WallPaperRecommendBanner(getActivity());
        listView.addHeaderView(banner);
        adapter = new WallpaperClassAdapter(getActivity(), classes,this);
        com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter adapter2 = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(adapter);
        adapter2.setAbsListView(listView);
        // The original adapter is set on the list, not adapter2; adapter2 is only attached to the
        // list by setAbsListView(listView).
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadingBar = (ThemeLoadingBar) findView(R.id.loadingBar);
        loadingBar.setOnClickListener(this);
        //加载缓存数据
        List<WallpaperOneClass> wallpaperClasses = WallpaperDao.getOneClasses(
                1001, 20);
        if (wallpaperClasses.isEmpty()) {
            initialEmpty = true;
        } else {
            classes.addAll(wallpaperClasses);
            adapter.refreshClasses(classes);
        }

        List<WallpaperOneClass> recommendClasses = WallpaperDao.getOneClasses(
                1002, -1);
        banner.setClasses(recommendClasses);

        // A network load always follows, even when cached data was shown.
        loadPage(page);

        StatsReporter.reportEvent(getActivity(),"paper_tui");
    }

    /**
     * 加载网络数据
     *
     * @param page 页数
     */
    private void loadPage(int page) {
        // Drops the call while loading is set, so a pull, a retry and a load-more cannot overlap.
        if (loading) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            if (initialEmpty) {
                loadingBar.setState(PlaceholderState.NETERROR);
            }
            // Ends the pull animation at once, since no request is sent to complete it.
            pullToRefreshListView.onRefreshComplete();
            return;
        }

        refreshing = true;
        loading = true;
        pullToRefreshListView.setRefreshing(true);
        if (initialEmpty) {
            loadingBar.setState(PlaceholderState.LOADING);
        }
        recommendRequest = WallpaperRequests.requestRecommend(
                VolleyManager.getRequestQueue(), page, loadCallback);
    }

    //下拉刷新回调
    @Override
    public final void onRefresh() {
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            showMessageRes(2131165321);
            if (initialEmpty) {
                loadingBar.setState(PlaceholderState.NETERROR);
            }
            // When offline, a task posted 100 ms later on this thread's Handler is given this
            // fragment, and no request is made.
            new Handler().postDelayed(new SuggestionRefreshTask(this), 100);
            return;
        }
        // With an empty cache a pull sends nothing; loading then goes through a tap on the loading
        // bar.
        if (!initialEmpty) {
            loadPage(1);
        }
    }

    //加载更多回调
    @Override
    public final void onLoadMore() {
        // Paging is refused while any load runs or while initialEmpty is set.
        if ((loading) || (initialEmpty)) {
            return;
        }
        loading = true;
        loadingMore = true;
        // page is not advanced here, so a second call before page changes asks for the same page +
        // 1 again.
        recommendRequest = WallpaperRequests.requestRecommend(
                 VolleyManager.getRequestQueue(), page + 1, loadCallback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.loadingBar == id) {
            if (loadingBar.getState() != PlaceholderState.LOADING) {
                loadPage(page);
            }
        }else if(R.id.more_btn==id){
            // The more button's tag must be the Integer class id; a tag of another type throws a
            // ClassCastException.
            int oneClassId=(Integer) v.getTag();
            DetailWallPaperRecommendAct.start(getActivity(), oneClassId);
            getActivity().overridePendingTransition(2130968599, 2130968594);
            StatsReporter.reportEvent(getActivity(),"tui_xiang");
        }
    }

    private RecommendRequest recommendRequest;

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadCallback = null;
        loadingBar.stopAnimation();
        // Cancelling the last recommendation request stops its result from reaching this destroyed
        // fragment.
        VolleyManager.cancelRequest(recommendRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // getItemAtPosition goes through the header-wrapping adapter, so pos needs no correction;
        // header rows give null and are skipped.
        WallpaperOneClass item = (WallpaperOneClass) adapterView.getItemAtPosition(pos);
        if (item == null) {
            return;
        }
        DetailWallPaperRecommendAct.start(getActivity(), item.id);
        getActivity().overridePendingTransition(2130968599, 2130968594);
    }
}
