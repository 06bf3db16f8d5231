/*
 * Base row for the setup guide list, holding a title, a summary and a checked flag. Subclasses
 * override the click and may compute checked differently.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.view.View;

class GuideItem implements View.OnClickListener {
	
	public GuideItem(String t, String d, boolean c) {
		this.title = t;
		this.summary = d;
		this.checked = c;
	}

	String title, summary;
	boolean checked;
	
	protected boolean isChecked() {
		return checked;
	}
	
	@Override
	public void onClick(View view){
		
	}
}
