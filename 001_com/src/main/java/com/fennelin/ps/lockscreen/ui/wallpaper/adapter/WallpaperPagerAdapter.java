/*
 * Backs the full-screen wallpaper viewer pager: each page inflates a scroller holding an image,
 * shows a spinner and loads either a local file (type 1003) through WallpaperWidthLoadListener or
 * a remote mid-size image (type 1004) through WallpaperDetailLoadListener, using display options
 * picked by page type. An AccelerometerListener forwards tilt angles to onAngleChanged, which
 * moves the current page's scroller unless paused. For page type 1004 the adapter tracks finished
 * image ids in loadedIds and the server page to request in pageCounter, asking the
 * PositionCallback for more as the user nears the end. Pages are found by their view id, which
 * instantiateItem sets to the position.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.WallpaperDirectionalViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ls.common.image.ImageLoaderImpl;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.ViewManyLargeImageAct;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.AccelerometerListener;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.OnAngleChangedListener;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.OnGuideActionListener;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallpaperScroller;
import com.fennelin.ps.lockscreen100.share.ShareImageSaver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class WallpaperPagerAdapter extends PagerAdapter implements OnAngleChangedListener {
    private int pageType;
    private List<WallpaperOneImage> images;
    /**
     * Server page number passed to loadMore; created only when the page type is 1004.
     */
    private AtomicInteger pageCounter;
    private PositionCallback positionCallback;
    private DisplayImageOptions options;
    private WallpaperDirectionalViewPager viewPager;
    /**
     * Fixed at 20 items per server page when deriving the starting page.
     */
    private int itemsPerPage;
    /**
     * Expected total from the activity's imageCount, compared with the initial list size.
     */
    private int pageSize;

    private LayoutInflater inflater;
    private AccelerometerListener loader;
    private boolean paused;
    /**
     * Keys are "id_" + image id; false until the detail image finishes, true after, and false
     * again once its page is destroyed. Created only for page type 1004.
     */
    Map<String, Boolean> loadedIds;
    /**
     * The page at this position starts scrolled to the right with its spinner running.
     */
    private int selectedIndex;
    OnGuideActionListener listener;
    // 图片加载起始时间
    long lastLoadTime = System.currentTimeMillis();
    ViewManyLargeImageAct activity;

    public WallpaperPagerAdapter(ViewManyLargeImageAct activity, List<WallpaperOneImage> images, int pageType,
                                 WallpaperDirectionalViewPager viewPager) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.viewPager = viewPager;
        this.pageType = pageType;
        this.pageSize = activity.imageCount;
        this.itemsPerPage = 20;

        loader = new AccelerometerListener(activity);
        loader.setListener(this);

        this.images = images;

        if (this.pageType == 1004) {
            pageCounter = new AtomicInteger(1);
            if (images != null && !images.isEmpty()) {
                int start = 1;
                // A list shorter than imageCount starts the counter at the number of 20-item pages
                // it fills: 45 images give (45 - 1) / 20 + 1 = 3. A full list leaves it at 1,
                // which instantiateItem never prefetches with.
                if(images != null && images.size() < pageSize) {
                    start = ((images.size() - 1) / itemsPerPage) + 1;
                }
                pageCounter.set(start);
                loadedIds = new HashMap<String, Boolean>(images.size());
                for (WallpaperOneImage img : images) {
                    loadedIds.put("id_" + img.id, false);
                }
            } else {
                loadedIds = new HashMap<String, Boolean>();
            }

        }
        // The two option sets differ only in their pre-processor class; placeholder, disk caching,
        // decode options and RGB_565 are the same.
        if (pageType == 1003) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.my_wallpaper_detail_prepare_thumbnail)
                    .showImageOnFail(R.drawable.my_wallpaper_detail_prepare_thumbnail)
                    .showImageOnLoading(R.drawable.my_wallpaper_detail_prepare_thumbnail)
                    .cacheOnDisk(true)
                    .decodingOptions(ImageLoaderImpl.createDecodeOptions())
                    .preProcessor(new WallpaperBitmapProcessorFirst(this))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        } else {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.my_wallpaper_detail_prepare_thumbnail)
                    .showImageOnFail(R.drawable.my_wallpaper_detail_prepare_thumbnail)
                    .showImageOnLoading(R.drawable.my_wallpaper_detail_prepare_thumbnail)
                    .cacheOnDisk(true)
                    .decodingOptions(ImageLoaderImpl.createDecodeOptions())
                    .preProcessor(new WallpaperBitmapProcessorSecond(this))
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

    }

    /**
     * With POSITION_NONE the notify rebuilds every page, so pages after the removed one shift down
     * a position.
     */
    public final void removeImage(WallpaperOneImage img) {
        if (images != null && !images.isEmpty()) {
            images.remove(img);
            notifyDataSetChanged();
        }
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The range check covers a list that shrank through removeImage. The image's own type, not
        // the page type, decides whether its flag resets, so a revisited 1004 image counts as not
        // loaded until its load completes again.
        if (position >= 0 && position <= images.size() - 1) {
            WallpaperOneImage img = images.get(position);
            if (img != null && img.type == 1004) {
                loadedIds.put("id_" + img.id, false);
            }
        }
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * Types 1001 and 1002 each get their own preset sentence followed by the package name; any
     * other type returns an empty string.
     */
    public final static String buildShareText(int shareType) {
        String shareText = "";

        if (shareType == 1001 || shareType == 1002) {
            StringBuffer buffer = new StringBuffer();

            if (shareType == 1001) {
                buffer.append("与#美图壁纸#优雅邂逅，更多精彩尽在@示例应用 下载链接:");
            } else if (shareType == 1002) {
                buffer.append("我在【示例应用】与美丽壁纸优雅邂逅。下载链接:");
            }

            buffer.append(LockScreenSetup.packageName);
            shareText = buffer.toString();
        }

        return shareText;
    }

    /**
     * Finds the current page through the view id instantiateItem set to its position; returns null
     * if that page is not attached.
     */
    public final WallpaperScroller getCurrentScroller() {
        int currentItem = viewPager.getCurrentItem();
        View parent = viewPager.findViewById(currentItem);
        if (parent != null) {
            return (WallpaperScroller) parent.findViewById(R.id.wallpaperScroller);
        }
        return null;
    }

    public final void addImages(List<WallpaperOneImage> images) {
        if (images != null && !images.isEmpty()) {
            // The counter advances once per non-empty batch while the activity reports more pages.
            if (activity.hasMore) {
                pageCounter.incrementAndGet();
            }
            for (WallpaperOneImage img : images) {
                // Ids already in loadedIds are skipped, so an overlapping batch adds nothing
                // twice.
                boolean loaded = loadedIds.containsKey("id_" + img.id);
                if (!loaded) {
                    loadedIds.put("id_" + img.id, false);
                    this.images.add(img);
                }
            }
            // The caller's list is emptied after copying, so its contents must not be relied on
            // afterwards.
            images.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Decodes the current page's file at full size; if it cannot be opened, a snapshot of the
     * current page view is returned instead.
     */
    public final Bitmap loadCurrentBitmap() {
        File cacheFile = getCurrentFile();
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(cacheFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            int currentItem = viewPager.getCurrentItem();
            bitmap = ShareImageSaver.captureView(viewPager.findViewById(currentItem));
        }
        return bitmap;
    }

    public final WallpaperOneImage getCurrentImage() {
        return images.get(viewPager.getCurrentItem());
    }

    public final File getCurrentFile() {
        int position = viewPager.getCurrentItem();
        if (position >= 0 && position <= images.size() - 1) {
            WallpaperOneImage img = images.get(position);
            // Type 1003 images use their stored local path; all others use the loader's disk cache
            // file for midImageUrl.
            return img.type == 1003 ? new File(img.localPath) : ImageLoaderHolder.getInstance()
                    .getCacheFile(images.get(position).midImageUrl);
        }
        return null;
    }

    public final boolean isCurrentLoaded() {
        int position = viewPager.getCurrentItem();
        if (position >= 0 && position <= images.size() - 1) {
            WallpaperOneImage img = images.get(position);
            // Only type 1004 images consult loadedIds; other types count as loaded, and an
            // out-of-range position as not loaded.
            return 1004 == img.type ? loadedIds.get("id_" + img.id) : true;

        }
        return false;
    }

    @Override
    public final void onAngleChanged(float degrees) {
        // While paused, tilt changes are dropped, not queued.
        if (!paused) {
            WallpaperScroller scroller = getCurrentScroller();
            if (scroller != null) {
                scroller.onSensorDelta(degrees);
            }
        }
    }

    /**
     * Sets the paused flag even when no page is found, then returns what cancelFling reports, or
     * false without a scroller.
     */
    public final boolean pauseScroller() {
        paused = true;
        WallpaperScroller scroller = getCurrentScroller();
        if (scroller != null) {
            return scroller.cancelFling();
        }
        return false;
    }

    /**
     * Clears the flag so later angle changes move the scroller again, and lets the current
     * scroller settle.
     */
    public final void resumeScroller() {
        paused = false;
        WallpaperScroller scroller = getCurrentScroller();
        if (scroller != null) {
            scroller.settleIfNeeded();
        }
    }

    public final boolean isPaused() {
        return paused;
    }

    public final AccelerometerListener getLoader() {
        return loader;
    }

    public final void refreshLoader() {
        // Only unregisters the accelerometer listener; nothing in this class registers it again.
        loader.unregister();
    }

    public final void notifyPositionCallback() {
        if (positionCallback != null) {
            // Requests the page the counter holds now, without advancing it; pageCounter exists
            // only for page type 1004.
            positionCallback.loadMore(pageCounter.get());
        }

    }

    @Override
    public final int getItemPosition(Object object) {
        // Every page is rebuilt on notifyDataSetChanged, which removeImage and addImages rely on
        // to show list changes.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(View container, int position) {

        View layout = inflater.inflate(R.layout.dynamic_wallpaper_view, null);
        ItemHolder holder = new ItemHolder(this);

        ImageView loadingView = (ImageView) layout.findViewById(R.id.loading_icon);
        loadingView.setVisibility(View.VISIBLE);
        AnimationDrawable loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        holder.loadingAnimation = loadingAnimation;
        holder.loadingView = loadingView;
        WallpaperScroller scroller = (WallpaperScroller) layout.findViewById(R.id.wallpaperScroller);
        scroller.setScrollListener(new ScrollerStateCallback(this));
        holder.scroller = scroller;

        // Other pages show the loading icon without starting its animation.
        if (selectedIndex == position) {
            holder.scroller.scrollToRight();
            holder.loadingAnimation.start();
        }

        ImageView imageView = (ImageView) layout.findViewById(R.id.imageView);
        holder.imageView = imageView;
        if (images != null && !images.isEmpty()) {
            WallpaperOneImage img = images.get(position);
            // Type 1003 loads the local file as a thumbnail; type 1004 resets lastLoadTime and
            // loads the remote mid-size image; any other type loads nothing.
            if (img.type == 1003) {
                ImageLoaderHolder.getInstance().displayThumbnailWithOptions(img.localPath, holder.imageView,
                        new WallpaperWidthLoadListener(this, holder), options);
            }

            if (img.type == 1004) {
                lastLoadTime = System.currentTimeMillis();
                ImageLoaderHolder.getInstance().displayImageWithListenerAndOptions(img.midImageUrl, holder.imageView,
                        new WallpaperDetailLoadListener(this, holder, img), options);
            }

            // Prefetch near the end: building a page within six of the end requests the page
            // pageCounter holds, unless it is 1; with 30 images that is position 24 and up, with 4
            // images |4 - 6| = 2 and up.
            if (activity.hasMore && pageType == 1004) {
                if (position >= Math.abs(images.size() - 6)) {
                    if (pageCounter.get() != 1) {
                        int pageIndex = pageCounter.get();
                        if (positionCallback != null) {
                            positionCallback.loadMore(pageIndex);
                        }
                    }
                }
            }
        }

        // getCurrentScroller and loadCurrentBitmap look pages up by this id.
        layout.setId(position);

        ((ViewPager) container).addView(layout);
        return layout;
    }

    @Override
    public final int getCount() {
        return images.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final void setListener(OnGuideActionListener listener) {
        this.listener = listener;
    }

    public final void setPositionCallback(PositionCallback positionCallback) {
        this.positionCallback = positionCallback;
    }

}
