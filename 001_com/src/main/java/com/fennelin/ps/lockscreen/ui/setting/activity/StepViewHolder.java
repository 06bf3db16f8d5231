/*
 * Caches one step row's child views, so PhoneCompatStepAdapter need not call findViewById again
 * when rows are recycled.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class StepViewHolder {
	TextView middleText, stepTitle;
	ImageView middleCircle;
	Button stepJumpBtn;
	View lineTop, lineBottom, middleLine;
	final PhoneCompatStepAdapter owner;

	StepViewHolder(PhoneCompatStepAdapter adapter) {
		this.owner = adapter;
	}
}
