/*
 * Saves the current wallpaper to the gallery on a worker thread. On the main thread it then clears
 * the saving flag, hides the progress dialog, re-enables the set button and shows the result in a
 * toast.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.os.AsyncTask;

final class SaveToGalleryTask extends AsyncTask<Object, Object, Object> {
	final WallpaperAct owner;

	SaveToGalleryTask(WallpaperAct owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// saveToGallery runs on the worker thread; its Boolean result goes to onPostExecute.
		return owner.saveToGallery();
	}

	@Override
	protected void onPostExecute(Object result) {
		// The result is unboxed here and at the check below, so doInBackground must return a
		// non-null Boolean.
		super.onPostExecute((Boolean) result);

		// Clears the flag that ApplyWallpaperTask checks, so a later set-wallpaper call may save
		// again.
		owner.saving = false;
		owner.progressDialog.hide();
		owner.setView.setEnabled(true);

		if ((Boolean) result) {
			owner.showMessage("已保存至本地相册");
		} else {
			owner.showMessage("保存失败");
		}
	}
}
