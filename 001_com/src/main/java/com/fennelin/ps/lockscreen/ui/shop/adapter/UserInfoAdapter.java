/*
 * Shows a user profile list: row 0 has the avatar, name and badge from userInfo, and every later
 * row shows the masked mobile number. userInfo is a public field that callers set before the list
 * binds. The position alone selects both the layout and the view type.
 */
package com.fennelin.ps.lockscreen.ui.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;

import java.util.List;

public final class UserInfoAdapter extends ItemListAdapter<Object> {

	public UserInfo userInfo = null;

	@Override
	public int getItemViewType(int position) {
		// Two view types keep the header and mobile layouts from being recycled into each other.
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public UserInfoAdapter(Context context, List<Object> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (position == 0) {
			view = getInflater().inflate(R.layout.list_item_user_info, null);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.goods_icon);
			ImageView badgeImg = (ImageView) view
					.findViewById(R.id.user_info_titleImg);
			TextView title = (TextView) view
					.findViewById(R.id.user_info_title_text);

            userInfo.showUserIcon(ivIcon);

			title.setText(userInfo.getUserNameWidthDefalVal());
            userInfo.showBadgeImg(badgeImg);

		} else {
			view = getInflater().inflate(R.layout.list_item_user_info_mobile,
					null);
			View divider_1 = view.findViewById(R.id.divider_1);
			View divider_2 = view.findViewById(2131493546);
			TextView mobile = (TextView) view
					.findViewById(R.id.user_info_mobile);
			// Missing numbers and numbers shorter than 11 chars are hidden; otherwise both
			// dividers are hidden and the number is shown.
			if (userInfo == null || TextUtils.isEmpty(userInfo.mobile)
					|| userInfo.mobile.length() < 11) {
				mobile.setVisibility(View.GONE);
			} else {
				divider_2.setVisibility(View.GONE);
				divider_1.setVisibility(View.GONE);
				// Masks the fourth to seventh chars, e.g. 12345678901 becomes 123****8901.
				String number = userInfo.mobile.substring(0, 3) + "****"
						+ userInfo.mobile.substring(7);
				mobile.setText(number);
			}
		}
		return view;
	}

}
