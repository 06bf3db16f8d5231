/*
 * Clears hotWordLoading on both paths. Words are stored and shown only when the response is OK and
 * carries a non-null result list. A failed request or a rejected response leaves the current words
 * untouched.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallPaperHotWordEntity;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallPaperHotWordResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the hot words from the server and shows nine of them; any outcome ends the loading.
 */
final class HotWordCallback implements DataCallback {

	final WallPaperSearchAct activity;

	HotWordCallback(WallPaperSearchAct activity) {
		this.activity = activity;
	}

	@Override
	public final void success(Object result) {
		activity.hotWordLoading = false;
		WallPaperHotWordResponse response = (WallPaperHotWordResponse) result;
		if (response != null && response.isOk() && response.results != null) {
			List<String> words = new ArrayList<String>();
			// Words are copied in server order; an entity with a null hotWord adds a null entry.
			for (WallPaperHotWordEntity entity : response.results) {
				words.add(entity.hotWord);
			}
			// The words are stored through the static helper first; the history is reloaded and
			// the hot words refilled only after that.
			WallPaperSearchAct.storeHotWords(activity, words);
			activity.loadHistoryWords();
			activity.fillHotWords();
		}
	}

	@Override
	public final void fail(VolleyError error) {
		activity.hotWordLoading = false;
	}
}
