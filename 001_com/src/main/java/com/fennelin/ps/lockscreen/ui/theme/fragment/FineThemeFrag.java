/*
 * Shows the fine-quality theme list under a banner header, first from locally stored data and then
 * from a network request. loadLocalData fills the adapter and the banner, and it sets hasLoadError
 * when both lists are empty. loadData starts a request, guarded by the loading flag, or posts a
 * delayed retry message when offline. The loading bar only changes state while hasLoadError is
 * set. Pull-down, a tap on the loading bar and event 30 drive reloads, and the static helpers
 * update the package-private flags from outside an instance.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.view.View;
import android.widget.ListView;

import com.fennelin.ps.common.BaseFragment;
import com.fennelin.ps.lockscreen.library.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdType;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeGroup;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;
import com.fennelin.ps.lockscreen.service.data.theme.request.SpecialThemeRequest;
import com.fennelin.ps.lockscreen.ui.theme.adapter.ThemeFineGridAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.FineBanner;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.screen.NetworkUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 精品主题Frag
 */
public class FineThemeFrag extends BaseFragment implements View.OnClickListener, EventListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Delay in milliseconds before the RetryHandler message fires when loadData finds no network.
     */
    private static final long REQUEST_DELAY = 50;
    FennelinPullToRefreshListView pullToRefreshList;
    ThemeLoadingBar loadingBar;
    private ListView listView;
    private ThemeFineGridAdapter themeAdapter;
    private FineBanner banner;
    /**
     * Kept so onDestroy can cancel it; replaced each time loadData starts a request.
     */
    private SpecialThemeRequest loadTask;

    /**
     * Set only when local data held neither banner infos nor themes; while it is set, the loading
     * bar shows the loading, network-error and reload states.
     */
    boolean hasLoadError;
    /**
     * Blocks overlapping requests: set when a request starts and cleared through resetLoading.
     */
    boolean loading;

    // 加载失败：提示、更新加载条状态并结束下拉刷新
    static void onLoadFailed(FineThemeFrag frag) {
        frag.showMessage("\u52a0\u8f7d\u5931\u8d25");
        // RELOAD appears only when there is no local content behind the bar.
        if (frag.hasLoadError) {
            frag.loadingBar.setState(PlaceholderState.RELOAD);
        }
        // Called on every failure, so a pull-down spinner does not stay open.
        frag.pullToRefreshList.onRefreshComplete();
    }

    /**
     * Both reset helpers clear their flag and always return false.
     */
    static boolean resetLoadError(FineThemeFrag frag) {
        frag.hasLoadError = false;
        return false;
    }

    static boolean resetLoading(FineThemeFrag frag) {
        frag.loading = false;
        return false;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.ls_theme_fine;
    }

    @Override
    protected final void initViews() {

        // Subscribes to action 30 so a reload of local data can be triggered from elsewhere; the
        // listener is removed again in onDestroy.
        LocalEventBus.getInstance().addListener(30, this);

        pullToRefreshList = (FennelinPullToRefreshListView) findView(R.id.fine_list);
        pullToRefreshList.setOnRefreshListener(this);
        listView = pullToRefreshList.getRefreshableView();
        banner = new FineBanner(getActivity());
        // The banner is added as a header before setAdapter, which older ListView versions
        // require.
        listView.addHeaderView(banner);

        loadingBar = (ThemeLoadingBar) findView(R.id.loadingbar);
        loadingBar.setOnClickListener(this);

        themeAdapter = new ThemeFineGridAdapter(getActivity(), new ThemeGroup(), AdType.THEME_AD);
        // Wraps the theme adapter so rows fade in; the wrapper gets the list view before it is
        // attached.
        com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(themeAdapter);
        animationAdapter.setAbsListView(listView);
        listView.setAdapter(animationAdapter);
		// Local data comes first so stored themes show, and hasLoadError is settled, before
		// loadData decides which loading-bar states to use.
		loadLocalData();
        loadData();
	}

    final void loadLocalData() {
        ThemeGroup localTheme = ThemeManager.buildTaskInfo(ThemeQuality.FINE);
        themeAdapter.setData(localTheme);
        banner.setItems(localTheme.infos);

        // For example, zero infos and zero themes set the flag; one theme and no infos leave it as
        // it was, because it is never cleared here.
        if (localTheme.infos.isEmpty() && localTheme.themes.isEmpty()) {
            hasLoadError = true;
        }
    }


	@Override
	public void onResume() {
		super.onResume();
		// Refreshes from storage each time the fragment resumes.
		loadLocalData();
	}

	@SuppressWarnings("deprecation")
	private void loadData() {
		// A call made while a request is in flight does nothing.
		if (!loading) {
			if (!NetworkUtil.isNetworkAvailable(getActivity())) {
				showMessageRes(R.string.network_not_available);
				if (hasLoadError) {
					loadingBar.setState(PlaceholderState.NETERROR);
				}
                // loading is not set on this path, so a later loadData call is not blocked.
                new RetryHandler(this).sendEmptyMessageDelayed(0, REQUEST_DELAY);
			} else {
				loading = true;
				if (hasLoadError) {
					loadingBar.setState(PlaceholderState.LOADING);
				}

                // loading stays true until resetLoading clears it.
                loadTask = ThemeManager.createSpecialThemeRequest(VolleyManager.getRequestQueue(), ThemeQuality.FINE,
                        new ThemeLoadCallback(this));
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Taps are ignored while the bar already shows LOADING.
		if (loadingBar.getState() != PlaceholderState.LOADING) {
            loadData();
		}

	}

    @Override
    public final void onEvent(Event event) {

        // Only action 30, the one registered in initViews, is handled.
        switch (event.getAction()) {
            case 30:
                loadLocalData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalEventBus.getInstance().removeListener(30, this);
        // Cancels the last request that loadData started.
        VolleyManager.cancelRequest(loadTask);
		loadingBar.stopAnimation();
		// Asks for a garbage collection; the VM may ignore the request.
		System.gc();
    }

    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    /**
     * Pull-up does nothing; only pull-down reloads.
     */
    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
