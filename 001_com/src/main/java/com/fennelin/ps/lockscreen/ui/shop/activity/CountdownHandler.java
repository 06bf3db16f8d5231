package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.os.Message;

import com.fennelin.util.WeakHandler;

final class CountdownHandler extends WeakHandler<BindingAct> {
	public static final int MSG_COUNTDOWN = 1;
	public static final int MSG_INIT = 2;

	private int countdown;

	public CountdownHandler(BindingAct activity) {
	    super(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		BindingAct activity = getRef();
		// When getRef returns null the message is dropped and no further tick is scheduled, which
		// ends the countdown.
		if (activity != null) {
			switch (msg.what) {
			case MSG_INIT:
				countdown = 60;
				activity.sendButton.setText(String.format("重试%dS", countdown));
				sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
				break;

			case MSG_COUNTDOWN:
				countdown--;
				if (countdown <= 0) {
					activity.sendButton.setText("获取验证码");
					activity.hideSendProgress();
					activity.sendButton.setEnabled(true);
				} else {
					activity.sendButton.setText(String.format("重试%dS", countdown));
					sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
				}
				break;
			default:
				break;
			}
		}
	}
}
