package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for the WallpaperDirectionalViewPager fork of ViewPager (served by no registry): the
 * stand-in DirectionalViewPager, which pages up and down after setOrientation(VERTICAL), whose
 * paging the wallpaper screens can switch off (enableScroll) while a page's own views take the
 * touches. What setNothingEnabel switched can't be told from its one caller (which sets it on), so
 * the stand-in pages the same either way.
 */
public class WallpaperDirectionalViewPager extends DirectionalViewPager {

    private boolean scrollEnabled = true;

    public WallpaperDirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableScroll(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setNothingEnabel(boolean enabled) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
