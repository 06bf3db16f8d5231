/*
 * Shows one recommended album as a list under a zoomable header image. initContent reads the class
 * id from the intent and builds a header row from the cached class info. It shows any images
 * already in the local store through showImages, then calls loadData to request the album from the
 * network with callback as the receiver. showImages turns image lists into adapter rows and sets
 * the footer state, while loadData drives the loading bar or the footer during a request. The
 * localEmpty flag decides whether the loading bar or the footer is the active placeholder, and
 * which taps in onClick may retry.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.WallpaperDao;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperItemInfo;
import com.fennelin.ps.lockscreen.service.data.request2.WallpaperListRequest;
import com.fennelin.ps.lockscreen.ui.main.widget.StatusBar;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.WallpaperAdapter;
import com.fennelin.ps.widget.FooterView;
import com.fennelin.ps.zoom.widget.PullToZoomListViewEx;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐画集详情
 */
public class DetailWallPaperRecommendAct extends BaseActivity implements View.OnClickListener {
    private PullToZoomListViewEx listView;
    WallpaperAdapter adapter;
    private StatusBar statusBar;
    ThemeLoadingBar loadingBar;
    private int classId;
    /**
     * True when no cached images were available at start; then the full-screen loading bar, not
     * the footer, reports load and network state.
     */
    boolean localEmpty;
    boolean loading;
    FooterView footerView;
    /**
     * Total image count from the class info. At 0 (unknown), loadData asks for up to 1000 images
     * and showImages never marks the footer complete.
     */
    int imageCount;
    private WallpaperListRequest loadTask;
    DataCallback callback = new DetailRecommendCallback(this);
    /**
     * Row built from the class info; when present it is put first in every list handed to the
     * adapter.
     */
    WallpaperItemInfo headItem;
    private ImageView headerImage;
    /**
     * Set once the header picture has been requested, so later result lists don't request it
     * again; onResume clears it, so the first list after a resume requests it anew.
     */
    private boolean imageLoaded;

    /**
     * The class id travels under the extra key that initContent reads back.
     */
    public static void start(Context context, int classId) {
        Intent intent = new Intent(context, DetailWallPaperRecommendAct.class);
        intent.putExtra("one_class_id", classId);
        context.startActivity(intent);
    }

    /**
     * Replaces the adapter contents with the header row followed by one row per image, for lists
     * from the local store or from a request. A null or empty list leaves the adapter as it is;
     * the footer goes to state 6 only when localEmpty is false, otherwise the loading bar covers
     * the empty case.
     */
    final void showImages(List<WallpaperOneImage> results) {
        if (results == null || results.isEmpty()) {
            if (!localEmpty) footerView.setState(6);
            return;
        }

        if (!imageLoaded) {
            DisplayImageOptions options =
                    new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.wallpaper_def_bg).showImageOnFail(R.drawable.wallpaper_def_bg).showImageOnLoading(R.drawable.wallpaper_def_bg)
                            .cacheOnDisk(true).decodingOptions(ImageLoaderImpl.createDecodeOptions()).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
            // The first image of the list doubles as the zoomable header picture; on an empty URI,
            // on failure and while loading it shows the default wallpaper background.
            ImageLoaderHolder.getInstance().displayImageWithListenerAndOptions(results.get(0).imageUrl, headerImage, null, options);
            imageLoaded = true;
        }

        // Capacity leaves room for the header row.
        List<WallpaperItemInfo> wList = new ArrayList<>(results.size() + 1);
        if (headItem != null) wList.add(headItem);
        for (int i = 0; i < results.size(); i++) {
            WallpaperOneImage item = results.get(i);
            WallpaperItemInfo wallpaper = new WallpaperItemInfo();
            // Each image row carries the class id in height, the album type marker in width and
            // its 1-based position in viewCount, while the header row has viewCount 0; the third
            // image gets viewCount 3.
            wallpaper.height = classId;
            wallpaper.viewCount = i + 1;
            wallpaper.width = WallpaperItemInfo.TYPE_ALBUM;
            wallpaper.wallpaperImage = item;
            wList.add(wallpaper);
        }
        // wList counts the header row too: with imageCount 36, a head row plus 35 images gives 36
        // and the footer switches to state 4.
        if (imageCount > 0 && wList.size() >= imageCount) {
            footerView.setState(4);
        }
        headerImage.setVisibility(View.VISIBLE);
        adapter.updateData(wList);
    }

    /**
     * Requests the whole album as page 1 of one request, and returns at once while loading is set.
     * When offline, it shows the network error on the loading bar if nothing was cached, and sets
     * footer state 3 if rows are already shown; a footer tap can then retry.
     */
    private void loadData(int orderId) {
        if (loading) return;
        if (!NetworkUtil.isNetworkAvailable(this)) {
            if (localEmpty) loadingBar.setState(PlaceholderState.NETERROR);
            if (adapter.getItems() != null && !adapter.getItems().isEmpty()) {
                footerView.setState(3);
            }
            return;
        }
        loading = true;

        if (localEmpty) {
            loadingBar.setState(PlaceholderState.LOADING);
        } else {
            footerView.setState(2);
        }
        // One page holds the full album: a class count of 36 asks for 36 items, and an unknown
        // count falls back to 1000.
        int pageSize = imageCount > 0 ? imageCount : 1000;
        // The request is kept so onDestroy can cancel it.
        loadTask = WallpaperRequests.requestOneClass(VolleyManager.getRequestQueue(), orderId, 1, pageSize, callback);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // getExtras() is non-null here because start always puts the class id extra.
        classId = getIntent().getExtras().getInt("one_class_id");
        listView = (PullToZoomListViewEx) findViewById(R.id.pull_list);
        adapter = new WallpaperAdapter(this, new ArrayList<WallpaperItemInfo>(0));
        listView.setAdapter(adapter);
        DisplayMetrics scene = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(scene);
        int height = scene.heightPixels;
        int width = scene.widthPixels;
        AbsListView.LayoutParams headerLayoutParams = new AbsListView.LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.activity_one_class_head_image_height));
        listView.setHeaderLayoutParams(headerLayoutParams);
        findViewById(R.id.btn_back_pic).setOnClickListener(this);
        // 可缩放的头部图片
        headerImage = (ImageView) listView.getZoomView();

        listView.initZoom();
        listView.initHeader();

        statusBar = (StatusBar) findViewById(R.id.status_bar);
        loadingBar = (ThemeLoadingBar) findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.GONE);
        loadingBar.setOnClickListener(this);

        footerView = new FooterView(this);
        footerView.setState(0);
        footerView.setOnClickListener(this);

        ListView pullRootView = listView.getPullRootView();
        pullRootView.addFooterView(footerView);

        // 首先加载头部
        WallpaperOneClass oneClass = WallpaperRequests.getOneClass(classId);
        // The class info comes from a cache lookup; without it there is no header row and
        // imageCount stays 0.
        if (oneClass != null) {
            headItem = new WallpaperItemInfo();
            // headItem reuses fields: wallpaperId holds the class orders value, downloadCount the
            // image count and imageUrl the class description.
            headItem.wallpaperId = oneClass.orders;
            headItem.downloadCount = imageCount = oneClass.count;
            headItem.title = oneClass.name;
            headItem.imageUrl = oneClass.description;
            headItem.width = WallpaperItemInfo.TYPE_RECOMMEND;
            headItem.viewCount = 0;
        }

        // 推荐 画集数据
        if (headItem != null) {
            // localEmpty must be set before showImages, so an empty cache doesn't put the footer
            // in state 6; loadData then uses the loading bar rather than the footer.
            List<WallpaperOneImage> images = WallpaperDao.getOneImages(classId);
            if (images == null || images.isEmpty()) {
                localEmpty = true;
                loadingBar.setVisibility(View.VISIBLE);
            }
            showImages(images);
            loadData(classId);
        } else {
            localEmpty = true;
            loadingBar.setVisibility(View.VISIBLE);
            loadData(classId);
        }

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_recommend_detail;
    }

    @Override
    public final void handleBack() {
        finish();
        overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleBack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back_pic) {
            handleBack();
        } else {
            // A tap retries only when the loading bar is the active placeholder and not already
            // loading, or when the footer is tapped in state 5 or 3. Every other tap is ignored,
            // including the loading bar while it loads.
            if (!localEmpty || loadingBar.getState() == PlaceholderState.LOADING) {
                if (v == footerView) {
                    int footerState = footerView.getState();
                    if (footerState != 5 && footerState != 3) {
                        return;
                    }
                } else {
                    return;
                }
            }
            loadData(classId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window i = getWindow();
        // Runs the window full screen.
        if (i != null) i.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the callback, stops status bar monitoring and cancels the last request.
        callback = null;
        if (statusBar != null) statusBar.stopMonitors();
        VolleyManager.cancelRequest(loadTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Status bar monitors run only while the screen is in the foreground; onResume restarts
        // them.
        statusBar.stopMonitors();
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageLoaded = false;
        statusBar.startMonitors();
    }
}
