package com.fennelin.ps.lockscreen.ui.setting.util;

import android.content.res.Resources;

import com.fennelin.AppContext;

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
	 * The row title: the string that id names when id is a string resource, else the text.
	 */
	public String title = "";
	
	public boolean hasNew;
	public boolean showArrow;
	
	/**
	 * -1 keeps the label colour of the layout.
	 */
	public int textColor = -1;
	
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
		Resources res = AppContext.getContext().getResources();
		this.title = "string".equals(res.getResourceTypeName(id)) ? res.getString(id) : text;
	}
	
	public SettingItem(int id, String text, SettingGroup group)
	{
		this(id, text);
		this.group = group;
	}
}
