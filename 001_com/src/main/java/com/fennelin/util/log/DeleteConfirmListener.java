/*
 * Confirms deletion of the log selected in LogActivity. It clears the shown text, deletes the
 * file, drops its name from the shared list and refreshes the spinner.
 */
package com.fennelin.util.log;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	private final LogActivity activity;

	DeleteConfirmListener(LogActivity log) {
		activity = log;
	}

	@Override
	public final void onClick(DialogInterface dialog, int res) {
		dialog.cancel();
		activity.logText.setText("");
		String fileName = this.activity.logFiles.get(activity.selectedIndex);
		LogFiles.deleteLogFile(activity.context, fileName);
		activity.logFiles.remove(fileName);
		activity.adapter.notifyDataSetChanged();
	}

}
