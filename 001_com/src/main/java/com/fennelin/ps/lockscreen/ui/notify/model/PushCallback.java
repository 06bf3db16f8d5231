/*
 * Handles the result of a push message request for a MessageNotifier, updating its unread count,
 * its messages and its loading flag, which is cleared once the response is handled. New messages
 * lead to rebuilt notifications and a refresh broadcast from NotifyManager.
 */
package com.fennelin.ps.lockscreen.ui.notify.model;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.MessageEntity;
import com.fennelin.ps.lockscreen.service.data.response.theme.MessagePushResponse;

import java.util.List;

/**
 * 消息推送回调
 * 
 */
final class PushCallback implements DataCallback {
	/**
	 * 消息提醒
	 */
	private final MessageNotifier message;

	/**
	 * 构造方法
	 * 
	 * @param message
	 *            消息提醒
	 */
	PushCallback(final MessageNotifier message) {
		this.message = message;
	}

	@Override
	public final void fail(VolleyError error) {
		// A failed request only clears the loading flag; stored messages and counts stay as they
		// were.
		this.message.loading = false;
	}

	@Override
	public final void success(Object obj) {
		MessagePushResponse response = (MessagePushResponse) obj;
		// A response that is not ok or has no messages leaves everything but the loading flag
		// untouched.
		if (response.isOk()) {
			List<MessageEntity> messages = response.result;
			// New data is detected by comparing only the first message ids: stored [A] plus new
			// [C, B] becomes [C, B, A] and is cut to [C], while a batch starting with A changes
			// only the unread count.
			if (messages != null && messages.size() > 0) {
				// 推送数量
				this.message.unreadCount = response.pushCount;
				// 已存在消息
				if (this.message.messages != null
						&& this.message.messages.size() > 0) {
					// 比较消息是否有新消息
					if (messages.get(0).id != this.message.messages.get(0).id) {
						// 增加新消息
						this.message.messages.addAll(0, messages);
						// 只保留最前面的一条消息
						while (this.message.messages.size() > 1) {
							this.message.messages
									.remove(this.message.messages.size() - 1);
						}
						this.message.buildNotifies(this.message.messages);
						NotifyManager manager = NotifyManager.getInstance();
						manager.sendRefreshBroadcast();
					}
				} else {
					// With no stored messages, the batch goes to MessageNotifier.updateMessages
					// instead of the trimming path.
					MessageNotifier.updateMessages(this.message, response.result);
					NotifyManager manager = NotifyManager.getInstance();
					manager.sendRefreshBroadcast();
				}
			}
		}
		this.message.loading = false;
	}
}
