package com.fennelin.ps.lockscreen100;

import com.fennelin.ps.lockscreen100.share.ShareHelper;

/**
 * 分享回调函数
 */
public interface ShareCallback {

	/**
	 * 设置分享内容
	 *
	 * @param name   分享平台名称
	 * @param helper 分享
	 */
	public void performShare(String name, ShareHelper helper);

}
