/*
 * Builds the guide messages shown at the top of the lock screen notification list, and records in
 * the config database which ones have been read. loadGuideMsgs checks two stored flags and creates
 * a message for each setup step still open: turning on notification access, and locking the home
 * key. Flags are kept as strings and read back through readFlag. markRead writes "true" under the
 * key for the message's type, so a home-lock guide stops appearing once it is marked.
 */
package com.fennelin.ps.lockscreen.ui.notify.model;

import android.text.TextUtils;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.config.ConfigDb;
import com.fennelin.ps.lockscreen.ui.home.autostart.HomeState;
import com.fennelin.ps.lockscreen.ui.home.autostart.LauncherUtils;
import com.fennelin.ps.lockscreen.ui.notify.helper.AccessibilityHelper;

import java.util.ArrayList;
import java.util.List;

/** 引导推送的消息 */
public final class GuidePushMsg {

	public String title;
	public String content;
	public long time;

	public boolean flip2Dismiss;
	public boolean click2Dismiss;
	private int type;

	private String key;

	@Override
	public boolean equals(Object o) {
		GuidePushMsg another = (GuidePushMsg) o;
		if (another == null)
			return false;
		if (this == o)
			return true;
		// create sets key to title and content, so two guides with the same text are equal
		// whatever their time or type.
		if (this.key == null && another.key == null)
			return true;
		if (this.key != null && another.key != null)
			return key.equals(another.key);

		return false;
	}

	private static GuidePushMsg create(String title, String content) {
		GuidePushMsg m = new GuidePushMsg();
		m.title = title;
		m.content = content;
		m.time = System.currentTimeMillis();
		// For title "A" and content "B" the key is "A|B".
		m.key = m.title + "|" + m.content;
		return m;
	}

	@Override
	public String toString() {
		return "GuidePushMsg [flip2Dissmiss=" + flip2Dismiss
				+ ", click2Dismiss=" + click2Dismiss + ", title=" + title
				+ ", content=" + content + ", time=" + time + ", key=" + key
				+ ", type=" + type + "]";
	}

	// 取得各个引导消息的类型的key
	private static String typeKey(int type) {
		// For the home-lock type 3 this gives "GuidePushMsgType3".
		return GUIDE_MSG_TYPE_KEY + type;
	}

	// 点击开启引导推送 KEY
	private static final String GUIDE_MSG_CLICK_KEY = "GuidePushMsg_click";
	// 引导消息类型 KEY
	private static final String GUIDE_MSG_TYPE_KEY = "GuidePushMsgType";

	/**
	 * 加载所有的引导消息
	 * 
	 * @param show
	 *            是否已经显示
	 */
	public static List<GuidePushMsg> loadGuideMsgs(boolean show) {
		List<GuidePushMsg> list = new ArrayList<GuidePushMsg>();
		// When show is true the list stays empty, so countGuideMsgs(true) returns 0.
		if (!show) {
			boolean open = readFlag(GUIDE_MSG_CLICK_KEY)
					|| AccessibilityHelper.isNotifyServiceEnabled();// 信息推送已经打开
			if (!open) {
				GuidePushMsg m = GuidePushMsg.create("开启消息通知",
						"开启消息通知后，即可在你的锁屏页呈现你的短信、电话、QQ、微信等消息，点击开始设置");
				// This guide sets no type, so its type stays 0 and isHomeLockType is false for it.
				m.click2Dismiss = true;
				list.add(m);
			}

			// The home-lock guide is left out when it was marked read or when the launcher already
			// reports the home key as locked.
			boolean locked = readFlag(typeKey(TYPE_HOME_LOCK_GUIDE));
			if (!locked) {
				locked = LauncherUtils.getHomeStatus(AppContext.getContext()) == HomeState.LOCK_HOME;
			}
			if (!locked) {
				GuidePushMsg m = GuidePushMsg.create("Home键锁定",
						"防止点击Home键直接解锁");
				m.type = TYPE_HOME_LOCK_GUIDE;
				list.add(m);
			}
		}
		return list;
	}

	// 从配置数据库读取标志
	private static boolean readFlag(String key) {
		String value = ConfigDb.getString(key, null);
		// A missing or empty value reads as false; other text goes through Boolean.valueOf, so
		// only "true", in any letter case, gives true.
		return TextUtils.isEmpty(value) ? false : Boolean.valueOf(value);
	}

	/** 未显示的引导消息条数 */
	public static int countGuideMsgs(boolean show) {
		return loadGuideMsgs(show).size();
	}

	/** home键锁定引导 */
	private static final int TYPE_HOME_LOCK_GUIDE = 3;

	public boolean isHomeLockType() {
		return this.type == TYPE_HOME_LOCK_GUIDE;
	}

	/** 标志已读 */
	public void markRead() {
		String key = typeKey(type);
		// The string "true" makes readFlag return true for this key from now on.
		ConfigDb.putString(key, "true", "String");
	}

}
