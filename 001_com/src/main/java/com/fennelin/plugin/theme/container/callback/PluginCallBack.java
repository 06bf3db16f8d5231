/*
 * Lists the requests a theme plug-in can make of its host: blurred images, opening host screens,
 * unlocking and switching the lock image.
 */
package com.fennelin.plugin.theme.container.callback;

import android.graphics.Bitmap;

import com.fennelin.plugin.theme.container.callback.request.StartActRequest;
import com.fennelin.plugin.theme.container.service.impl.LockImgEntity;

/**
 * What a theme plug-in asks of the host.
 */
public interface PluginCallBack {

	/**
	 * Returns a blurred bitmap: the blur of the file at path when one is given, otherwise of bitmap.
	 */
	Bitmap requestBlurBitmap(String path, Bitmap bitmap, Object... args);

	/** Opens the host screen the request names; args depend on the request. */
	void requestStartAct(StartActRequest request, Object... args);

	/**
	 * Asks the host to unlock, with nothing else passed.
	 */
	void requestUnlock();

	/** Makes img the current lock image and marks it read. */
	void switchLockImg(LockImgEntity img);
}
