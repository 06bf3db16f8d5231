/*
 * Shows a short toast for a cancelled, successful or failed share, using the application context,
 * so no activity is needed; the platform and result arguments are ignored.
 */
package com.fennelin.ps.lockscreen100.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.fennelin.AppContext;
import com.fennelin.util.log.ToastUtil;

import java.util.HashMap;

public final class ShareToastListener implements PlatformActionListener {

	@Override
	public final void onCancel(Platform arg0, int arg1) {
		ToastUtil.showToast(AppContext.getContext(), "取消分享");
	}

	@Override
	public final void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		ToastUtil.showToast(AppContext.getContext(), "分享成功");
	}

	@Override
	public final void onError(Platform arg0, int arg1, Throwable arg2) {
		ToastUtil.showToast(AppContext.getContext(), "分享失败");
	}

}
