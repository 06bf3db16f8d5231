/*
 * Turns app icons and images inside notification RemoteViews into Bitmaps. renderRemoteViews
 * inflates the views, findImageDrawable searches the tree for the first image, and toBitmap draws
 * that Drawable onto a new bitmap. loadAppIcon feeds a package's icon through the same toBitmap
 * step. Both public methods can return null when no usable image is found.
 */
package com.fennelin.ps.lockscreen.ui.notify.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

/**
 * 图片工具类
 */
public final class BitmapUtils {

	/**
	 * 渲染通知的自定义视图并取出其中的图片
	 * 
	 * @param context
	 *            上下文对象
	 * @param remoteViews
	 *            组件对象
	 * @return 图片
	 */
	public static Bitmap renderRemoteViews(final Context context,
			RemoteViews remoteViews) {
		// The views are inflated against a throwaway LinearLayout parent. Null comes back for null
		// input, when no ImageView holds a drawable, or when that drawable has no positive
		// intrinsic size.
		return remoteViews == null ? null : toBitmap(findImageDrawable(remoteViews.apply(context, new LinearLayout(context))));
	}
	
	/**
	 * 获得应用图标
	 * 
	 * @param context
	 *            上下文对象
	 * @param packageName
	 *            包名
	 * @return 图标
	 */
	public static Bitmap loadAppIcon(final Context context,
			final String packageName) {
		Bitmap bitmap = null;
		// A null or empty package name gives null without touching the PackageManager.
		if (TextUtils.isEmpty(packageName)) {
			return bitmap;
		}
		PackageManager manager = context.getPackageManager();
		Drawable drawable = null;
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			if (info != null) {
				drawable = info.applicationInfo.loadIcon(manager);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to getApplicationIcon when the PackageInfo lookup failed or gave no icon;
		// each failure is only printed, so an unknown package ends in null.
		if (drawable == null) {
			try {
				drawable = manager.getApplicationIcon(packageName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			if (drawable != null) {
				bitmap = toBitmap(drawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Drawable 格式转 Bitmap 格式
	 * 
	 * @param drawable
	 *            Drawable 格式
	 * @return Bitmap 格式
	 */
	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null)
			return null;
		// Drawables with no intrinsic size report -1 and give null, since createBitmap cannot
		// take such dimensions.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		if (width <= 0 || height <= 0)
			return null;
		drawable.setBounds(0, 0, width, height);
		// Opaque drawables use RGB_565 at 2 bytes per pixel, others ARGB_8888 at 4 to keep
		// transparency; a 48x48 opaque icon thus takes 4608 bytes instead of 9216.
		Bitmap.Config config = drawable.getOpacity() == PixelFormat.OPAQUE ? Bitmap.Config.RGB_565
				: Bitmap.Config.ARGB_8888;
		Bitmap bitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
	
	/**
	 * 在组件中获得 Drawable
	 * 
	 * @param view
	 *            组件对象
	 * @return 图片
	 */
	private static Drawable findImageDrawable(View view) {
		Drawable drawable = null;
		// Depth-first, pre-order search that returns the first non-null drawable; an ImageView
		// without a drawable yields null, so the search goes on with its later siblings.
		if (view instanceof ImageView) {
			drawable = ((ImageView) view).getDrawable();
		} else if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			int childCount = vg.getChildCount();
			for (int i = 0; i < childCount; ++i) {
				drawable = findImageDrawable(vg.getChildAt(i));
				if (drawable != null) {
					break;
				}
			}
		}
		return drawable;
	}
}
