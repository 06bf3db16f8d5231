/*
 * List response of DIY works whose getResults never returns null: when results is unset, it
 * creates and keeps an empty list.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import com.fennelin.ps.lockscreen.service.data.response.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * DIY作品列表response
 */
public final class DIYWorksListResponse extends BaseListResponse {

	public final int getCount() {
		return count;
	}

	/**
	 * Private with no setter here; getCount returns whatever value it holds.
	 */
	private int count;

	// 作品列表
	public List<ThemeEntity> results;

	@Override
	public final List<ThemeEntity> getResults() {
		if (results == null) {
			results = new ArrayList<ThemeEntity>();
		}
		return results;
	}
}
