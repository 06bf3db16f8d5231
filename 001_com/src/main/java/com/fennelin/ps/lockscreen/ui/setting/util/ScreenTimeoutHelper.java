/*
 * Maps the system screen-off timeout, read once in the constructor, to a label from two parallel
 * resource arrays of labels and values.
 */
package com.fennelin.ps.lockscreen.ui.setting.util;

import android.content.Context;
import android.provider.Settings;

import com.fennelin.ps.lockscreen.R;

public final class ScreenTimeoutHelper {
	
	private int timeout;
	
	private String[] entries;
	private String[] values;

	public ScreenTimeoutHelper(Context context) {
		entries = context.getResources().getStringArray(R.array.screen_timeout_labels);
		values = context.getResources().getStringArray(R.array.screen_timeout_values);
		timeout = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);
	}
	
	public final String getCurrentLabel()
	{
		int index = getCurrentIndex();
		return entries[index];
	}
	
	/**
	 * Picks the last index whose value is no greater than the timeout, so values are assumed to be
	 * in ascending order. For example, a timeout of 45000 against 15000, 30000 and 60000 gives
	 * index 1. A timeout below every value, or 0 when the setting is missing, gives index 0.
	 */
	public final int getCurrentIndex()
	{
		int t = 0;
		for (int i = 0; i < values.length; i++) {
			long timeout = Long.parseLong(values[i].toString());
			if (this.timeout >= timeout) {
				t = i;
			}
		}
		
		return t;
	}
	
	public final String[] getValues()
	{
		return values;
	}
	
	public final String[] getEntries()
	{
		return entries;
	}
}
