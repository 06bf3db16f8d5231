/*
 * Displays MessageEntity items as message rows showing sender, avatar, badge, content, time and a
 * theme cover. getView reuses rows through MessageViewHolder and adapts each row with two checks.
 * Admin messages get the admin colour, a fixed name and the default avatar. The message type
 * decides whether content text or the good mark appears and whether the cover is shown. Colours
 * are read once in the constructor, and formatDateTime labels times relative to the day and year
 * captured there.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.MessageEntity;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 消息列表adapter
 */
public final class MessageListAdapter extends BaseAdapter {
	private List<MessageEntity> messages;
	private LayoutInflater inflater;
	/**
	 * Name colours are resolved once at construction, so binding a row does not look them up
	 * again.
	 */
	private int adminColor;
	private int userColor;
	private int systemColor;
	/**
	 * Reused by formatDateTime, which overwrites its time on each call; today and thisYear stay
	 * fixed at the values from when the adapter was created.
	 */
	private Calendar calendar;
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat timeFormat;
	private SimpleDateFormat shortDateFormat;
	private int today;
	private int thisYear;

	public MessageListAdapter(Context context, List<MessageEntity> messages) {
		inflater = LayoutInflater.from(context);
		this.messages = messages;
		systemColor = context.getResources().getColor(R.color.app_default_color);
		userColor = context.getResources().getColor(R.color.msg_user_color);
		adminColor = context.getResources().getColor(R.color.msg_admin_color);
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		today = calendar.get(Calendar.DAY_OF_YEAR);
		thisYear = calendar.get(Calendar.YEAR);
		timeFormat = new SimpleDateFormat("HH:mm");
		dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		shortDateFormat = new SimpleDateFormat("MM/dd");
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
		if (convertView == null) {
			holder = new MessageViewHolder();

			convertView = inflater.inflate(R.layout.message_list_item_layout, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_view);
			holder.badge = (ImageView) convertView.findViewById(R.id.badge_icon);
			holder.adminMark = (ImageView) convertView.findViewById(R.id.admin_mark_view);
			holder.cover = (ImageView) convertView.findViewById(R.id.theme_cover_view);
			holder.goodMark = (ImageView) convertView.findViewById(R.id.good_mark_view);
			holder.nameView = (TextView) convertView.findViewById(R.id.nick_name_view);
			holder.contentView = (TextView) convertView.findViewById(R.id.message_view);
			holder.timeView = (TextView) convertView.findViewById(R.id.date_view);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		MessageEntity message = messages.get(position);
		// An empty user name is replaced inside the entity itself, so the fallback stays on that
		// MessageEntity after this call.
		if (TextUtils.isEmpty(message.userName)) {
			message.userName = "游客";
		}
		holder.nameView.setText(message.userName);
		// Admin rows replace the name just set with a fixed label. Both branches set the admin
		// mark visibility and the name colour, so a recycled row does not keep the previous row's
		// state.
		if (message.admin) {//管理员
			holder.adminMark.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(adminColor);
			holder.nameView.setText("系统管理员");
			holder.avatar.setImageResource(R.drawable.default_m_d_avatar);
			UserInfo.showBadgeImg(holder.badge, "");
		} else {//普通用户
			holder.adminMark.setVisibility(View.GONE);
			holder.nameView.setTextColor(userColor);
			UserInfo.showUserIcon(holder.avatar, message.icon);
			UserInfo.showBadgeImg(holder.badge, message.badge);
		}

		// For a good-type message, the content is hidden with INVISIBLE, keeping its space, and
		// the good mark is shown; other types show the content text instead.
		if (message.type == MessageEntity.MESSAGE_GOOD) {
			holder.goodMark.setVisibility(View.VISIBLE);
			holder.contentView.setVisibility(View.INVISIBLE);
		} else {
			holder.goodMark.setVisibility(View.GONE);
		    holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(message.content);
		}
		holder.timeView.setText(formatDateTime(message.createTime));
		// Invitation messages hide the cover with INVISIBLE, and every other type shows the small
		// cover from themeImg.
		if (message.type == MessageEntity.MESSAGE_INVITAT) {
		    holder.cover.setVisibility(View.INVISIBLE);
		} else {
			holder.cover.setVisibility(View.VISIBLE);
			ThemeEntity.showSmallCover(holder.cover, message.themeImg);
		}
		return convertView;
	}

	/**
	 * The construction day gets the today prefix with HH:mm, and a day of year one less in the
	 * same year gets the yesterday prefix. Other days this year get MM/dd HH:mm, and any other
	 * year gets yyyy/MM/dd HH:mm.
	 */
	private String formatDateTime(long oldTime) {
		StringBuffer sb = new StringBuffer();
		calendar.setTimeInMillis(oldTime);
		int theday = calendar.get(Calendar.DAY_OF_YEAR);
		int year = calendar.get(Calendar.YEAR);
		if (year == thisYear) {
			if (today == theday) {
				sb.append("今天 ").append(timeFormat.format(calendar.getTime()));
			} else if (today - theday == 1) {
				sb.append("昨天 ").append(timeFormat.format(calendar.getTime()));
			} else {
				sb.append(shortDateFormat.format(calendar.getTime())).append(" ").append(timeFormat.format(calendar.getTime()));
			}
		} else {
			sb.append(dateFormat.format(calendar.getTime())).append(" ").append(timeFormat.format(calendar.getTime()));
		}
		return sb.toString();
	}
}
