package com.fennelin.ps.lockscreen.ui.shop.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.common.dialog.LoadingDialogBuilder;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

final class SendCodeCallback implements DataCallback {
	final BindingAct activity;

	SendCodeCallback(BindingAct activity) {
		this.activity = activity;
	}

	@Override
	public final void fail(VolleyError arg0) {
		activity.showMessage(activity.getString(R.string.network_error) + "发送失败");
		resetSendState();
	}

	@Override
	public final void success(Object arg0) {
		if (arg0 == null || !(arg0 instanceof BaseResponse)) {
			activity.showMessage("发送失败");
			resetSendState();

		} else {
			BaseResponse response = (BaseResponse) arg0;
			if (response.isOk()) {
				activity.codeInput.requestFocus();
				activity.showMessage("发送成功");
				// The handler is created once and then reused, so a later send restarts the same
				// handler's countdown with MSG_INIT.
				if (activity.handler == null)
					activity.handler = new CountdownHandler(activity);
				activity.handler.sendEmptyMessage(CountdownHandler.MSG_INIT);
			} else if (response.status == 5) {
				// too many requests: the server refuses until the next day
				LoadingDialogBuilder dialog = new LoadingDialogBuilder(activity);
				// Unlike the other failure paths, this one does not call resetSendState.
				dialog.show2();
				dialog.titleView.setText("你操作频率过快，请明天再来哦~");
				dialog.button.setText("知道了");
			} else {
				activity.showMessage(response.getErrorMsg());
				resetSendState();
			}
		}
	}

	private void resetSendState() {
		activity.hideSendProgress();
		activity.sendButton.setEnabled(true);
	}
}
