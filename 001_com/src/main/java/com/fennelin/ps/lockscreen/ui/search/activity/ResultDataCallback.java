/*
 * Receives the search response for the combined result screen and switches its views to match. A
 * failure or an empty body leaves a reload placeholder. Three empty result lists leave a
 * no-results placeholder. Anything else is handed to the activity for display. Each outcome first
 * clears the activity's loading flag, so another request may start.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchResponseEntity;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;

final class ResultDataCallback implements DataCallback {

	final SearchResultAct activity;

	ResultDataCallback(SearchResultAct activity) {
		this.activity = activity;
	}

	@Override
	public final void fail(VolleyError error) {
		stopLoading();
		showReload();
	}

	@Override
	public final void success(Object response) {
		stopLoading();
		if (response == null) {
			showReload();
		} else {
			SearchResponse searchResponse = (SearchResponse) response;
			SearchResponseEntity resultEntity = searchResponse.result;
			activity.wallpaperResults = resultEntity.wallpapers;
			activity.themeResults = resultEntity.themes;
			activity.themeResults2 = resultEntity.diyThemes;
			// The scroll view is hidden only when wallpapers, themes and diy themes are all empty;
			// one item in any list is enough to show results.
			if (activity.wallpaperResults.size() <= 0 && activity.themeResults.size() <= 0
					&& activity.themeResults2.size() <= 0) {
				if (activity.hasSearchStarted) {
					activity.loadingBar.setState(PlaceholderState.SEARCH_NULL);
				}
				activity.scrollView.setVisibility(View.GONE);
			} else {
				activity.scrollView.setVisibility(View.VISIBLE);
				activity.loadingBar.setVisibility(View.GONE);
				activity.showResults(activity.wallpaperResults, activity.themeResults, activity.themeResults2);
			}
		}
	}
	
	private void stopLoading() {
		activity.isLoading = false;
	}
	
	/**
	 * The placeholder state changes only after a search has begun; before that the loading bar is
	 * left as it is.
	 */
	private void showReload() {
		if (activity.hasSearchStarted) {
			activity.loadingBar.setState(PlaceholderState.RELOAD);
		}
	}
}
