package com.fennelin.plugin.theme.container.service.impl;

import android.graphics.Bitmap;

/**
 * One forecast entry with separate day and night fields, each having text values plus bitmap and
 * resource-id icons.
 */
public class Weather$WForcastInfo {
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
