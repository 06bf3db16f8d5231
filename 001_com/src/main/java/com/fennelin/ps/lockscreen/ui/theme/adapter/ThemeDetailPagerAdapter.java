/*
 * Pages through a theme list, building each detail fragment on demand with the theme and its page
 * index in the fragment's arguments.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.ui.theme.fragment.ThemeDetailFrag;

import java.util.List;

public final class ThemeDetailPagerAdapter extends FragmentStatePagerAdapter {

	private List<ThemeEntity> entities;
	private Context context;

	public ThemeDetailPagerAdapter(Context context, FragmentManager fm, List<ThemeEntity> entities) {
		super(fm);
		this.context = context;
		this.entities = entities;
	}

	@Override
	public int getCount() {
		// Reads the held list directly, so the count follows any later change made to that same
		// list.
		return entities.size();
	}

	@Override
	public Fragment getItem(int i) {
		final ThemeEntity entity = entities.get(i);
		Bundle args = new Bundle();
		args.putParcelable("KEY_THEME", entity);
		args.putInt("KEY_PAGE", i);
		return Fragment.instantiate(context, ThemeDetailFrag.class.getName(), args);
	}

	/**
	 * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, because a
	 * fragment that is already built cannot be refreshed in place.
	 */
	@Override
	public int getItemPosition(Object object) {
		// Fragment无法根据position刷新数据
		return POSITION_NONE;
	}
}
