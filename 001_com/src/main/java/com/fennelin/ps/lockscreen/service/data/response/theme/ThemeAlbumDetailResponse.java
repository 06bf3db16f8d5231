/*
 * Response whose getResults never returns null: a missing list is replaced, once, by an empty list
 * stored in the field.
 */
package com.fennelin.ps.lockscreen.service.data.response.theme;

import com.fennelin.ps.lockscreen.service.data.response.BaseListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题专辑下的主题列表response
 */
public final class ThemeAlbumDetailResponse extends BaseListResponse<ThemeEntity> {

	public List<ThemeEntity> results;

	@Override
	public final List<ThemeEntity> getResults() {
		if (results == null) {
			results = new ArrayList<ThemeEntity>();
		}
		return results;
	}
}
