package com.fennelin.ps.lockscreen.ui.shop.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

final class GoodsActionCallback implements DataCallback {
	// 1: buy, 2: use, otherwise: cancel use
	public int action;
	final GoodsDetailAct activity;

	GoodsActionCallback(GoodsDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public final void fail(VolleyError arg0) {
		// Both callbacks clear processing and call refreshState before reporting, so the screen
		// leaves its busy state even when the request fails.
		activity.processing = false;
		String label = action == 1 ? "购买" : action == 2 ? "装扮" : "取消装扮";
		activity.showMessage(label + "失败，请稍后再试");
		activity.refreshState();
	}

	@Override
	public final void success(Object arg0) {
		activity.processing = false;
		activity.refreshState();
		BaseResponse response = (BaseResponse) arg0;
		if (response == null || !response.isOk())
			activity.showResponse(response);
		else {
			String label = action == 1 ? "购买成功，请返回查看效果" : action == 2 ? "装扮成功，请返回查看效果" : "已取消装扮";
			activity.showMessage(label);
			activity.handleBack();
		}
	}
}
