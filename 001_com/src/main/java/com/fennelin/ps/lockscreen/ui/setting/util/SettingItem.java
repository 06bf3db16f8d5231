package com.fennelin.ps.lockscreen.ui.setting.util;

public final class SettingItem {
	
	public SettingGroup group;
	
	public boolean checked;
	public boolean visible;
	public int position = -1;
	
	public String subtitle = "";
	
	public int iconRes;
	
	public String text = "";
	
	public int id;
	
	public String hint = "";
	
	/**
	 * Every public constructor passes through here, so id is always set; the strings default to
	 * empty, never null.
	 */
	private SettingItem(int id)
	{
		this.id = id;
	}
	
	public SettingItem(int id, String text)
	{
		this(id);
		this.text = text;
	}
	
	public SettingItem(int id, String text, SettingGroup group)
	{
		this(id, text);
		this.group = group;
	}
}
