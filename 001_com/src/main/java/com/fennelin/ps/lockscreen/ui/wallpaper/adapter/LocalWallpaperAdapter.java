/*
 * Lists local wallpapers in a two-column grid built from rows. getCount counts rows, and getView
 * binds items 2n and 2n+1 into row n, hiding the right cell past the end. Each shown cell stores
 * its item index in its tag under R.id.position, and onClick reads it back to open that wallpaper.
 * setCallback and setCropParams decide how the image opens. replaceData swaps the list and
 * redraws.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.ps.lockscreen.ui.wallpaper.activity.ViewManyLargeImageAct;
import com.fennelin.ps.lockscreen.ui.wallpaper.callback.LargeImageCallback;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

import java.util.List;

/**
 * Local wallpapers two to a row. A tap opens the large image through the callback, or else
 * straight in the viewer with the crop parameters.
 */
public final class LocalWallpaperAdapter extends ItemListAdapter<WallpaperOneImage> implements View.OnClickListener {

	private LargeImageCallback callback;
	private String photoPath;
	private int quality;

	public LocalWallpaperAdapter(Context context, List<WallpaperOneImage> wallpapers) {
		super(context, wallpapers);
	}

	public void setCallback(LargeImageCallback callback) {
		this.callback = callback;
	}

	public void setCropParams(String photoPath, int quality) {
		this.photoPath = photoPath;
		this.quality = quality;
	}

	public void replaceData(List<WallpaperOneImage> wallpapers) {
		setItems(wallpapers);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds up: 5 items give (5 + 1) / 2 = 3 rows, 4 give 2 rows and an empty list gives 0.
		return (getItems().size() + 1) / 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is kept, so findViewById runs for both cells on every bind.
			convertView = getInflater().inflate(R.layout.wall_paper_local_item, null);
		}
		bindItem(position * 2, (WallPaperGridItemView) convertView.findViewById(R.id.item1));
		bindItem(position * 2 + 1, (WallPaperGridItemView) convertView.findViewById(R.id.item2));
		return convertView;
	}

	private void bindItem(int index, WallPaperGridItemView item) {
		if (index < getItems().size()) {
			item.setVisibility(View.VISIBLE);
			item.bind((Activity) getContext(), index, null, getItems().get(index));
			// The tag holds the item's index in the list, so a click maps to the right item even
			// after the row view is recycled.
			item.setTag(R.id.position, index);
			item.setOnClickListener(this);
		} else {
			// INVISIBLE keeps the cell's space, so a lone last item keeps half the width.
			item.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// For example, the right cell of row 2 carries index 5.
		int index = (Integer) v.getTag(R.id.position);
		WallpaperOneImage image = getItems().get(index);
		if (callback != null) {
			callback.openLargeImage(image.classId, index, image.type);
		} else {
			// photoPath and quality are whatever setCropParams last set; before any call they are
			// null and 0.
			ViewManyLargeImageAct.start(getContext(), image.classId, index, image.type, true, photoPath, quality);
		}
	}
}
