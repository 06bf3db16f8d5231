/*
 * Feeds an expandable list from fixed coin-task tables. It has four groups, and each group's
 * children are the CHILD_ITEMS row at the same index as its GROUP_TITLES entry. The first three
 * groups are type 0: they show a title header and children whose reward text is coloured. The last
 * group is type 1: it has an empty spacer header and numbered note rows. getGroupType picks the
 * layout for both headers and children, so both type counts are 2.
 */
package com.fennelin.ps.lockscreen.ui.shop.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;

/** 赚取金币的任务集合 */
public final class CoinTaskAdapter extends BaseExpandableListAdapter {

	Context context;
	/**
	 * Order matches the CHILD_ITEMS rows; the blank fourth title belongs to the notes group, whose
	 * header is drawn as a spacer instead of text.
	 */
	private static final String[] GROUP_TITLES = { "每日任务", "不定期任务", "一次性任务",
			"" };

	/**
	 * Rows of the last group carry empty rewards and are rendered as numbered notes, so only their
	 * description is shown.
	 */
	private static final CoinTask[][] CHILD_ITEMS = {
			{
					new CoinTask("每日签到，获得", "5金币"),
					new CoinTask("连续2日签到，获得", "8金币"),
					new CoinTask("连续3日签到，获得", "10金币"),
					new CoinTask("连续4日签到，获得", "12金币"),
					new CoinTask("连续5日签到，获得", "15金币"),
					new CoinTask("每日首次下载新主题，获得", "5金币"),
					new CoinTask("每日首次设置壁纸，获得", "5金币"),
					new CoinTask("每日首次分享主题到社交网络，获得", "5金币"),
					new CoinTask("每日首次分享壁纸到社交网络，获得", "5金币"), },
			{
					new CoinTask("成功邀请一位好友，获得", "30金币"),
					new CoinTask("下载广告应用，获得", "10+金币"),
					new CoinTask("更新最新版无敌锁屏，获得", "20金币"), },
			{
					new CoinTask("首次绑定手机号，获得", "50金币"),
					new CoinTask("绑手机号时首次填写邀请码，获得", "30金币"),
					new CoinTask("首次给无敌锁屏好评，获得", "20金币"), },
			{
					new CoinTask("用户绑定手机号之后才能参与金币奖励活动", ""),
					new CoinTask("下载应用须安装并打开后才能获得金币", ""),
					new CoinTask("虚拟商品兑换在3个工作日内完成，实体商品送达时间以物流为准", ""),
					new CoinTask("本活动最终解释权归本公司所有，官方QQ群：100000000", ""), } };

	private LayoutInflater inflater;

	public CoinTaskAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// Spacer height for the notes header, 35dp converted to pixels, e.g. 105 px at density
		// 3.0; it is set here before any getGroupView call uses it.
		itemHeight = (int) (35 * this.context.getResources().getDisplayMetrics().density);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return CHILD_ITEMS[groupPosition][childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Children take their group's type, so the list never offers a note row a recycled task
		// row, or the reverse.
		return getGroupType(groupPosition);
	}

	@Override
	public int getChildTypeCount() {
		return 2;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		CoinTask task = CHILD_ITEMS[groupPosition][childPosition];
		int type = getGroupType(groupPosition);
		View view = convertView;
		if (type == 0) {
			TextView textView = (TextView) inflater.inflate(
					R.layout.list_item_task_coin_child, null);
			textView.setText(task.description + task.reward);
			Spannable span = new SpannableString(textView.getText());
			// 前景色 ＝ 字体颜色
			span.setSpan(new ForegroundColorSpan(0xFFFFC600),
					task.description.length(), textView.getText().toString()
							.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(span);
			return textView;
		} else if (type == 1) {
			view = inflater.inflate(R.layout.list_item_point_child, null);
			TextView tvNumber = (TextView) view.findViewById(R.id.point_number);
			TextView tvDescription = (TextView) view
					.findViewById(R.id.point_description);
			// Notes are numbered from 1 by their position within the group.
			tvNumber.setText((childPosition + 1) + "");
			tvDescription.setText(task.description);
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return CHILD_ITEMS[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return GROUP_TITLES[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return GROUP_TITLES.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupType(int groupPosition) {
		// Groups 0 to 2 are task groups (type 0); group 3 (the notes) and any higher index are
		// type 1.
		return groupPosition <= 2 ? 0 : 1;
	}

	@Override
	public int getGroupTypeCount() {
		return 2;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		int type = getGroupType(groupPosition);
		if (type == 0) {
			TextView textView = (TextView) inflater.inflate(
					R.layout.list_item_task_coin_group, null);
			textView.setText(GROUP_TITLES[groupPosition]);
			return textView;
		} else if (type == 1) {
			view = new View(context);
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
		}
		return view;
	}

	private int itemHeight;

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
