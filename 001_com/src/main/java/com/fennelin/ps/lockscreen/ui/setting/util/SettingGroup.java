/*
 * Ordered list of setting items with an empty title. getType classifies the group by its first
 * item's id: 2 for the protect switch, 1 for the theme button, otherwise 0.
 */
package com.fennelin.ps.lockscreen.ui.setting.util;

import com.fennelin.ps.lockscreen.R;

import java.util.ArrayList;
import java.util.List;

public final class SettingGroup {
	
	public List<SettingItem> items;
	public String title;
	
	public SettingGroup()
	{
		items = new ArrayList<SettingItem>();
		
		title = "";
	}
	
	public final int getType()
	{
		// Calling this on an empty group throws, because items.get(0) has no element.
		int id = items.get(0).id;
		switch(id)
		{
		case R.id.text_protect_switch:
			return 2;
		case R.id.button_theme_use: 
			return 1;
		default:
			return 0;
		}
	}
	
	public final void addItem(SettingItem item)
	{
		items.add(item);
	}
}
