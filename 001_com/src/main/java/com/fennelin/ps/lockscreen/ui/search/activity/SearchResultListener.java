/*
 * Receives one search response for ThemeAndWallpaperSearchResultAct and writes the three result
 * lists, the requesting flag and the views straight into it. Both callbacks clear requesting
 * first, so another search may start.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchResponse;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.SearchResponseEntity;
import com.fennelin.ps.lockscreen.ui.theme.widget.PlaceholderState;

/**
 * Fills ThemeAndWallpaperSearchResultAct with the wallpapers, themes and DIY (featured) themes
 * found; a failure leaves the reload placeholder.
 */
final class SearchResultListener implements DataCallback {

	final ThemeAndWallpaperSearchResultAct activity;

	SearchResultListener(ThemeAndWallpaperSearchResultAct activity) {
		this.activity = activity;
	}

	@Override
	public final void fail(VolleyError error) {
		activity.requesting = false;
		showReload();
	}

	@Override
	public final void success(Object response) {
		activity.requesting = false;
		// A null response is handled like a network failure.
		if (response == null) {
			showReload();
			return;
		}
		SearchResponseEntity result = ((SearchResponse) response).result;
		activity.wallpapers = result.wallpapers;
		activity.themes = result.themes;
		activity.featuredThemes = result.diyThemes;
		// When all three lists are empty the results area hides. The not-found placeholder appears
		// only on the first load; on later loads the loading bar is left as it was.
		if (activity.wallpapers.isEmpty() && activity.themes.isEmpty() && activity.featuredThemes.isEmpty()) {
			if (activity.firstLoad) {
				activity.loadingBar.setState(PlaceholderState.SEARCH_NULL);
			}
			activity.scrollView.setVisibility(View.GONE);
		} else {
			activity.scrollView.setVisibility(View.VISIBLE);
			activity.loadingBar.setVisibility(View.GONE);
			activity.showResults(activity.wallpapers, activity.themes, activity.featuredThemes);
		}
	}

	private void showReload() {
		// After the first load the placeholder is left untouched, so a failed later search changes
		// nothing on screen.
		if (activity.firstLoad) {
			activity.loadingBar.setState(PlaceholderState.RELOAD);
		}
	}
}
