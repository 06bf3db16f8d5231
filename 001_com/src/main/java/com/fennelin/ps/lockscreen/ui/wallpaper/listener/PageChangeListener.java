/*
 * Reacts to paging in the large-image viewer. When the pager comes to rest on a new page, it
 * resets the previous page's scroller and stops its loading animation. If the new page has no
 * image yet and the network is up, it shows a loading animation, and it scrolls the new page's
 * scroller to the right. While pages move (except on the last page), it disables bitmap scaling,
 * the adapter's loader and scroller touch, and re-enables them when idle. On the last page,
 * endReached and activity.hasMore decide between asking the adapter for more items and showing an
 * end-of-list toast.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.listener;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.view.WallpaperDirectionalViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.ViewManyLargeImageAct;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.WallPaperDetailClassifiesAct;
import com.fennelin.ps.lockscreen.ui.wallpaper.adapter.WallpaperPagerAdapter;
import com.fennelin.ps.lockscreen.ui.wallpaper.helper.BitmapUtil;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallpaperScroller;
import com.fennelin.util.screen.NetworkUtil;

public final class PageChangeListener implements OnPageChangeListener{
	
	private WallpaperPagerAdapter adapter;
	private WallpaperDirectionalViewPager viewPager;
	private int startIndex;
	/**
	 * Pages are found with findViewById using their position, and this records the page handled at
	 * the last idle state.
	 */
	private int lastPageIndex;
	private boolean endReached;
	private ViewManyLargeImageAct activity;
	
	public PageChangeListener(ViewManyLargeImageAct act, WallpaperDirectionalViewPager p,WallpaperPagerAdapter a, int first, int i) {
		this.activity = act;
		this.viewPager = p;
		this.adapter = a;
		this.startIndex = first;
		// Starts as true when the first page shown is the last one and either the activity has no
		// more data or the static WallPaperDetailClassifiesAct.enabled flag is set. For example,
		// with 10 items, i = 9 and hasMore false, it is true.
		if ((i == adapter.getCount() - 1 && !activity.hasMore) || (i == adapter.getCount() - 1 && WallPaperDetailClassifiesAct.enabled)) {
				endReached = true;
		}
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

    /* 该方法是页面切换后调用 */
	@Override
	public void onPageSelected(int num) {
		if (num == adapter.getCount() - 1) {
			// More data exists: only when online and not already loading does the adapter get
			// asked, through notifyPositionCallback, to fetch more. A toast appears only for a
			// non-empty message.
			if (activity.hasMore) {
				endReached = false;
				String msg = null;
				if (!NetworkUtil.isNetworkAvailable(activity)) {
					msg = "";
				} else if (activity.loading) {
					msg = "";
				} else if (!activity.loading && NetworkUtil.isNetworkAvailable(activity)) {
					msg = "";
					adapter.notifyPositionCallback();
				}
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(viewPager.getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				// No more data, so settling on this page shows the end toast.
				endReached = true;
			}
		} else {
			endReached = false;
		}
	}

    /* 这里接收页面触发的变化状态 */
	@Override
	public void onPageScrollStateChanged(int state) {
        ImageView iv;
        WallpaperScroller scroller = adapter.getCurrentScroller();
        // Paging events are ignored until the adapter has a current scroller.
        if (null == scroller) {
            return;
        }
        if (ViewPager.SCROLL_STATE_IDLE == state) {
            BitmapUtil.scalingEnabled = true;
            int index = viewPager.getCurrentItem();
            /* 是否在同一个item上滑动加载 */
            if (lastPageIndex != index) {
                View lastView = viewPager.findViewById(lastPageIndex);
                if (lastView != null) {
					((WallpaperScroller) lastView.findViewById(R.id.wallpaperScroller)).reset();
					iv = (ImageView) lastView.findViewById(R.id.loading_icon);
					Drawable drawable = iv.getBackground();
					if (drawable != null && drawable instanceof AnimationDrawable) {
						((AnimationDrawable) drawable).stop();
					}
					iv.setVisibility(View.GONE);
                }
				View v = viewPager.findViewById(viewPager.getCurrentItem());
                if (v != null) {
                    iv = (ImageView)v.findViewById(R.id.imageView);
                	/* 判断是否网络加载 */
                    if (iv.getDrawable() == null) {
                    	if (NetworkUtil.isNetworkAvailable(iv.getContext())) {
                    	    iv = (ImageView) v.findViewById(R.id.loading_icon);
                    	    iv.setVisibility(View.VISIBLE);
                    		
                    		Drawable drawable = iv.getBackground();
        					if (drawable != null && drawable instanceof AnimationDrawable) {
        						((AnimationDrawable) drawable).start();
        					}
                    	}
					}
                    WallpaperScroller scroller1 = (WallpaperScroller) v.findViewById(R.id.wallpaperScroller);
                    scroller1.scrollToRight();
                    // Recorded only after the new page's view was found, so a missing view is
                    // retried at the next idle state.
                    lastPageIndex = index;
                }
            }
            // Runs on every idle state, undoing the pause set while dragging or settling.
            adapter.getLoader().setEnabled(true);
            scroller.setTouchEnabled(true);
            scroller.settleIfNeeded();
        } else if (viewPager.getCurrentItem() != adapter.getCount() - 1) {
            BitmapUtil.scalingEnabled = false;
            adapter.getLoader().setEnabled(false);
            scroller.setTouchEnabled(false);
            scroller.cancelFling();
        } else {
            // On the last page nothing is paused. A settle there shows the end toast when no more
            // pages can come.
            if (ViewPager.SCROLL_STATE_SETTLING == state && (endReached || !activity.hasMore)) {
                Toast.makeText(viewPager.getContext(), "已是最后一张啦!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
