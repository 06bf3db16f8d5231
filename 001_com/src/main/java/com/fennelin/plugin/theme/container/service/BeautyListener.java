/*
 * Delivers the list of beauty wallpapers, and a refresh request naming a screen and a position.
 */
package com.fennelin.plugin.theme.container.service;

import com.fennelin.plugin.theme.container.service.impl.BeautyEntity;

import java.util.List;

public interface BeautyListener {
	/** The "beauty of the day" wallpapers. */
	public void onBeautyImgs(List<BeautyEntity> list);

	public void onRefreshBeautyContent(String screen, int position);
}
