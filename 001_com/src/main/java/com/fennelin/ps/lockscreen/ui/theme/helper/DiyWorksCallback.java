/*
 * Receives the network list of DIY works for the panel and swaps it in only when it holds at least
 * four entries, so a shorter or failed reply leaves the locally queried works on screen.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.theme.DIYWorksListResponse;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;

import java.util.List;

final class DiyWorksCallback implements DataCallback {
	final DiyWorksPanel owner;

	DiyWorksCallback(DiyWorksPanel owner) {
		this.owner = owner;
	}

	@Override
	public void fail(VolleyError error) {
	}

	@Override
	public void success(Object json) {
		DIYWorksListResponse response = (DIYWorksListResponse) json;
        List<ThemeEntity> works = response != null ? response.getResults() : null;
        if (response != null && works != null && works.size() >= 4) {
            this.owner.diyWorks = works;
            this.owner.refreshThumbnails();
        }

	}

}
