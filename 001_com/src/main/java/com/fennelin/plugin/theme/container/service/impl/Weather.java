/*
 * Plain data holder for current weather readings plus a list of forecast entries, with no
 * behaviour of its own; callers fill and read the public fields directly.
 */
package com.fennelin.plugin.theme.container.service.impl;

import android.graphics.Bitmap;

import java.util.List;

public class Weather {
	public String city;
	public String week;
	public String icon;
	/**
	 * Icons exist both as decoded bitmaps and as resource ids, in big and small sizes.
	 */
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
	/**
	 * One WForcastInfo per forecast entry; the field stays null until a caller assigns a list.
	 */
	public List<WForcastInfo> forcastInfos;

	/**
	 * Each entry keeps separate day and night readings, each with its own icon string, bitmaps and
	 * resource ids.
	 */
	public static class WForcastInfo {
		public String week;
		public String dayWeather;
		public String dayWindDirection;
		public String dayWindPower;
		public String dayTemp;
		public String dayIcon;
		public Bitmap dayBigIcon;
		public Bitmap daySmallIcon;
		public int dayBigIconRes;
		public int daySamllIconRes;
		public String nightWeather;
		public String nightWindDirection;
		public String nightWindPower;
		public String nightTemp;
		public String nightIcon;
		public Bitmap nightBigIcon;
		public Bitmap nightSmallIcon;
		public int nightSmallIconRes;
		public int nightBigIconRes;
	}

}
