/*
 * Keeps the message-center messages loaded from the server and turns each one into a NotifyBean
 * for the lock screen list. loadMessages starts a rate-limited network request handled by
 * PushCallback. updateMessages stores a loaded list and rebuilds the beans. clear empties both
 * lists, resets the unread count and broadcasts a refresh so the notification list can reload. One
 * lazily created instance holds all of this state.
 */
package com.fennelin.ps.lockscreen.ui.notify.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.response.theme.MessageEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.ui.notify.helper.BitmapUtils;
import com.fennelin.ps.lockscreen.ui.theme.activity.MessageAct;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/** 消息中心的消息 */
public final class MessageNotifier {

	private Context context;
	private static MessageNotifier instance;
	private final int firstPage = 1;
	int unreadCount;
	List<MessageEntity> messages = new ArrayList<MessageEntity>();
	private List<NotifyBean> notifies = new ArrayList<NotifyBean>();

	private MessageNotifier() {
		context = AppContext.getContext();
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static MessageNotifier getInstance() {
		if (instance == null) {
			instance = new MessageNotifier();
		}
		return instance;
	}

	final void buildNotifies(List<MessageEntity> messages) {
		// Each rebuild replaces the previous beans. All beans share one PendingIntent that opens
		// MessageAct, and each title embeds unreadCount as it stood at build time.
		notifies.clear();
		Intent intent = new Intent(context, MessageAct.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		for (MessageEntity message : messages) {
			NotifyBean bean = new NotifyBean();
			bean.pkg = context.getPackageName();
			bean.icon = BitmapUtils.loadAppIcon(context, context
					.getPackageName());
			bean.time = message.createTime;
			bean.title = "无敌锁屏" + "(" + unreadCount + "条新消息)";

			// 根据不同消息类型，显示消息内容
			if (message.type == MessageEntity.MESSAGE_GOOD) {
				if (TextUtils.isEmpty(message.toUserName)) {
					message.toUserName = "游客";
				}
				bean.text = message.userName + "赞了你";
			} else {
				bean.text = message.content;
			}

			// 10 表示消息中心的消息
			bean.type = 10;
			bean.contentIntent = contentIntent;
			notifies.add(bean);
		}
	}

	// 保存加载到的消息并生成通知
	static void updateMessages(MessageNotifier notifier,
			List<MessageEntity> messages) {
		// A null list leaves the previous messages and beans in place.
		if (messages != null) {
			notifier.messages = messages;
			notifier.buildNotifies(messages);
		}
	}

	private int page;
	boolean loading;
	private long lastLoadTime;

	/** 加载消息 */
	public void loadMessages() {
		// Loading is skipped when there is no network, while a request is in flight, or within
		// 60000 ms of the last start. The start time is recorded before the request, so an attempt
		// that fails still counts.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		if (this.loading) {
			return;
		}
		// 时间间隔
		if (System.currentTimeMillis() - lastLoadTime < 60000) {
			return;
		}
		lastLoadTime = System.currentTimeMillis();
		loading = true;
		PushCallback request = new PushCallback(this);
		// The current page goes with the request, and PushCallback receives the response together
		// with this notifier.
		ThemeManager.createPushMessageListRequest(VolleyManager.getRequestQueue(), request,
				page);
	}

	public List<NotifyBean> getNotifies() {
		return notifies;
	}

	public void clear() {
		messages.clear();
		notifies.clear();
		unreadCount = 0;
		// Referring to NotifyManager makes sure its class and singleton are loaded before the
		// static refresh broadcast is sent.
		NotifyManager.getInstance();
		NotifyManager.sendRefreshBroadcast();
	}

}
