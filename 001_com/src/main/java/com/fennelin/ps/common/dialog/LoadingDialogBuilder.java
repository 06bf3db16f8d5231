/*
 * Builds a loading dialog whose title and button are exposed through public fields, which stay
 * null until createContentView runs during buildDialog. The button dismisses the dialog through
 * the base onClick.
 */
package com.fennelin.ps.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;

public final class LoadingDialogBuilder extends DialogBuilder {

	public TextView titleView;
	public Button button;


	public LoadingDialogBuilder(Context context) {
		super(context);
	}

	@Override
	protected final View createContentView() {
		View dialogLayout = inflateLayout(R.layout.dialog_loading);
		titleView = (TextView) dialogLayout.findViewById(R.id.dialog_title);
		button = (Button) dialogLayout.findViewById(R.id.dialog_reset);
		button.setOnClickListener(this);
		return dialogLayout;
	}
}
