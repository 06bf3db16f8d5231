package com.fennelin.plugin.theme.container.service;

/**
 * 此接口把所有的外部数据接口都混合在一起
 *
 */
public interface PluginDataInterface extends BatteryChangeListener, TimeChangeListener,
				WeatherChangeListener, LockImgListener, BeautyListener , MissedCallListener, MissedMsgListener{
	
}
