package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.support.v4.view.ViewPager.PageTransformer;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public final class ScaleAlphaPageTransformer implements PageTransformer {
	
	private static float minScale = 0.85f;
	private static float minAlpha = 0.5f;

	@Override
	public void transformPage(View v, float position) {
		int pageWidth = v.getWidth();
		int pageHeight = v.getHeight();

		// Pages further than one page width away are hidden, with their translation reset.
		if (position < -1) {
			// [-Infinity,-1)
			// This page is way off-screen to the left.
			ViewHelper.setAlpha(v, 0);
			ViewHelper.setTranslationX(v, 0);

		} else if (position <= 1) {
			// [-1,1]
			// Modify the default slide transition to shrink the page as well
			float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
			float vertMargin = pageHeight * (1 - scaleFactor) / 2;
			float horzMargin = pageWidth * (1 - scaleFactor) / 2;
			if (position < 0) {
				// The offset pulls the shrunk page back toward the centre, depending on which side
				// it is on.
				ViewHelper.setTranslationX(v, horzMargin - vertMargin / 2);
				
			} else {
				ViewHelper.setTranslationX(v, -horzMargin + vertMargin / 2);
			}

			// Scale the page down (between minScale and 1)
			ViewHelper.setScaleX(v, scaleFactor);
			ViewHelper.setScaleY(v, scaleFactor);

			// Fade the page relative to its size.
			float alpha = minAlpha + (scaleFactor - minScale) / (1 - minScale) * (1 - minAlpha);
			ViewHelper.setAlpha(v, alpha);

		} else {
			// (1,+Infinity]
			// This page is way off-screen to the right.
			ViewHelper.setAlpha(v, 0);
			ViewHelper.setTranslationX(v, 0);
		}
	}

}
