/*
 * Shows the themes of one ThemeInfo, passed as KEY_LIST, in a pull-to-zoom list whose zoomed
 * header shows the image for themeListInfo.themeId. The list is first filled from the ThemeManager
 * cache, then a network request is started with ThemeListLoadCallback built on this activity. Each
 * local event 30 refills the list from the cache. loadThemes starts nothing while loading is set.
 * The loadingContainer placeholder also serves as a retry button whenever it is not in LOADING.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeInfo;
import com.fennelin.ps.lockscreen.service.data.theme.request.ThemeListRequest;
import com.fennelin.ps.lockscreen.ui.main.widget.StatusBar;
import com.fennelin.ps.lockscreen.ui.theme.adapter.ThemeGridWithHeaderAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.zoom.widget.PullToZoomListViewEx;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题列表Act,列表数据直接由传入的KEY_LIST决定
 */
public class ThemeListAct extends BaseActivity implements View.OnClickListener, EventListener {
    private ThemeGridWithHeaderAdapter themeAdapter;
    PullToZoomListViewEx listView;
    private ImageView headerImage;
    private ThemeInfo themeListInfo;
    private StatusBar statusBar;
    FrameLayout loadingContainer;
    /**
     * Set true when a request starts. While it stays true, loadThemes returns at once, including
     * retries from the placeholder.
     */
    boolean loading;
    /**
     * Kept so that onDestroy can cancel the request.
     */
    private ThemeListRequest loadTask;

    /**
     * Built with this activity and set to null in onDestroy.
     */
    DataCallback themeLoadListener = new ThemeListLoadCallback(this);

    /**
     * 从网络加载主题列表
     */
    private void loadThemes() {
        if (loading) {
            return;
        }
        // With no network, a toast is shown and the placeholder switches to NETERROR. loading
        // stays false, so a tap on the placeholder can try again.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(R.string.net_exception);
            ((ThemeLoadingBar) loadingContainer.getChildAt(0)).setState(PlaceholderState.NETERROR);
            return;
        }
        // The flag is set before the request is created, so a second call, for example from a
        // quick second tap, returns early.
        loading = true;
        // The request is built from the ThemeInfo's state and quality, and is stored so that
        // onDestroy can cancel it.
        loadTask = ThemeManager.createThemeListRequest(VolleyManager.getRequestQueue(),
                themeListInfo.state, themeListInfo.quality, themeLoadListener);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // Listens for local event 30 until onDestroy.
        LocalEventBus.getInstance().addListener(30, this);
        // KEY_LIST must hold a ThemeInfo, because its fields are read further down.
        themeListInfo = (ThemeInfo) getIntent().getSerializableExtra("KEY_LIST");
        themeAdapter = new ThemeGridWithHeaderAdapter(this, new ArrayList<ThemeEntity>(), themeListInfo);
        themeAdapter.showStar();

        Logger.log("DEVLOG", tag + themeListInfo);

        findViewById(R.id.btn_back).setOnClickListener(this);
        statusBar = (StatusBar) findViewById(R.id.status_bar);
        loadingContainer = (FrameLayout) findViewById(R.id.loadingContainer);
        loadingContainer.setOnClickListener(this);
        listView = (PullToZoomListViewEx) findViewById(R.id.pull);
        listView.initZoom();
        listView.initHeader();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The header spans the screen width and has the fixed height theme_detail_header_height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(metrics.widthPixels, getResources().getDimensionPixelSize(R.dimen.theme_detail_header_height));
        listView.setHeaderLayoutParams(params);
        // Items fade in through this wrapper, which is bound to the inner list returned by
        // getPullRootView. Data changes go to themeAdapter.
        AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(themeAdapter);
        animAdapter.setAbsListView(listView.getPullRootView());
        listView.setAdapter(animAdapter);
        headerImage = (ImageView) listView.getZoomView();
        // Header image options: disk cache only, the HD default for empty, failed and loading
        // states, RGB_565, and downscaling by a whole-number sample factor.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.ic_default_hd)
                .showImageOnFail(R.drawable.ic_default_hd)
                .showImageOnLoading(R.drawable.ic_default_hd)
                .decodingOptions(ImageLoaderImpl.createDecodeOptions())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        // themeListInfo.themeId is passed as the image address, with no loading listener.
        ImageLoaderHolder.getInstance().displayImageWithListenerAndOptions(themeListInfo.themeId, headerImage, null, options);
        ((ThemeLoadingBar) loadingContainer.getChildAt(0)).setState(PlaceholderState.LOADING);

        // Cached themes are loaded first. The placeholder is shown, then hidden again if the cache
        // already had items. For example, 12 cached themes hide it at once, while an empty cache
        // leaves LOADING visible while the request runs.
        refreshThemes();
        loadingContainer.setVisibility(View.VISIBLE);
        if (themeAdapter.getItems().size() > 0) {
            loadingContainer.setVisibility(View.GONE);
        }
        loadThemes();

    }

    @Override
    public final void onEvent(Event event) {
        switch (event.getAction()) {
            case 30:
                // 缓存更新了，刷新一下当前的列表
                refreshThemes();
                break;
            default:
                break;
        }
    }

    /**
     * 从缓存中加载主题列表
     */
    final void refreshThemes() {
        // 重新设置list
        List<ThemeEntity> list = ThemeManager.getThemesByMapping(themeListInfo.quality, themeListInfo.state);
        // Replaces the adapter's items with the cached list for this ThemeInfo. The argument order
        // here is quality then state, the reverse of createThemeListRequest.
        themeAdapter.setItems(list);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_theme_list;
    }

    @Override
    public final void handleBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.loadingContainer:
                // A tap retries only when the placeholder is not in LOADING, for example after
                // NETERROR. Taps during LOADING are ignored.
                if (((ThemeLoadingBar) loadingContainer.getChildAt(0)).getState() != PlaceholderState.LOADING) {
                    loadThemes();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().removeListener(30, this);
        // Runs after super.onDestroy(). loadTask is still null if no request ever started, for
        // example when the network was down at launch.
        themeLoadListener = null;
        VolleyManager.cancelRequest(loadTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The status bar's monitors run only between onResume and onPause.
        statusBar.stopMonitors();
    }

    @Override
    protected void onResume() {
        super.onResume();
        statusBar.startMonitors();
    }
}
