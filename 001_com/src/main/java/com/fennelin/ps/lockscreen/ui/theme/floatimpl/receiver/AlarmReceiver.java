/*
 * Turns an alarm going off into a pause of the lock-screen float window, and brings the window
 * back once the alarm ends. It registers one filter for alert, dismiss, snooze and done broadcasts
 * from several clock apps. onReceive never looks at the action, so it treats broadcasts strictly
 * in pairs: the first calls PhoneReceiver.handleInterrupt and records whether the float window was
 * showing, and the second restarts the float service if it was. The pairing lives in the two
 * instance fields, so the same receiver instance must get both broadcasts, and alert and end
 * broadcasts must alternate.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennelin.ps.lockscreen.receiver.FennelinBroadcastReceiver;
import com.fennelin.ps.lockscreen.receiver.PhoneReceiver;
import com.fennelin.ps.lockscreen.ui.theme.floatimpl.util.FloatWindowUtil;
import com.fennelin.util.log.Logger;

/**
 * 闹钟提醒时自动关闭锁屏，唤醒用户
 */
public class AlarmReceiver extends FennelinBroadcastReceiver {

	/**
	 * Name of the alarm Google Desk Clock Activity.
	 */
	private static final String ALARM_ALERT_ACTION = "com.android.deskclock.ALARM_ALERT";

	/**
	 * Name of the alarm Samsung Desk Clock Activity.
	 */
	private static final String SAMSUMG_ALARM_ALERT_ACTION = "com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT";

	/**
	 * Name of the alarm Standard Android Clock Activity.
	 */
	private static final String ALARM_ALERT_ACTION_HTC = "com.android.alarmclock.ALARM_ALERT";

	/**
	 * Name of the alarm HTC Clock Activity.
	 */
	private static final String HTC_ALARM_ALERT_ACTION = "com.htc.android.worldclock.ALARM_ALERT";

	/**
	 * Name of the alarm Sony Ericsson Clock Activity.
	 */
	private static final String SE_ALARM_ALERT_ACTION = "com.sonyericsson.alarm.ALARM_ALERT";

	/**
	 * Name of the alarm Zte Clock Activity.
	 */
	private static final String ZTE_ALARM_ALERT_ACTION = "zte.com.cn.alarmclock.ALARM_ALERT";

	/**
	 * Motorola Blur Alarm Clock Activity.
	 */
	private static final String MOTO_BLUR_ALARM_ALERT_ACTION = "com.motorola.blur.alarmclock.ALARM_ALERT";

	/**
	 * GentleAlarm Application.
	 */
	private static final String GENTLE_ALARM_ALERT_ACTION = "com.mobitobi.android.gentlealarm.ALARM_INFO";

	/**
	 * Alarm PRO application
	 */
	private static final String ALARM_PRO_ALERT_ACTION = "com.splunchy.android.alarmclock.ALARM_ALERT";

	/**
	 * Alarm com.urbandroid.sleep application
	 */
	private static final String SLEEP_ALARM_ALERT_ACTION = "com.urbandroid.sleep.alarmclock.ALARM_ALERT";

	/**
	 * HTC Alarm Clock Application.
	 */
	private static final String HTC_ALARM_CLOCK_ALERT = "com.htc.android.ALARM_ALERT";

	/**
	 * Name of the alarm killer.
	 */
	private static final String ALARM_KILLED = "alarm_killed";

	/**
	 * These end-of-alarm actions go into the same filter as the alert actions, and onReceive
	 * treats every action alike, so any of them counts toward the current pair.
	 */
	private static final String DESK_ACTION_DONE = "com.android.deskclock.ALARM_DONE";

	/**
	 * Name of the alarm State Change Activity
	 */
	private static final String ALARM_STATECHANGE = "com.android.deskclock.ALARM_SNOOZE";
	private static final String DESK_ACTION_DISMISS = "com.android.deskclock.ALARM_DISMISS";
	private static final String HTC_ACTION_DISMISS = "com.android.alarmclock.ALARM_DISMISS";
	private static final String HTC_ACTION_SNOOZE = "com.android.alarmclock.ALARM_SNOOZE";
	private static final String HTC_ACTION_DONE = "com.android.alarmclock.ALARM_DONE";
	private static final String DESK_S_ACTION_STOPED = "com.samsung.sec.android.clockpackage.alarm.ALARM_STOPPED_IN_ALERT";
	private static final String HTC_ACTION_SNOOZE_DONE = "com.android.alarmclock.SNOOZE_ALERT";

	/**
	 * Set on the first broadcast of a pair and read on the second to decide whether the float
	 * service is restarted.
	 */
	private boolean alarmShowing;
	/**
	 * Counts 1 then 2 and resets to 0; for example an ALARM_ALERT gives 1, and the following
	 * ALARM_DISMISS gives 2 and clears it back to 0.
	 */
	private int receiveCount = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.fennelin.ps.lockscreen.receiver.FennelinBroadcastReceiver#
	 * createIntentFilter()
	 */
	@Override
	protected final IntentFilter createIntentFilter() {
		// All twenty actions share one filter, so any action added here also shifts the
		// appear/disappear pairing in onReceive.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ALARM_ALERT_ACTION);
		filter.addAction(SAMSUMG_ALARM_ALERT_ACTION);
		filter.addAction(ALARM_ALERT_ACTION_HTC);
		filter.addAction(HTC_ALARM_ALERT_ACTION);
		filter.addAction(SE_ALARM_ALERT_ACTION);
		filter.addAction(ZTE_ALARM_ALERT_ACTION);
		filter.addAction(MOTO_BLUR_ALARM_ALERT_ACTION);
		filter.addAction(GENTLE_ALARM_ALERT_ACTION);
		filter.addAction(ALARM_PRO_ALERT_ACTION);
		filter.addAction(SLEEP_ALARM_ALERT_ACTION);
		filter.addAction(HTC_ALARM_CLOCK_ALERT);
		filter.addAction(ALARM_KILLED);
		filter.addAction(DESK_ACTION_DONE);
		filter.addAction(ALARM_STATECHANGE);
		filter.addAction(DESK_ACTION_DISMISS);
		filter.addAction(HTC_ACTION_DISMISS);
		filter.addAction(HTC_ACTION_SNOOZE);
		filter.addAction(HTC_ACTION_DONE);
		filter.addAction(DESK_S_ACTION_STOPED);
		filter.addAction(HTC_ACTION_SNOOZE_DONE);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the count decides the branch, so two alert broadcasts in a row would be taken as
		// the alarm appearing and then ending.
		receiveCount++;
		Logger.debugIntent("FloatService", intent);

		if (receiveCount == 1) {// 闹钟弹出时
			PhoneReceiver.handleInterrupt(context);

			if (!alarmShowing) {
				// The float window state is read after PhoneReceiver.handleInterrupt has run for
				// this alarm.
				alarmShowing = FloatWindowUtil.isFloatShowing();
			}

		} else if (receiveCount == 2) { // 第二条广播 闹钟消失
			if (alarmShowing) {
				FloatWindowUtil.startFloatService(context);
			}
			// Both fields are cleared so the next broadcast starts a new pair with no carried-over
			// window state.
			alarmShowing = false;
			receiveCount = 0;
		}
	}

}
