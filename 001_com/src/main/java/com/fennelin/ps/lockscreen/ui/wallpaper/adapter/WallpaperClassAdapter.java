/*
 * Feeds a list of wallpaper classes into list rows. Each row shows the class name, a more button,
 * the wallpaper count drawn as up to four digit images, and up to four preview items. getView
 * inflates a row once, caches its views in a WallpaperClassViewHolder stored as the row's tag, and
 * rebinds every view on each call. refreshClasses swaps in new data and redraws the list.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneClass;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

import java.util.List;

/**
 *壁纸页面
 */
public final class WallpaperClassAdapter extends ItemListAdapter<WallpaperOneClass> {

	/**
	 * Shared by every row's more button: set in the constructor and attached in getView.
	 */
	private View.OnClickListener clickListener;

	public WallpaperClassAdapter(Context context, List<WallpaperOneClass> data, View.OnClickListener listener) {
		super(context, data);
		this.clickListener = listener;
	}

	// all digits resource id <0~9>
	public static final int[] digitImageIds = new int[] { 2130838239, 2130837938, 2130838128, 2130838114, 2130837691, 2130837670, 2130838022, 2130837984, 2130837585, 2130837921 };

	// digit split
	public static int[] splitDigits(int num) {
		// to digit string
		String numStr = Integer.toString(num);
		// Turns a number into its decimal digits, most significant first: 305 becomes "305", then
		// [3, 0, 5]. Expects num >= 0, since a '-' character would make parseInt throw
		// NumberFormatException.
		int[] result = new int[numStr.length()];
		for (int i = 0; i < numStr.length(); i++) {
			result[i] = Integer.parseInt(String.valueOf(numStr.charAt(i)));
		}
		return result;
	}

	/**
	 * 刷新壁纸列表
	 * 
	 * @param clazz class data
	 */
	public void refreshClasses(List<WallpaperOneClass> clazz) {
		// An empty list is ignored, so the rows already shown stay in place.
		if (!clazz.isEmpty()) {
			setItems(clazz);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WallpaperClassViewHolder holder;
		// Only a new row is inflated and its views looked up; a recycled row reuses the holder
		// kept in its tag.
		if (null == convertView) {
			holder = new WallpaperClassViewHolder(this);
			convertView = getInflater().inflate(2130903252, null);
			holder.countIcons.add((ImageView) convertView.findViewById(R.id.num_s1));
			holder.countIcons.add((ImageView) convertView.findViewById(R.id.num_s2));
			holder.countIcons.add((ImageView) convertView.findViewById(R.id.num_s3));
			holder.countIcons.add((ImageView) convertView.findViewById(R.id.num_s4));
			holder.nameView = (TextView) convertView.findViewById(R.id.class_name_text);
			holder.moreButton = (ImageView) convertView.findViewById(R.id.more_btn);
			holder.wallpapersContainer = convertView.findViewById(R.id.grid_view_group);
			holder.previewViews.add((WallPaperGridItemView) convertView.findViewById(R.id.item1));
			holder.previewViews.add((WallPaperGridItemView) convertView.findViewById(R.id.item2));
			holder.previewViews.add((WallPaperGridItemView) convertView.findViewById(R.id.item3));
			holder.previewViews.add((WallPaperGridItemView) convertView.findViewById(R.id.item4));
			convertView.setTag(holder);
		} else {
			holder = (WallpaperClassViewHolder) convertView.getTag();
		}

		WallpaperOneClass item = getItem(position);
		holder.nameView.setText(item.name);
		// The class id travels on the button's tag, because the one shared listener receives only
		// the clicked view.
		holder.moreButton.setTag(item.id);
		holder.moreButton.setOnClickListener(this.clickListener);
		// bind wallpaper number to view
		int number = item.count;
		List<ImageView> displays = holder.countIcons;
		int[] digits = splitDigits(number);

		// At most four icons are shown: 12345 shows 1, 2, 3, 4. A count of 7 shows one icon and
		// sets the other three GONE, so a recycled row drops its old digits.
		for (int index = 0; index < displays.size(); index++) {
			ImageView image = displays.get(index);
			if (index < digits.length) {
				int imageResId = digits[index];
				image.setVisibility(View.VISIBLE);
				// The digit value 0 to 9 is used directly as the index into digitImageIds.
				image.setImageResource(digitImageIds[imageResId]);
			} else {
				image.setVisibility(View.GONE);
			}
		}

		// no wallpaper
		List<WallpaperOneImage> wallpapers = item.wallpapers;
		// Hiding the whole container covers both a null and an empty list.
		if (null == wallpapers || wallpapers.isEmpty()) {
			holder.wallpapersContainer.setVisibility(View.GONE);

		} else { // bind wallpaper objects to view
			holder.wallpapersContainer.setVisibility(View.VISIBLE);
			List<WallPaperGridItemView> views = holder.previewViews;
			for (int i = 0; i < views.size(); i++) {
				WallPaperGridItemView view = views.get(i);
				// Only the first four wallpapers are previewed, and unused slots are GONE. The
				// cast requires the adapter to be built with an Activity context.
				if (i < wallpapers.size()) {
					view.setVisibility(View.VISIBLE);
					view.bind((Activity) getContext(), i, "tui_tu", wallpapers.get(i));
				} else {
					view.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

}
