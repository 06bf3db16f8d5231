package com.fennelin.plugin.theme.container.service.impl;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Icons come either as bitmaps or as resource ids; forcastInfos holds per-day entries.
 */
public class Weather {
	public String city;
	public String week;
	public String icon;
	public Bitmap bigIcon;
	public Bitmap smallIcon;
	public int bigIconRes;
	public int smallIconRes;
	public String weather;
	public String humidity;
	public String temp;
	public String aqi;
	public String aqiLevel;
	public String releaseTime;
	public List<Weather$WForcastInfo> forcastInfos;

}
