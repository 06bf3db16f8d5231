/*
 * Grid cell for one wallpaper entry: bind chooses what to show from the item's type and remembers
 * the item's type, position and class id, and a click acts on those remembered values. Type 1003
 * loads a local file from localPath, type 1005 hides the thumbnail and shows the more icon, and
 * any other type loads a remote thumbnail through imageListener. A click on a 1005 cell goes to
 * the registered OnMoreClickListener. Any other click opens ViewManyLargeImageAct, reports statTag
 * if it is set and plays a fade-in on the bound activity, so bind must run before the cell can be
 * clicked.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.theme.helper.ThemeBannerUtil;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.ViewManyLargeImageAct;
import com.fennelin.ps.lockscreen.ui.wallpaper.listener.OnMoreClickListener;

/**
 * 网格状壁纸ItemView
 *
 */
public class WallPaperGridItemView extends RelativeLayout implements View.OnClickListener, OnMoreClickListener {
    private ImageView thumbView;
    private ImageView moreIcon;

    DisplayImageOptions displayOptions;
    com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener;

    private OnMoreClickListener moreListener;
    // 当前item的图片类型：本地图片、更多、系统推荐
    // 点击时据此决定显示更多还是查看大图
    private int type;
    private int position;
    private int classId;
    private String statTag;
    private DisplayImageOptions localImageOptions;
    /**
     * Reset by each bind, so a recycled cell does not carry over the previous image's count and
     * start time.
     */
    int loadCount = 0;
    long loadTime = System.currentTimeMillis();

    Activity activity;

    public WallPaperGridItemView(Context context) {
        super(context);
        imageListener = new GridItemImageLoadListener(this);
        initViews();
    }

    public WallPaperGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageListener = new GridItemImageLoadListener(this);
        initViews();
    }

    public WallPaperGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageListener = new GridItemImageLoadListener(this);
        initViews();
    }

    private void initViews() {
        // inflate布局
        LayoutInflater.from(getContext()).inflate(R.layout.gallery_grid_item, this);
        thumbView = (ImageView) findViewById(R.id.imageview);
        moreIcon = (ImageView) findViewById(R.id.icon_more);
        // 根据屏幕适配大小
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeBannerUtil.getBannerWidth(getContext()));
        thumbView.setLayoutParams(params);

        this.setOnClickListener(this);
        // Remote thumbnails are cached in memory and on disk and decoded as RGB_565 at 2 bytes per
        // pixel, with the same placeholder for an empty URL, for loading and for failure.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.banner_failed)
                .showImageOnFail(R.drawable.banner_failed)
                .showImageOnLoading(R.drawable.banner_failed)
                .cacheInMemory(true).cacheOnDisk(true)
                .decodingOptions(ImageLoaderImpl.createDecodeOptions())
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Local files use the same placeholders and decoding but leave out cacheInMemory.
        localImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.banner_failed)
                .showImageOnFail(R.drawable.banner_failed)
                .showImageOnLoading(R.drawable.banner_failed)
                .cacheOnDisk(true).decodingOptions(ImageLoaderImpl.createDecodeOptions())
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public final void bind(Activity activity, int position, String statTag, WallpaperOneImage item) {
        // 重新请求计数
        loadCount = 0;
        loadTime = System.currentTimeMillis();
        if (item.type == 1003) {
            // 本地图片
            thumbView.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.GONE);
            // 加载图片
            ImageLoaderHolder.getInstance().displayImageWithOptions(item.localPath, thumbView, localImageOptions);
        } else if (item.type == 1005) {
            // 更多
            thumbView.setVisibility(View.INVISIBLE);
            moreIcon.setVisibility(View.VISIBLE);
        } else {
            // 普通壁纸, 使用小图
            thumbView.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.GONE);
            String url = item.smallImageUrl;
            // Falls back to the full-size URL when no small one is given.
            if (TextUtils.isEmpty(url)) {
                url = item.imageUrl;
            }
            // 加载缩略图
            ImageLoaderHolder.getInstance().displayImageWithListenerAndOptions(url, thumbView, imageListener, displayOptions);
        }
        // Stored on every bind whatever the type, so onClick on a recycled cell acts on the item
        // shown now.
        this.type = item.type;
        this.position = position;
        this.classId = item.classId;
        this.statTag = statTag;
        this.activity = activity;
    }

    public final void setMoreListener(OnMoreClickListener listener) {
        this.moreListener = listener;
    }

    @Override
    public final void onMoreClicked() {
        // With no listener set, a click on the more cell does nothing.
        if (moreListener != null) {
            moreListener.onMoreClicked();
        }
    }

    @Override
    public void onClick(View v) {
        if (this.type == 1005) {
            // 点其它
            onMoreClicked();
        } else {
            // 查看壁纸大图
            ViewManyLargeImageAct.start(getContext(), classId, position, type);
            // 统计点击事件
            if (statTag != null) {
                StatsReporter.reportEvent(getContext(), statTag);
            }
            // 跳转动画
            activity.overridePendingTransition(R.anim.fade_in, 0);
        }
    }

}
