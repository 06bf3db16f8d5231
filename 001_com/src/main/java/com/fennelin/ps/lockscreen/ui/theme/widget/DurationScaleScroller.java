/*
 * Scroller that multiplies every scroll duration by an adjustable factor, which starts at 1 so
 * timing is unchanged until set.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

// Allows adjustable pager scroll speed
public final class DurationScaleScroller extends Scroller {
	private double durationScale;
	
   public DurationScaleScroller(Context context, Interpolator interpolator) {
   	super(context, interpolator);
       durationScale = 1;
   }
   
   public final void setDurationScale(double scale) {
   	durationScale = scale;
   }
   
   @Override
	public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// E.g. 250 ms at scale 1.5 becomes 375 ms; the int cast truncates any fraction.
		super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
	}
}
