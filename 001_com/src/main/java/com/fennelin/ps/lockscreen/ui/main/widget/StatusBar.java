/*
 * Lock-screen status strip that inflates its own layout and shows time, battery level, wifi state,
 * cellular signal bars and carrier name. The carrier name and SIM flag are static, so every
 * instance shares them. The first instance that finds the name empty starts a CarrierNameTask,
 * which fills both and then updates that instance. startMonitors must run before stopMonitors,
 * because stopMonitors dereferences every monitor that startMonitors creates.
 */
package com.fennelin.ps.lockscreen.ui.main.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelin.plugin.theme.container.service.BatteryChangeListener;
import com.fennelin.plugin.theme.container.service.TimeChangeListener;
import com.fennelin.ps.lockscreen.service.data.manager.SignalChangeListener;
import com.fennelin.ps.lockscreen.service.data.manager.SignalMonitor;
import com.fennelin.ps.lockscreen.service.data.manager.WifiChangeListener;
import com.fennelin.ps.lockscreen.service.data.manager.WifiMonitor;
import com.fennelin.ps.lockscreen.service.data.receiver.BatteryMonitor;
import com.fennelin.ps.lockscreen.service.data.receiver.TimeMonitor;
import com.fennelin.ps.lockscreen.util.FennelinSignalStrength;
import com.fennelin.ps.lockscreen100.R;
import com.fennelin.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 锁屏状态条
 */
public class StatusBar extends LinearLayout implements BatteryChangeListener, 
	TimeChangeListener, SignalChangeListener, WifiChangeListener {

	public static String carrierName = null;
	static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	/**
	 * Set only by CarrierNameTask; while false, updateSignalBars lights no bars.
	 */
	static boolean simPresent;
	private int batteryMaxWidth;
	// 网络信号
	private LinearLayout signalContainer;
	private ImageView wifiIcon;
	private SignalIcons signalIcons = new SignalIcons();
	private SignalMonitor simMonitor;
	private WifiMonitor wifiMonitor;
	private TextView timeText;
	private TextView batteryText;
	private ImageView batteryIcon;
	/**
	 * Holds the TimeMonitor this bar listens to; networkMonitor holds the BatteryMonitor.
	 */
	private TimeMonitor batteryMonitor;
	private BatteryMonitor networkMonitor;
	// 运营商
	TextView carrierText;
	/**
	 * Last level from onSignalChanged, kept so the bars can be redrawn once the carrier task sets
	 * simPresent.
	 */
	private int signalLevel;

	public StatusBar(Context context) {
		super(context);
		initViews(context, null);
	}

	public StatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public StatusBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet set) {
		LayoutInflater.from(context).inflate(R.layout.widget_status_bar, this);
		// 网络信号
		signalContainer = (LinearLayout) findViewById(R.id.signalContainer);
		wifiIcon = (ImageView) findViewById(R.id.wifiIcon);
		// 时间
		timeText = (TextView) findViewById(R.id.timeText);
		// 电量
		batteryText = (TextView) findViewById(R.id.batteryText);
		batteryIcon = (ImageView) findViewById(R.id.batteryIcon);
		batteryMaxWidth = getResources().getDimensionPixelSize(R.dimen.status_battery_max_width);
		// 运营商
		carrierText = (TextView) findViewById(R.id.carrierText);
		// The task id is this view's hashCode; the carrier text keeps its inflated content until
		// the task finishes.
		if (TextUtils.isEmpty(carrierName)) {
			// 异步加载运营商
			CarrierNameTask carrierNameTask = new CarrierNameTask(hashCode(), this);
			carrierNameTask.executeTask(new Integer[0]);
		} else {
			carrierText.setText(carrierName);
		}
		// 文字颜色设置
		if (set != null) {
			TypedArray a = context.obtainStyledAttributes(set, R.styleable.StatusBar);
			// The tint defaults to white when the attribute is absent. The code-only constructor
			// passes no attributes, so no tint is applied there.
			applyTint(this, a.getColor(0, Color.WHITE));
			a.recycle();
		}
	}

	/**
	 * Recurses into nested groups. TextViews get a text color and ImageViews get a color filter,
	 * but in the layout editor preview ImageViews are skipped.
	 */
	private void applyTint(ViewGroup viewGroup, int color) {
		if (viewGroup == null) {
			return;
		}
		final int N = viewGroup.getChildCount();
		for (int index = 0; index < N; index++) {
			View child = viewGroup.getChildAt(index);
			if (child instanceof ImageView && !isInEditMode()) {
				ImageView imageView = (ImageView) child;
				imageView.setColorFilter(color);
			} else if (child instanceof TextView) {
				TextView textView = (TextView) child;
				textView.setTextColor(color);
			} else if (child instanceof ViewGroup) {
				// 遍历子节点
				applyTint((ViewGroup) child, color);
			}
		}
	}

	final void updateSignalBars() {
		// No SIM forces −1, so nothing is selected. The last child is excluded from the loop; e.g.
		// level 2 with five children selects indices 0–2, clears 3 and leaves 4 untouched.
		int N = simPresent ? signalLevel : -1;
		Logger.log("statusBar", "onSignalStrengthsChanged  level " + N);
		int childCount = signalContainer.getChildCount();
		for (int index = 0; index < childCount - 1; index++) {
			signalContainer.getChildAt(index).setSelected(index <= N);
		}
	}

	/**
	 * 初始化电量、时间、信号等信息
	 */
	public final void startMonitors() {
		// On the first call the monitor is only constructed and given this listener; later calls
		// re-register the existing one after stopMonitors. onTimeChange then runs directly so the
		// time shows at once.
		if (batteryMonitor == null) {
			batteryMonitor = new TimeMonitor(getContext());
			batteryMonitor.setListener(StatusBar.this);
		} else {
			batteryMonitor.register();
		}
		// 更新时间
		onTimeChange();
		if (networkMonitor == null) {
			networkMonitor = new BatteryMonitor(getContext());
			networkMonitor.setListener(StatusBar.this);
		} else {
			networkMonitor.register();
		}
		// 监听wifi信号
		if (wifiMonitor == null) {
			wifiMonitor = new WifiMonitor(getContext(), StatusBar.this);
		}
		// Unlike the others, the wifi monitor is registered on every call, including the first.
		wifiMonitor.register();
		// 监听SIM卡信号
		if (simMonitor == null) {
			// The first call only constructs the SignalMonitor; startListening runs only on later
			// calls.
			simMonitor = new SignalMonitor(getContext(), StatusBar.this);
		} else {
			simMonitor.startListening();
		}
	}

	public final void setTintColor(int color) {
		applyTint(this, color);
	}

	@Override
	public final void onWifiChanged(int level, boolean isConnect) {
		Logger.log("statusBar", "onWifiChange  hasWifi " + isConnect + " signal " + level);
		if (isConnect) {
			wifiIcon.setVisibility(View.VISIBLE);
			// Levels past the last icon are clamped: with four icons, level 5 shows index 3 and
			// level 1 shows index 1.
			int iconLength = signalIcons.levelIcons.length - 1;
			if (level < iconLength) {
				wifiIcon.setImageResource(signalIcons.levelIcons[level]);
			} else {
				wifiIcon.setImageResource(signalIcons.levelIcons[iconLength]);
			}
		} else {
			wifiIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onSignalChanged(FennelinSignalStrength fennelinSignalStrength) {
		signalLevel = fennelinSignalStrength.getLevel();
		updateSignalBars();
	}

	/**
	 * Every monitor must already exist, so this is only valid after startMonitors.
	 */
	public final void stopMonitors() {
		batteryMonitor.unregister();
		networkMonitor.unregister();
		wifiMonitor.unregister();
		simMonitor.stopListening();
	}

	@Override
	public void onBatteryChange(String level, boolean ac) {
		Logger.log("statusBar", "onBatteryChange  percent " + level);
		batteryText.setText(level);
		// level must be an integer with an optional percent sign, or Integer.valueOf throws
		// NumberFormatException; e.g. "85%" gives 0.85, and with a 40 px maximum the icon becomes
		// 34 px wide.
		float percent = Integer.valueOf(level.replaceAll("%", "")) / 100.0F;
		batteryIcon.getLayoutParams().width = (int) (percent * batteryMaxWidth);
		batteryIcon.requestLayout();
	}

	@Override
	public void onTimeChange() {
		Logger.log("statusBar", "onTimeChange");
		timeText.setText(timeFormat.format(new Date()));
	}
}
