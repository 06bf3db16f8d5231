/*
 * Builds and drives the notification list, either for an Activity or for a non-Activity base
 * context (isInService). createView inflates the layout once, adds headers, attaches the adapter,
 * registers the refresh receiver and event-bus listener 24, and starts NotifyLoadTask. release
 * undoes the receiver and listener and exits through the callback. A tap opens the item at once
 * or, when password unlock is enabled, stores position and clicked for refreshCurrent, onEvent or
 * onResumeRefresh to replay. handleItemClick is the one path that opens, clears and removes a
 * notification. A drag on the cling view slides the root view up to dismiss.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.service.data.config.ConfigDb;
import com.fennelin.ps.helper.PluginUsageTracker;
import com.fennelin.ps.helper.TaskRegistry;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdManager;
import com.fennelin.ps.lockscreen.service.data.advertisement.database.AdDatabase;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.ps.lockscreen.ui.home.activity.LockHomeKeyAct;
import com.fennelin.ps.lockscreen.ui.notify.ad.NotifyActionListener;
import com.fennelin.ps.lockscreen.ui.notify.ad.NotifyListAdapter;
import com.fennelin.ps.lockscreen.ui.notify.helper.AccessibilityHelper;
import com.fennelin.ps.lockscreen.ui.notify.model.GuidePushMsg;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyBean;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;
import com.fennelin.ps.lockscreen.ui.notify.tools.RecommendAdPage;
import com.fennelin.ps.lockscreen.ui.notify.tools.ToolsPage;
import com.fennelin.ps.lockscreen.ui.theme.unlock.ThemePhoneHistoryConfig;
import com.fennelin.ps.lockscreen.util.DownloadTaskManager;
import com.fennelin.ps.lockscreen.util.LockSettingsUtils;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public final class NotifyListController extends ContextWrapper implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, EventListener {
	private ViewGroup slideView;
	private View rootView;
	private View emptyView;
	private NotificationManager notificationManager;

	ListView listView;
	NotifyListAdapter adapter;
	/**
	 * Routes adapter delete and row events back into handleItemClick and onItemClick.
	 */
	NotifyActionListener listener = new NotifyListListener(this);

	/**
	 * When true, a tap records the item in PluginUsageTracker instead of sending its content
	 * intent, and the notification is kept.
	 */
	private boolean supportThemePasswd;
	private RecommendAdPage adHeader;
	private NotifyListCallback callback;
	/**
	 * Set by event 24 so that the next onResumeRefresh replays the saved item; cleared there
	 * afterwards.
	 */
	boolean fromPasswordTheme;
	private RefreshReceiver refreshReceiver;

	public NotifyListController(Context context, boolean supportThemePasswd,
			NotifyListCallback callback) {
		super(context);
		this.supportThemePasswd = supportThemePasswd;
		this.callback = callback;
	}

	private View findViewById(int id) {
		return rootView.findViewById(id);
	}

	/**
	 * clicked and position hold the tapped item while password unlock is pending, and later
	 * handleItemClick calls reuse them.
	 */
	private boolean clicked;
	private int position;

	@Override
	public final void onClick(final View v) {
		v.getId();
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		// Positions at or beyond the list adapter's count are ignored.
		if (position < parent.getAdapter().getCount()) {
			this.position = position;
			clicked = true;
			// With password unlock on, the item is only remembered here; the unlock result later
			// triggers handleItemClick with the saved values.
			if (LockSettingsUtils.isPasswordUnlockEnabled()) {
				// 打开解锁页
				callback.startPasswordUnlock();
			} else {
				handleItemClick(position, true, view);
			}
		}
	}

	/**
	 * 点击事件，处理消息体点击删除消除通知
	 */
	final void handleItemClick(final int position, final boolean clicked, final View view) {
		if (position < this.adapter.getItems().size()) {
			final NotifyBean item = this.adapter.getItem(position);
			final GuidePushMsg msg = item.guidePushMsg;
			if (msg != null) {
				// Home-lock guide messages are marked read whether they are tapped or deleted.
				if (msg.isHomeLockType()) {
					msg.markRead();
					if (clicked) {
						final Intent intent = new Intent(this
								.getApplicationContext(),
								LockHomeKeyAct.class);
						this.startActivity(intent);
					}
				} else if (msg.click2Dismiss && clicked) {
					ConfigDb.putString("GuidePushMsg_click", "true", "String");
					// Flags that the settings screen was opened, so release or onResumeRefresh can
					// reload the detected packages once the service is enabled.
					this.pendingGuide = AccessibilityHelper.openNotifySettings(this);
				}
			}
			if (clicked && item.contentIntent != null) {
				try {
					if (this.supportThemePasswd) {
						// With no row view, as in replays after unlock, the placeholder text swap
						// is skipped. Otherwise the row shows a placeholder string and hides its
						// status view, and DelayedTextUpdater restores both after 1000 ms.
						if (view != null) {
							try {
								final TextView text = (TextView) view
										.findViewById(R.id.title);
								final TextView statusView = (TextView) view
										.findViewById(2131493173);
								final String string2 = text.getText().toString();
								statusView.setVisibility(View.INVISIBLE);
								text.setText(2131165326);
								final Handler handler = new Handler();
								final Runnable runnable = new DelayedTextUpdater(
										this, text, string2, statusView);
								handler.postDelayed(runnable, (long) 1000);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The item is published as PluginUsageTracker.themeRef with clickType 3.
						final ThemePhoneHistoryConfig themeRef = new ThemePhoneHistoryConfig();
						themeRef.clickType = 3;
						themeRef.notifyBean = item;
						PluginUsageTracker.themeRef = themeRef;
						// 保存待处理项，本次不移除通知
						return;
					} else {
						// A failure sending the PendingIntent is only logged, and the removal
						// below still goes ahead.
						item.contentIntent.send();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 广播清除该通知
			if (item.sbn != null) {
				Intent intent = new Intent(
						"com.fennelin.ps.action.notify.clearId");
				intent.putExtra("KEY_NOTIFY", item.sbn);
				this.sendBroadcast(intent);
			}

			// 清除删除对应通知
			NotifyManager.getInstance().removeNotify(item);
			// For the com.android.mms package, the manager's MMS entries are cleared as well.
			if (item.pkg.equals("com.android.mms")) {
				NotifyManager.getInstance().clearMms();
			}
			this.adapter.remove(position);

			// A zero appNotifyId skips cancel, and any cancel failure is only logged.
			if (item.appNotifyId != 0) {
				try {
					notificationManager.cancel(item.appNotifyId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Only a tap handled from a non-Activity context reports onDismissed.
			if (clicked&&this.isInService()) {
				this.callback.onDismissed();
			}
			updateEmptyView();
		}
	}

	// 列表为空时显示空白提示
	final void updateEmptyView() {
		// Shown only when the adapter holds no items.
		emptyView.setVisibility(adapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
	}

	// 是否服务中
	private boolean isInService() {
		// True when the wrapped base context is not an Activity.
		return !(this.getBaseContext() instanceof Activity);
	}

	private boolean pendingGuide;

	/**
	 * Reloads the detected packages if the settings screen was opened and the service is now
	 * enabled. Then it unregisters the receiver and listener 24 and calls onUnlockSuccess; a
	 * second unregister only logs its exception.
	 */
	public final void release() {
		if (pendingGuide) {
			pendingGuide = false;
			if (AccessibilityHelper.isNotifyServiceEnabled()) {
				new NotifySaveTask(this).execute();
			}
		}

		final RefreshReceiver receiver = this.refreshReceiver;
		try {
			this.unregisterReceiver(receiver);
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		LocalEventBus.getInstance().removeListener(24, this);
		this.callback.onUnlockSuccess();
	}

	@Override
	public final void onEvent(Event event) {
		// Event 24 marks the unlock as done. Outside an Activity the saved item is handled at
		// once; inside one it waits for onResumeRefresh.
		switch(event.getAction()){
		case 24:
			this.fromPasswordTheme = true;
			if (this.isInService()) {
				this.handleItemClick(this.position, this.clicked, null);
				break;
			}
			break;
		default:
			break;
		}
	}

	// 密码解锁后处理之前点击的项
	public final void refreshCurrent() {
		handleItemClick(position, clicked, null);
	}

	/**
	 * fromPasswordTheme is reset on every resume, so each event replays the item at most once.
	 */
	protected final void onResumeRefresh() {
		if (this.adHeader != null) {
			this.adHeader.init();
		}
		if (this.fromPasswordTheme) {
			this.handleItemClick(this.position, this.clicked, null);
		}
		this.fromPasswordTheme = false;
		if (this.pendingGuide) {
			this.pendingGuide = false;
			if (AccessibilityHelper.isNotifyServiceEnabled()) {
				new NotifySaveTask(this).execute();
			}
		}
	}

	// 取消相关任务
	public final void onDestroyCleanup() {
		// Tasks are keyed by this object's hashCode, the same id given to NotifyLoadTask.
		TaskRegistry.getInstance().cancelTasksById(this.hashCode());
		DownloadTaskManager.getInstance().cancelAll();
	}

	public final View createView() {
		// Builds the view only once and later returns the cached rootView, so the receiver and
		// listener are registered once per instance.
		if (this.rootView == null) {
			final LayoutInflater inflater = LayoutInflater.from(this);
			this.rootView = inflater.inflate(2130903178, null, false);
			// The base context is cast to BaseActivity here, so the controller must wrap a
			// BaseActivity when createView runs.
			new ToolsPage((BaseActivity) this.getBaseContext(), this.rootView)
					.bindButtons();

			Logger.d("NotifyListViewtag",
					"是否从密码主题中打开:" + this.supportThemePasswd);
			this.listView = (ListView) this
					.findViewById(R.id.notify_list_view_het);
			final List<Ad> ads = AdDatabase
					.getInstance().queryRecentAds(10);
			// The ad header is added only when the query returns at least one of up to 10 recent
			// ads; otherwise adHeader stays null and onResumeRefresh skips it.
			if (ads.size() > 0) {
				View adHeaderView = inflater.inflate(2130903179, null, false);
				this.listView.addHeaderView(adHeaderView);
				this.adHeader = new RecommendAdPage(
						(BaseActivity) this.getBaseContext(), adHeaderView,
						ads);
				this.adHeader.initView();
			}
			// Requests first ads only when the network is available, passing no callback.
			if (NetworkUtil
					.isNetworkAvailable((BaseActivity) this.getBaseContext())) {
				AdManager.getInstance().requestFirstAds(
						(DataCallback) null);
			}
			final View header2 = inflater.inflate(
					2130903183, null, false);
			// Headers come before the adapter is set; the rows report their positions without them.
			this.listView.addHeaderView(header2);
			this.emptyView = this.findViewById(R.id.empty);
			this.emptyView.setVisibility(View.GONE);
			this.notificationManager = (NotificationManager) this
					.getSystemService("notification");
			this.findViewById(R.id.notify_cling).setOnTouchListener(this);
			this.slideView = (ViewGroup) this
					.findViewById(R.id.root_view);
			// The adapter starts empty, and NotifyLoadTask fills it in the background.
			final List<NotifyBean> notifies = new ArrayList<NotifyBean>();
			this.adapter = new NotifyListAdapter(this, notifies,
					this.listener);
			this.listView.setAdapter(this.adapter);
			this.listView.setOnItemClickListener(this);
			// The receiver reloads the list on the refresh broadcast; release unregisters it.
			this.refreshReceiver = new RefreshReceiver(this);
			BroadcastReceiver receiver = this.refreshReceiver;
			IntentFilter intentFilter = new IntentFilter(
					"com.fennelin.ps.action.notify.refresh");
			this.registerReceiver(receiver, intentFilter);
			LocalEventBus.getInstance().addListener(24,
					this);
			new NotifyLoadTask(this.hashCode(), this)
					.executeTask(new Integer[0]);
		}
		return this.rootView;
	}

	private VelocityTracker velocityTracker;
	private float touchStartY;
	private float touchDownY;

	/**
	 * DOWN records the root view's screen top and the finger's raw Y. MOVE offsets the root by the
	 * finger's travel. UP dismisses or springs back. Returning true consumes every event, so this
	 * view receives the whole gesture.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);
		float rawY = event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int[] array = new int[2];
			this.slideView.getLocationOnScreen(array);
			this.touchStartY = array[1];
			this.touchDownY = rawY;
			break;
		case MotionEvent.ACTION_UP:
			// 如果不足五分之一就回弹
			int screenHeight = AppContext.screenHeight;
			// With a 1920-pixel screen, barHeight is 384, so release happens only when the view's
			// y is -384 or less; otherwise it animates back to 0 over 300 ms.
			final int barHeight = screenHeight / 5;
			if (ViewHelper.getY(this.slideView) <= -barHeight) {
				release();
			} else {
				ObjectAnimator animator = ObjectAnimator.ofFloat(
						this.slideView,
						"y",
						new float[] { ViewHelper.getY(this.slideView), 0.0f });
				animator.setDuration(300L).start();
			}

			// The tracker is recycled on each UP and obtained again on the next event.
			if (this.velocityTracker != null) {
				this.velocityTracker.clear();
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			this.velocityTracker.computeCurrentVelocity(1000);
			final float deltaY = this.touchDownY - rawY;
			// Example: root at 0, finger down at 800 and now at 600 gives deltaY 200 and moveY
			// -200, sliding the view up. A downward drag gives a positive value, which is clamped
			// to 0.
			float moveY = this.touchStartY - deltaY;
			boolean moved = moveY > 0;
			if (moved) {
				moveY = 0.0f;
			}
			ViewHelper.setY(this.slideView, moveY);
			break;
		}

		return true;
	}
}
