/*
 * Alert dialog builder listing home.items so the user can choose a launcher. A tap saves the
 * chosen package and activity names under LAUNCHER and LAUNCHER_ACTIVITY, dismisses the dialog and
 * passes both names to home.releaseLock. show() sets home.dialogShown and onDismiss clears it, so
 * the flag stays true while the dialog is up.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.ui.home.adapter.HomeItemAdapter;
import com.fennelin.ps.lockscreen.ui.home.autostart.HomeAppInfo;

public final class LauncherChooserDialog extends AlertDialog.Builder implements DialogInterface.OnDismissListener,
		AdapterView.OnItemClickListener {
	private AlertDialog dialog;
	private Context context;
	final LockHome home;

	
	private LauncherChooserDialog(LockHome home, Context context) {
		super(context);
		this.home = home;
		this.context = context;
		setTitle("请选择您喜欢的桌面");
		ListView listView = new ListView(this.context);
		ColorDrawable divider = new ColorDrawable(-12303292);
		listView.setDivider(divider);
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(this);
		HomeItemAdapter itemAdapter = new HomeItemAdapter(this.context,
				home.items);
		listView.setAdapter(itemAdapter);
		setView(listView);
	}
	
	/**
	 * The byte argument is ignored; this only forwards to the private constructor.
	 */
	LauncherChooserDialog(LockHome home, Context context, byte b) {
		this(home, context);
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		home.dialogShown = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes home.items, which matches the shown rows only while that field is still
		// the list given to the adapter.
		HomeAppInfo app = (HomeAppInfo) this.home.items
				.get(position);
		String pkg = app.getPackageName();
		String cls = app.getActivityName();
		PrefsHelper.setString("LAUNCHER", pkg);
		PrefsHelper.setString("LAUNCHER_ACTIVITY", cls);
		// dialog is assigned in show(), which must run before any row can be tapped.
		this.dialog.dismiss();
		this.home.releaseLock(pkg, cls);
	}

	/**
	 * @see android.app.AlertDialog.Builder#show()
	 */
	@Override
	public AlertDialog show() {
		this.home.dialogShown = true;
		this.dialog = super.show();
		this.dialog.setOnDismissListener(this);
		return this.dialog;
	}

}
