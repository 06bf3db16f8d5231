/*
 * Gathers notifications from other apps, SMS, the message center and guide messages into the list
 * the lock screen shows, and broadcasts REFRESH_ACTION when it changes. A posted notification goes
 * through handleNotification, which pulls out title, text, icon and time with several fallbacks.
 * It then goes to checkAddNotify, which keeps one entry per package (SMS held apart, newest only),
 * sorted newest first. getAllNotifies merges the lists in this order: guide messages, message
 * center, SMS, then app notifications. The single instance also counts missed calls and keeps the
 * list of watched packages, stored in the config database as comma-joined text.
 */
package com.fennelin.ps.lockscreen.ui.notify.model;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.config.ConfigDb;
import com.fennelin.ps.lockscreen.ui.notify.helper.BitmapUtils;
import com.fennelin.ps.lockscreen.ui.notify.helper.NotifyLog;
import com.fennelin.util.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NotifyManager {

	/**
	 * Created when the class loads. The constructor reads the watched packages and registers a
	 * ManagerCallback with NotifyManager2.
	 */
	public static NotifyManager INSTANCE = new NotifyManager();
	private NotifyManager2 listener;
	private MessageNotifier messageNotifier;
	private List<String> detectPkgs = new ArrayList<String>();
	/**
	 * Latest bean for each non-SMS package, used to tell whether a newly posted one differs from
	 * the last.
	 */
	public Map<String, NotifyBean> notifyMap = new HashMap<String, NotifyBean>();
	private List<NotifyBean> notifies = new ArrayList<NotifyBean>();
	public List<NotifyBean> mmsNotifies = new ArrayList<NotifyBean>();
	/**
	 * Counts missed-call notifications seen by onPhoneMissed until resetMissedCount or clearAll.
	 */
	private int missedCount = 0;

	private NotifyManager() {
		detectPkgs = getDetectPkgs();
		listener = new NotifyManager2(AppContext.getContext());
		listener.setNotifyListener(new ManagerCallback(this));
		messageNotifier = MessageNotifier.getInstance();
	}

	public static NotifyManager getInstance() {
		return INSTANCE;
	}

	@SuppressLint("NewApi")
	private void handleNotification(Context context, String pkg,
			Notification notification, StatusBarNotification sbn) {
		// A notification without a contentView is ignored entirely, even if its extras carry a
		// title and text.
		if (notification == null || notification.contentView == null) {
			return;
		}

		Bundle extras = null;

		// 如果版本号<=18,取到Extras
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// A reflection failure is only printed; extras stays null, and title and text come
			// from the fallbacks below.
			try {
				Field extrasField = notification.getClass().getDeclaredField(
						"extras");
				extrasField.setAccessible(true);
				extras = (Bundle) extrasField.get(notification);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) { // 如果版本号>18，直接取Extras
				extras = notification.extras;
			}
		}

		long time = notification.when;
		CharSequence title = "", text = "";

		// 如果通过Extras取到了消息的标题和内容，那么直接使用之
		if (extras != null) {
			// Either key may be missing and give null, which the TextUtils.isEmpty checks below
			// treat as empty.
			title = extras.getCharSequence(Notification.EXTRA_TITLE);
			text = extras.getCharSequence(Notification.EXTRA_TEXT);
		}

		// 取出图标，优先用应用的图标
		Bitmap icon = BitmapUtils.loadAppIcon(context, pkg);
		// If the app icon cannot be loaded, the notification view is rendered instead. The early
		// return guarantees contentView is non-null here, so that is the view the chain selects
		// and the one rendered.
		if (icon == null) {
			RemoteViews rView = notification.contentView != null ? notification.contentView
					: notification.tickerView != null ? notification.tickerView
							: notification.bigContentView != null ? notification.bigContentView
									: null;

			// 根据不同的实现，渲染图标
			if (rView != null) {
				icon = BitmapUtils.renderRemoteViews(context,
						notification.contentView);
			}
		}

		// 如果取消息内容失败，尝试从tickerText取之
		if (TextUtils.isEmpty(text)) {
			// tickerText may itself be null; it becomes empty before the bean is built.
			text = notification.tickerText;
		}

		// 如果取标题失败，尝试反射取RemoteViews中的文本
		if (TextUtils.isEmpty(title)) {
			// Reads the private mActions list of the RemoteViews and collects the value of each
			// ReflectionAction whose type field equals 10. Any exception stops the whole scan and
			// leaves title empty.
			try {
				List<String> texts = new ArrayList<String>();
				RemoteViews rView = notification.contentView;
				if (rView != null) {
					Field mActionsField = rView.getClass().getDeclaredField(
							"mActions");
					mActionsField.setAccessible(true);
					ArrayList<?> arrayList = (ArrayList<?>) mActionsField
							.get(rView);
					if (arrayList != null) {
						for (Object obj : arrayList) {
							if (obj.getClass().getSimpleName()
									.equals("ReflectionAction")) {
								Field typeField = obj.getClass()
										.getDeclaredField("type");
								typeField.setAccessible(true);
								Integer typeValue = (Integer) typeField
										.get(obj);

								Field valueField = obj.getClass()
										.getDeclaredField("value");
								valueField.setAccessible(true);
								Object valueValue = valueField.get(obj);

								if (typeValue == 10) {
									String tmp = valueValue.toString();
									texts.add(tmp);
								}
							}
						}
					}
				}

				// 只有两个文本时，第一个作标题，另一个作内容
				if (texts.size() == 2) {

					// If text is known and equals one of the two entries, the other entry becomes
					// the title. For example, texts [Alice, Hi] with text "Hi" remove "Hi" and
					// leave title "Alice". If text matches neither entry, title stays empty.
					if (TextUtils.isEmpty(text)) {
						title = texts.get(0);
						text = texts.get(1);
					} else {
						int textIdx = texts.indexOf(text);
						if (textIdx != -1) {
							texts.remove(textIdx);
							title = texts.get(0);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 最后尝试取应用名
		if (TextUtils.isEmpty(title)) {
			// The last fallback is the app's label from the package manager; an unknown package
			// throws, and the error is only printed.
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pInfo = pm.getPackageInfo(pkg, 0);
				if (pInfo != null) {
					title = pInfo.applicationInfo.loadLabel(pm);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		NotifyBean nb = new NotifyBean();
		nb.icon = icon;
		// A null title or text becomes empty, so NotifyBean.equals can call equals on both.
		title = TextUtils.isEmpty(title) ? "" : title;
		text = TextUtils.isEmpty(text) ? "" : text;
		nb.title = title;
		nb.text = text;

		// A when of 0 is replaced by the current time so the entry still sorts sensibly.
		time = time == 0L ? System.currentTimeMillis() : time;
		nb.time = time;

		nb.contentIntent = notification.contentIntent;
		nb.pkg = pkg;

		// Only the StatusBarNotification path fills in id, tag, package and unique key; otherwise
		// nb.sbn stays as NotifyBean created it.
		if (sbn != null) {
			nb.sbn.id = sbn.getId();
			nb.sbn.tag = sbn.getTag();
			nb.sbn.pkg = sbn.getPackageName();

			nb.sbn.uniqueKey = NotifyLog.keyOf(sbn);
		}

		checkAddNotify(pkg, nb);
	}

	// 检查并添加新消息
	private void checkAddNotify(String pkg, NotifyBean nb) {
		// Entries from this app itself are dropped when their text is empty.
		if (AppContext.getContext().getPackageName().equals(pkg)) {
			if (TextUtils.isEmpty(nb.text))
				return;
		}
		NotifyBean temp = notifyMap.get(pkg);
		// One entry is kept per package: a bean equal to the stored one is ignored, and a
		// different one replaces it.
		boolean needAdd = temp == null || !temp.equals(nb);
		NotifyLog.log("---checkAddNotify   pkg=" + pkg + " title " + nb.title
				+ "  needAdd:" + needAdd);
		// 短信只保留最新的一条
		if ("com.android.mms".equals(pkg)) {
			// SMS entries bypass notifyMap. A new, different SMS clears mmsNotifies and leaves
			// exactly one entry, so the sort has nothing to reorder.
			if (!mmsNotifies.contains(nb)) {
				NotifyLog.log("#############添加新的短信通知");
				mmsNotifies.clear();
				mmsNotifies.add(nb);
				sortNotifies(mmsNotifies);
				sendRefreshBroadcast();
			}
		} else {
			if (needAdd) {
				notifyMap.put(pkg, nb);
				if (!"com.android.mms".equals(pkg)) {
					// Drops the package's previous entry, matched by NotifyBean.equals, before
					// adding the new one. With temp null nothing matches.
					notifies.remove(temp);
				}
				notifies.add(nb);
				sortNotifies(notifies);
				sendRefreshBroadcast();
				NotifyLog.log("#############添加新的Notification: "
						+ notifies.size());
			}
		}
	}

	// 消息从近到远排序
	private void sortNotifies(final List<NotifyBean> notifies) {
		if (notifies != null && !notifies.isEmpty()) {
			// NotifyTimeComparator orders by time descending, so the newest entry comes first.
			Collections.sort(notifies, new NotifyTimeComparator(this));
		}
	}

	public static void sendRefreshBroadcast() {
		Intent refresh = new Intent(REFRESH_ACTION);
		// A plain broadcast on the application context tells listeners the shown lists changed.
		AppContext.getContext().sendBroadcast(refresh);
	}

	public final static String REFRESH_ACTION = "com.fennelin.ps.action.notify.refresh";

	/** 所有消息条数 */
	public int countAll(boolean isLockOn) {
		// isLockOn is passed to countGuideMsgs as its show flag, so guide messages add to the
		// total only when it is false.
		return notifies.size() + mmsNotifies.size()
				+ messageNotifier.getNotifies().size()
				+ GuidePushMsg.countGuideMsgs(isLockOn);
	}

	/** 加载所有通知 */
	public List<NotifyBean> getAllNotifies(Context context) {
		List<NotifyBean> list = new ArrayList<NotifyBean>();
		if (notifies != null && !notifies.isEmpty()) {
			list.addAll(notifies);
		}

		if (mmsNotifies.size() > 0)
			list.addAll(0, mmsNotifies);

		List<NotifyBean> messageList = messageNotifier.getNotifies();
		if (messageList.size() > 0)
			list.addAll(0, messageList);

		List<GuidePushMsg> gpmList = GuidePushMsg.loadGuideMsgs(false);
		if (!gpmList.isEmpty()) {
			// Each guide message is wrapped in a bean with this app's package and icon. Because
			// loadGuideMsgs creates fresh messages, their time is the moment of this call. With
			// guidePushMsg set, equality compares only the guide.
			List<NotifyBean> nbList = new ArrayList<NotifyBean>();
			for (GuidePushMsg bean : gpmList) {
				NotifyBean nb = new NotifyBean();
				nb.pkg = context.getPackageName();
				nb.icon = BitmapUtils.loadAppIcon(context, context
						.getPackageName());
				nb.time = bean.time;
				nb.guidePushMsg = bean;
				nbList.add(nb);
			}
			list.addAll(0, nbList); // 显示在前面
		}

		if (Logger.loggingEnabled) {
			for (NotifyBean nb : list) {
				Logger.log("Notifytag", nb.toString());
			}
		}
		return list;
	}

	// 根据某个ID移除Notify
	public void removeById(int appNotifyId) {
		// 0 is the default appNotifyId, so it is rejected. Only the first match is removed, and
		// only from the app list.
		if (appNotifyId == 0)
			return;
		for (int i = 0; i < notifies.size(); i++) {
			if (notifies.get(i).appNotifyId == appNotifyId) {
				notifies.remove(i);
				sendRefreshBroadcast();
				return;
			}
		}
	}

	@SuppressLint("NewApi")
	public void onNotificationPosted(Context context, String pkg,
			Notification notification) {
		// Used when only the package and Notification are at hand; sbn is null, so no id, tag or
		// key is recorded.
		handleNotification(context, pkg, notification, null);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public void onNotificationPosted(Context context, StatusBarNotification sbn) {
		handleNotification(context, sbn.getPackageName(), sbn.getNotification(),
				sbn);
	}

	public void addNotify(NotifyBean nb) {
		// Beans built elsewhere pass through the same duplicate and SMS rules as posted
		// notifications.
		checkAddNotify(nb.pkg, nb);
	}

	/** 未接来电提醒 */
	public void onPhoneMissed(String pkg, Notification notification) {
		// Only the phone app counts, and only if it is among the watched packages. A ticker
		// containing "未接" raises the counter on the singleton.
		if (!"com.android.phone".equals(pkg)) {
			return;
		}

		List<String> detectPkgs = getDetectPkgs();
		if (!detectPkgs.contains(pkg) || notification == null) {
			return;
		}

		String ticker = notification.tickerText != null ? notification.tickerText.toString() : null;
		if (ticker != null && ticker.contains("未接")) {
			INSTANCE.missedCount++;
			sendRefreshBroadcast();
		}
	}

	/** 设置监听的应用列表 */
	public void setDetectPkgs(List<String> detectPkgs) {
		// The caller's list is copied. An empty list stores null, which getDetectPkgs reads back
		// as no packages.
		this.detectPkgs = new ArrayList<String>(detectPkgs);
		if (this.detectPkgs.isEmpty()) {
			ConfigDb.putString("KEY_DETECTAPPS", null, "String");
			NotifyLog.log("detectAppPkgs set to DB ,size=0,pkgs=[]");
		} else {
			StringBuffer sb = new StringBuffer();
			for (String pkg : this.detectPkgs) {
				sb.append(pkg).append(",");
			}

			// Removes the trailing comma, so [a, b] is stored as "a,b".
			sb = sb.delete(sb.length() - 1, sb.length());
			ConfigDb.putString("KEY_DETECTAPPS",
					sb.toString(), "String");
			NotifyLog.log("detectAppPkgs set to DB ,size="
					+ this.detectPkgs.size() + ",pkgs=[" + sb.toString() + "]");
		}
	}

	/** 取得监听的应用列表 */
	public List<String> getDetectPkgs() {
		// Whenever the list is empty, the stored value is read again. If nothing is stored, the
		// field becomes a new empty list and the read repeats on the next call.
		if (detectPkgs.isEmpty()) {
			List<String> pkgs = new ArrayList<String>();
			String pkgsStr = ConfigDb
					.getString("KEY_DETECTAPPS", null);
			if (!TextUtils.isEmpty(pkgsStr)) {
				pkgs = Arrays.asList(pkgsStr.split(","));
			}

			NotifyLog.log("detectAppPkgs from DB ,size=" + pkgs.size()
					+ ",pkgs=" + pkgs);

			detectPkgs = pkgs;
			NotifyLog.log("getDetectAppPkgs from DB ,size=" + detectPkgs.size());
		}
		return detectPkgs;
	}

	public boolean removeNotify(NotifyBean nbItem) {
		// 10 表示消息中心的消息
		if (nbItem.type == 10) {
			// Removing one message-center bean clears every message-center bean. The return value
			// reflects only the app list.
			messageNotifier.clear();
		}
		return notifies.remove(nbItem);
	}

	public List<NotifyBean> getNotifies() {
		// Returns the live list, so changes made by a caller act on this manager directly.
		return notifies;
	}

	public int getMissedCount() {
		return missedCount;
	}

	public void resetMissedCount() {
		missedCount = 0;
	}

	public void clearMms() {
		mmsNotifies.clear();
	}

	public void clearAll() {
		notifies.clear();
		// messageNotifier.clear sends its own refresh broadcast, so clearing all sends two.
		messageNotifier.clear();
		missedCount = 0;
		sendRefreshBroadcast();
		mmsNotifies.clear();
	}

	public void clearMessages() {
		messageNotifier.clear();
	}

	public void refreshMessages() {
		if (messageNotifier == null) {
			messageNotifier = MessageNotifier.getInstance();
		}
		// loadMessages itself skips the call when there is no network, while a load is running, or
		// within a minute of the last start.
		messageNotifier.loadMessages();
	}

}
