/*
 * Keeps LogActivity's selectedIndex in step with the spinner and loads the chosen log file's
 * contents into the text view; DeleteConfirmListener later reads that index.
 */
package com.fennelin.util.log;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectListener implements AdapterView.OnItemSelectedListener{

	private final LogActivity activity;

	ItemSelectListener(LogActivity log) {
		activity = log;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.activity.selectedIndex = position;
		this.activity.logText.setText(LogFiles.readFile(activity.context, this.activity.logFiles.get(position)));
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}
}
