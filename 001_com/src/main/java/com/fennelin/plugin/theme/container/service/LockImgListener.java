/*
 * Delivers the current lock-screen images together with which one to show first.
 */
package com.fennelin.plugin.theme.container.service;

import com.fennelin.plugin.theme.container.service.impl.LockImgEntity;

import java.util.List;

public interface LockImgListener {
	/**
	 * @param offerType the position the host wants shown, 0 for the first image
	 */
	public void onRefreshImgs(List<LockImgEntity> imgs, int offerType);
}
