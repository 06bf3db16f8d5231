/*
 * Runnable that copies user-entered text into the one stored beauty entry when that entry's id
 * matches the given id.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import com.fennelin.plugin.theme.container.service.impl.BeautyEntity;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.BeautyFileStore;

final class CommentUpdater implements Runnable {
	final WallpaperCommentAct activity;
	final int beautyId;
	final String content;

	CommentUpdater(WallpaperCommentAct activity, int beautyId, String content) {
		this.activity = activity;
		this.beautyId = beautyId;
		this.content = content;
	}

	@Override
	public void run() {
		BeautyEntity entity = new BeautyFileStore().loadBeauty();
		if (entity != null && beautyId == entity.id) {
			BeautyEntity current = BeautyFileStore.loadBeauty();
			if (current != null) {
				current.userContent = content;
				// Every other field is passed back unchanged, so the save rewrites the entry with
				// only userContent replaced.
				BeautyFileStore.saveBeauty(current.id, current.url, current.content, current.userContent,
						current.filePath, current.time);
			}
		}
	}
}
