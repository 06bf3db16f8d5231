/*
 * Shows the curated "fine" theme page: a banner and a separator header with category and ranking
 * links sit above a list that fades its items in. refreshContent fills the list and banner from
 * ThemeManager's local data at start, on resume and on local event 30, and loadData asks the
 * network for fresh data through createSpecialThemeRequest. The loading flag stops overlapping
 * requests, and loadFailed, set when local data is empty, decides whether the placeholder bar
 * changes state. FineHandler and FineCallback reach back through the static helpers
 * showLoadFailed, resetLoadFailed and resetLoading.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdType;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeGroup;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;
import com.fennelin.ps.lockscreen.service.data.theme.request.SpecialThemeRequest;
import com.fennelin.ps.lockscreen.ui.base.fragment.QuickPullDownRefreshFrag;
import com.fennelin.ps.lockscreen.ui.theme.adapter.ThemeFineGridAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.FineBanner;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.screen.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ThemeFineFrag extends BaseFragment implements View.OnClickListener, EventListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    FennelinPullToRefreshListView refreshListView;
    private ListView listView;

    ThemeLoadingBar loadingBar;

    private ThemeFineGridAdapter bannerAdapter;
    private SpecialThemeRequest fineRequest;
    /**
     * loading lasts from sending a request until resetLoading. loadFailed becomes true when
     * refreshContent finds no local data and is cleared only by resetLoadFailed.
     */
    boolean loading, loadFailed;

    private FineBanner banner;
    private View headerView;

    @Override
    protected final int getLayoutId() {
        return R.layout.frag_theme_fine;
    }

    @Override
    protected final void initViews() {
        // 事件 30 触发时刷新内容
        LocalEventBus.getInstance().addListener(30, this);

        refreshListView = (FennelinPullToRefreshListView) findView(R.id.refresh_list_view);
        refreshListView.setOnRefreshListener(this);
        listView = (ListView) refreshListView.getRefreshableView();

        banner = new FineBanner(getActivity());
        listView.addHeaderView(banner);

        // 推荐分类和精选推荐
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        headerView = inflater.inflate(R.layout.header_fine_separator, null);
        headerView.findViewById(R.id.tv_category).setOnClickListener(this);
        headerView.findViewById(R.id.tv_ranking).setOnClickListener(this);
        listView.addHeaderView(headerView);

        loadingBar = (ThemeLoadingBar) findView(R.id.loading_bar);
        loadingBar.setOnClickListener(this);
        // The adapter starts with an empty ThemeGroup; refreshContent below supplies the real
        // data.
        bannerAdapter = new ThemeFineGridAdapter(getActivity(), new ThemeGroup(), AdType.THEME_AD);
        com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(bannerAdapter);
        animAdapter.setAbsListView(listView);
        listView.setAdapter(animAdapter);

        // Local data is shown before the network load starts, so the list is not blank while the
        // request is pending.
        refreshContent();
        loadData();
    }

    // 加载失败时提示并结束刷新状态
    static void showLoadFailed(ThemeFineFrag frag) {
        frag.showMessage("加载失败");
        // RELOAD replaces the bar only when there was no local content to show.
        if (frag.loadFailed) {
            frag.loadingBar.setState(PlaceholderState.RELOAD);
        }
        frag.refreshListView.onRefreshComplete();
    }

    static boolean resetLoadFailed(ThemeFineFrag frag) {
        frag.loadFailed = false;
        return false;
    }

    static boolean resetLoading(ThemeFineFrag frag) {
        frag.loading = false;
        return false;
    }

    @SuppressLint("HandlerLeak")
    private void loadData() {
        if (!loading) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) { // 没有网络
                showMessageRes(R.string.network_failed_and_check);
                if (loadFailed) {
                    loadingBar.setState(PlaceholderState.NETERROR);
                }

                // Without a network a message 0 is posted to FineHandler after 50 ms, and loading
                // stays false so a later pull or tap can try again.
                new FineHandler(this).sendEmptyMessageDelayed(0, 50L);

            } else { // 有网络
                loading = true;
                if (loadFailed) {
                    loadingBar.setState(PlaceholderState.LOADING);
                }

                // The request is kept so that onDestroy can cancel it.
                fineRequest = ThemeManager.createSpecialThemeRequest(VolleyManager.getRequestQueue(), ThemeQuality.FINE, new FineCallback(this));
            }
        }
    }

    final void refreshContent() {
        // The adapter and the banner share one ThemeGroup built from local storage. With no infos
        // and no themes, loadFailed is set and the separator header hidden; when content exists
        // the header is shown, but loadFailed is left as it was.
        ThemeGroup the = ThemeManager.buildTaskInfo(ThemeQuality.FINE);
        bannerAdapter.setData(the);
        banner.setItems(the.infos);
        if (the.infos.isEmpty() && the.themes.isEmpty()) {
            loadFailed = true;
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == R.id.tv_ranking) {
            QuickPullDownRefreshFrag.openThemeSelector(getActivity());

        } else if (viewId == R.id.tv_category) {
            QuickPullDownRefreshFrag.openCategories(getActivity());

        } else if (viewId == R.id.loading_bar) {
            // Taps on the placeholder bar are ignored while it shows LOADING.
            if (loadingBar.getState() != PlaceholderState.LOADING) {
                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the event 30 listener added in initViews, so events stop reaching this destroyed
        // fragment.
        LocalEventBus.getInstance().removeListener(30, this);

        VolleyManager.cancelRequest(fineRequest);
        loadingBar.stopAnimation();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds from local storage so that changes made while the fragment was paused are
        // shown.
        refreshContent();
    }

    @Override
    public final void onEvent(Event event) {
        // Only action 30 is handled; any other action that reaches this listener is ignored.
        switch (event.getAction()) {
            case 30:
                refreshContent();
                break;
            default:
                break;
        }
    }
}
