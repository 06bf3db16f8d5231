/*
 * Converts dp to pixels with the display density: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
 */
package com.fennelin.util;

import android.content.Context;

public final class DensityUtil {

	/**
	 * dp to pixels, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
