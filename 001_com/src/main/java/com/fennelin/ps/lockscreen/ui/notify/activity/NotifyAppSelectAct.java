/*
 * Screen where the user ticks which apps' notifications are watched. initContent starts
 * NotifyAppLoadTask, which later sets the list's adapter. Row taps and the select-all control flip
 * the checked flag on AppNotifyInfo entries and redraw the counter through updateSelectionState.
 * Selections reach NotifyManager.setDetectPkgs only in handleBack, so nothing is saved until the
 * screen is left.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.notify.ad.AppListAdapter;
import com.fennelin.ps.lockscreen.ui.notify.model.AppNotifyInfo;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用通知栏列表提示选择
 */
public class NotifyAppSelectAct extends StatusBarAct implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView countText;
	private TextView selectAllText;
	private ImageView selectAllIcon;
	/**
	 * Tracks whether every item is checked. updateSelectionState recomputes it and the select-all
	 * click toggles it.
	 */
	private boolean allSelected;
	ListView listView;
	/**
	 * Assigned by NotifyAppLoadTask.onPostExecute and null until then; handleBack checks for null
	 * before saving.
	 */
	AppListAdapter appAdapter;
	ThemeLoadingBar loadingBar;
	private NotifyAppLoadTask loadTask;

	@Override
	public final int getLayoutId() {
		return 2130903184;
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		TitleBarView titleBar = (TitleBarView) findViewById(R.id.titlebar);
		titleBar.setBackIcon(2130837511);
		titleBar.setTitle("应用消息提示");
		titleBar.setRightVisibility(View.GONE);

		countText = (TextView) findViewById(R.id.count);
		selectAllText = (TextView) findViewById(R.id.select_all_text);
		selectAllIcon = (ImageView) findViewById(R.id.select_all_icon);
		findViewById(R.id.select_all).setOnClickListener(this);

		loadingBar = (ThemeLoadingBar) findViewById(R.id.loading_bar);
		loadingBar.setState(PlaceholderState.LOADING);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		loadTask = new NotifyAppLoadTask(this);
		loadTask.execute();
	}

	/**
	 * Counts the entries whose checked flag is set, and needs appAdapter to be assigned.
	 */
	final int countSelected() {
		int count = 0;
		for (AppNotifyInfo info : appAdapter.getItems()) {
			if (info.checked) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Resets allSelected and the icon first, then sets them again only when the count equals the
	 * item count. A nonzero count appends the formatted count to the same string used for zero,
	 * and only the appended part is grey. For example, a 5-character base and a 4-character count
	 * give a span from index 5 to 9.
	 */
	void updateSelectionState(int selectedCount) {
		allSelected = false;
		selectAllIcon.setImageResource(2130837933);
		if (selectedCount == 0) {
			countText.setText(getString(2131165345));
		} else {
			String count = String.format(getString(2131165344),
					selectedCount);
			String part1 = getString(2131165345);
			String total = part1 + count;
			SpannableString ss = new SpannableString(total);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#b7b7b7")),
					part1.length(), total.length(), 33);
			countText.setText(ss);

			if (selectedCount == appAdapter.getItems().size()) {
				allSelected = true;
				selectAllIcon.setImageResource(2130837934);
			}
		}
		selectAllText.setText(allSelected ? "反选" : "全选");
	}

	/**
	 * Finishes first, then cancels the loader and saves the checked packages. If loading never
	 * completed, appAdapter is null and the detect list is left as it was.
	 */
	@Override
	public final void handleBack() {
		finish();
		try {
			if (loadTask != null) {
				loadTask.cancel(true);
			}
		} catch (Exception e) {
		}

		if (appAdapter != null) {
			List<AppNotifyInfo> infos = appAdapter.getItems();
			List<String> pkgs = new ArrayList<String>();
			for (AppNotifyInfo info : infos) {
				if (info.checked) {
					pkgs.add(info.pkg);
				}
			}
			NotifyManager.getInstance().setDetectPkgs(pkgs);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_all:
			// This toggles rather than sets, so a second tap while all items are selected clears
			// every item.
			allSelected = !allSelected;
			List<AppNotifyInfo> infos = appAdapter.getItems();
			for (AppNotifyInfo info : infos) {
				info.checked = allSelected;
			}
			appAdapter.notifyDataSetChanged();
			// Passing infos.size() drives updateSelectionState into its all-selected branch, which
			// keeps the icon and label consistent.
			if (allSelected) {
				updateSelectionState(infos.size());
			} else {
				updateSelectionState(0);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No header views are added to this list, so the ListView position indexes the adapter's
		// items directly.
		AppNotifyInfo info = appAdapter.getItems().get(position);
		info.checked = !info.checked;
		appAdapter.notifyDataSetChanged();
		int selectedCount = countSelected();
		updateSelectionState(selectedCount);
	}
}
