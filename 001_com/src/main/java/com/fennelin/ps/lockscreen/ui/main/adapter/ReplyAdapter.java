/*
 * Feeds the feedback list with a synthetic welcome reply at position 0, followed by the
 * conversation's replies. Each row uses the received or sent bubble layout depending on the reply
 * type. Every row shows the content plus a time label: today with the time for replies from the
 * current day, or month-day with the time for earlier days.
 */
package com.fennelin.ps.lockscreen.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ReplyAdapter extends ItemListAdapter<Reply> {

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
	private final String welcomeText = "亲，您在使用无敌锁屏时有任何问题或建议都可以告诉我，" +
			"我们会第一时间看到您的反馈并为您解决问题的呦~";
	private final String welcomeKey = "FIRST_FEEDBACK_TIME";
	private Reply welcomeReply;

	public ReplyAdapter(Context context, List<Reply> data) {
		super(context, data);
		// The welcome timestamp is saved on first use, so the welcome entry keeps the same time on
		// later visits.
		long welcomeTime = PrefsHelper.getLong(welcomeKey, 0);
		if (welcomeTime == 0) {
			welcomeTime = System.currentTimeMillis();
			PrefsHelper.setLong(welcomeKey, welcomeTime);
		}
		welcomeReply = new Reply(welcomeText, null, "dev_reply", welcomeTime);
	}

	@Override
	public int getCount() {
		// Adds one extra row for the welcome reply, so data item i appears at position i + 1.
		return super.getCount() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Reply rely;
		if (position == 0) {
			rely = welcomeReply;
		} else {
			rely = getItem(position - 1);
		}
		// A new row is inflated on every call and convertView is ignored, since a recycled row may
		// have the other layout.
		if ("dev_reply".equals(rely.type)) {
			convertView = getInflater().inflate(R.layout.item_for_feedback_rec, parent, false);
		} else {
			convertView = getInflater().inflate(R.layout.item_for_feedback_send, parent, false);
		}
		// display content
		TextView contentView = (TextView) convertView.findViewById(R.id.feedback_edit_content);
		contentView.setText(rely.content);
		// handling time
		TextView timeView = (TextView) convertView.findViewById(R.id.item_feedback_time);
		long createdAt = rely.created_at;
		Date atDate = new Date(createdAt);
		String[] atArray = dateFormat.format(atDate).split("-");
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		boolean isYearEqual = Integer.parseInt(atArray[0]) == now.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1. A reply from the current day at 09:05 shows
		// the today label and 09:05. One from an earlier day shows its MM-dd, a newline, then
		// 09:05.
		boolean isMonthEqual = (Integer.parseInt(atArray[1]) == now.get(Calendar.MONTH) + 1);
		boolean isDateEqual = (Integer.parseInt(atArray[2]) == now.get(Calendar.DATE));
		if (isYearEqual && isMonthEqual && isDateEqual) {
			timeView.setText(String.format("今天\n%s", timeFormat.format(atDate)));
		} else {
			timeView.setText(String.format("%s\n%s", atArray[1] + "-" + atArray[2], timeFormat.format(atDate)));
		}
		return convertView;
	}
}
