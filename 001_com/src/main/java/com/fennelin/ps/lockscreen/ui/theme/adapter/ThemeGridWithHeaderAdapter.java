/*
 * Puts a header at position 0 and a footer at the last position around the three-per-row theme
 * grid, shifting grid rows down by one. The header shows the theme info's name and path and a row
 * of digit images spelling out the theme count.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeInfo;

import java.util.List;

/**
 * 带头部和底部的主题网格适配器
 */
public final class ThemeGridWithHeaderAdapter extends ThemeGridAdapter {

	private View headerView;
	private View footerView;

	public ThemeGridWithHeaderAdapter(Context context, List<ThemeEntity> items, ThemeInfo info) {
		super(context, items);
		LayoutInflater inflater = LayoutInflater.from(context);

		headerView = inflater.inflate(2130903229, null);
		if (info != null) {
			((TextView) headerView.findViewById(R.id.md_name)).setText(info.name);
			((TextView) headerView.findViewById(R.id.md_info)).setText(info.path);
			// The count indicator is built here only when info is given, but replaceList rebuilds
			// it every time.
			updateIndicator(items);
		}

		footerView = LayoutInflater.from(context).inflate(2130903139, null);
	}

	private void updateIndicator(List<ThemeEntity> items) {
		// Rebuild indicator
		LinearLayout indicator = (LinearLayout) headerView.findViewById(R.id.md_indicator);
		indicator.removeAllViews();
		int sum = items.size(); // 获取主题包中的主题总数
		// Each decimal digit of the count becomes one image, so 12 themes give two images, for 1
		// and then 2.
		char[] digits = String.valueOf(sum).toCharArray();
		for (char d : digits) {
			ImageView number = new ImageView(context);
			int resId;
			switch (d) {
			case '1':
				resId = 2130837939;
				break;
			case '2':
				resId = 2130838129;
				break;
			case '3':
				resId = 2130838115;
				break;
			case '4':
				resId = 2130837692;
				break;
			case '5':
				resId = 2130837671;
				break;
			case '6':
				resId = 2130838023;
				break;
			case '7':
				resId = 2130837985;
				break;
			case '8':
				resId = 2130837586;
				break;
			case '9':
				resId = 2130837922;
				break;
			// The default branch serves the digit 0.
			default:
				resId = 2130838240;
			}
			number.setImageResource(resId);
			indicator.addView(number);
		}
	}

	@Override
	public void replaceList(final List<ThemeEntity> themeEntities) {
		super.replaceList(themeEntities);
		updateIndicator(themeEntities);
	}

	@Override
	public int getCount() {
		// Two extra positions hold the header and footer: 7 themes make 3 rows, so the list shows
		// 5 positions.
		return super.getCount() + 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (position == 0) {
			return headerView;
		} else if (position == getCount() - 1) {
			return footerView;
		} else {
			// Position minus one maps back to the grid row; a recycled header or footer passed in
			// has no holder tag, so the base inflates a new row instead.
			return super.getView(position - 1, convertView, viewGroup);
		}
	}
}
