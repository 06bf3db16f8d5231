/*
 * Renders each PhoneCompatOptionBase as a numbered step in a vertical timeline. Rows are recycled
 * through a StepViewHolder kept in the view tag. Each item is the click listener of its own
 * button, and its enabled flag drives the selected state of the label, the circle and the button.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;

import java.util.List;

final class PhoneCompatStepAdapter extends ItemListAdapter<PhoneCompatOptionBase> {
	final PhoneCompatSettingAct activity;
	public PhoneCompatStepAdapter(PhoneCompatSettingAct act, Context context, List<PhoneCompatOptionBase> items) {
		super(context, items);
		this.activity = act;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		StepViewHolder holder;
		// New rows inflate the layout and cache their child views in the tag; recycled rows reuse
		// the cached views.
		if (convertView == null) {
			holder = new StepViewHolder(this);
			convertView = getInflater().inflate(R.layout.setting_step_item, parent, false);
			holder.middleText = (TextView) convertView.findViewById(R.id.middleText);
			holder.middleCircle = (ImageView) convertView.findViewById(R.id.middleCircle);
			holder.stepTitle = (TextView) convertView.findViewById(R.id.stepTitle);
			holder.stepJumpBtn = (Button) convertView.findViewById(R.id.stepJumpBtn);
			holder.lineTop = convertView.findViewById(R.id.lineTop);
			holder.lineBottom = convertView.findViewById(R.id.lineBottom);
			holder.middleLine = convertView.findViewById(R.id.middleLine);
			convertView.setTag(holder);
		} else {
			holder = (StepViewHolder) convertView.getTag();
		}
		PhoneCompatOptionBase item = getItem(position);
		holder.stepTitle.setText(item.title);
		// Numbering starts at one, so position 0 shows Step1.
		holder.middleText.setText("Step" + (position + 1));
		holder.middleText.setSelected(item.enabled);
		holder.middleCircle.setSelected(item.enabled);
		// The listener and selected states are set on every bind because a recycled row may have
		// shown another item.
		holder.stepJumpBtn.setOnClickListener(item);
		holder.stepJumpBtn.setSelected(item.enabled);
		// The first row hides its top line, and the last row hides its bottom line and drops the
		// middle line. A list with one item takes the first branch, so that item keeps its bottom
		// and middle lines.
		if (position == 0) {
			holder.lineTop.setVisibility(View.INVISIBLE);
			holder.lineBottom.setVisibility(View.VISIBLE);
			holder.middleLine.setVisibility(View.VISIBLE);
		} else if (position == getItems().size() - 1) {
			holder.lineTop.setVisibility(View.VISIBLE);
			holder.lineBottom.setVisibility(View.INVISIBLE);
			holder.middleLine.setVisibility(View.GONE);
		} else {
			holder.lineTop.setVisibility(View.VISIBLE);
			holder.lineBottom.setVisibility(View.VISIBLE);
			holder.middleLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
