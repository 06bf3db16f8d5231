/*
 * ViewPager that reaches into the support ViewPager's private members by reflection: the
 * constructors swap its scroller for a DurationScaleScroller so scroll speed can be scaled, and
 * setPageTransformer writes the transformer and drawing order fields directly instead of calling
 * super. Every reflective failure is caught and ignored.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.PageTransformer;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TransformerViewPager extends ViewPager {

    /**
     * Stays null if initScroller fails; setScrollDurationFactor needs it set.
     */
    private DurationScaleScroller scroller = null;
    /**
     * These reflective handles are looked up lazily on the first setPageTransformer call and
     * reused afterwards.
     */
    private Method populateMethod;
    private Field pageTransformerField;
    private Field drawingOrderField;

    public TransformerViewPager(Context context) {
        super(context);
        initScroller();
    }

    public TransformerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * Override the Scroller instance with our own class so we can change the
     * duration
     */
    private void initScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            // The static interpolator is read with a null target so the new scroller keeps the
            // pager's easing and only the duration changes.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            scroller = new DurationScaleScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // Do nothing.
        }
    }

    /**
     * Set the factor by which the duration will change
     */
    public final void setScrollDurationFactor(double scrollFactor) {
        // E.g. factor 2 doubles each scroll duration started through the scroller.
        scroller.setDurationScale(scrollFactor);
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // Any exception aborts midway and is swallowed, leaving earlier steps applied, e.g. the
        // transformer stored but the drawing order unchanged.
        try {
            if (pageTransformerField == null) {
            	pageTransformerField = ViewPager.class.getDeclaredField("mPageTransformer");
            }
            // Accessibility is re-enabled on every call because it is switched off again after
            // each write.
            pageTransformerField.setAccessible(true);
            boolean hasTransformer = transformer != null;
            // Repopulates only when transformer presence flips; replacing one transformer with
            // another gives false.
            boolean needsPopulate = hasTransformer != (this.pageTransformerField.get(this) != null);
            pageTransformerField.set(this, transformer);
            pageTransformerField.setAccessible(false);
            setChildrenDrawingOrderEnabled(hasTransformer);
			
            // Drawing order values: 0 = default, 1 = forward, 2 = reverse
            if (hasTransformer) {
            	if (drawingOrderField == null) {
            		drawingOrderField = ViewPager.class.getDeclaredField("mDrawingOrder");
            	}
            	drawingOrderField.setAccessible(true);
                drawingOrderField.set(this, reverseDrawingOrder ? 2 : 1);
                drawingOrderField.setAccessible(false);
            } else {
            	if (drawingOrderField == null) {
            		drawingOrderField = ViewPager.class.getDeclaredField("mDrawingOrder");
            	}
            	drawingOrderField.setAccessible(true);
                drawingOrderField.set(this, 0);
            	drawingOrderField.setAccessible(false);
            }
            if (needsPopulate) {
            	if (populateMethod == null) {
            		populateMethod = ViewPager.class.getDeclaredMethod("populate");
            		// The method handle stays accessible once set, unlike the field handles.
            		populateMethod.setAccessible(true);
            	}
                populateMethod.invoke(this);
            }
        } catch (Exception e) {
        }
    }
}
