package com.fennelin.ps.lockscreen.service.data.manager;

import com.fennelin.plugin.theme.container.service.BatteryChangeListener;
import com.fennelin.plugin.theme.container.service.MissedCallListener;
import com.fennelin.plugin.theme.container.service.MissedMsgListener;
import com.fennelin.plugin.theme.container.service.TimeChangeListener;

/**
 * 状态监听器
 */
public interface StatusListener extends BatteryChangeListener, MissedCallListener, MissedMsgListener, TimeChangeListener, ImageListCallback, WeatherCallback {
}
