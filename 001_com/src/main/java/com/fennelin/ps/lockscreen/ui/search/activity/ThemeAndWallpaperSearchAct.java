/*
 * Specializes the shared search screen for themes and wallpapers. History and hot words come from
 * SearchHistory, and the network check requests fresh hot words. Each search opens
 * ThemeAndWallpaperSearchResultAct with the keyword and the search type. The history string uses
 * the same ";"-joined form that the result screen reads and writes.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;
import com.fennelin.ls.common.module.common.search.SearchHistory;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThemeAndWallpaperSearchAct extends SearchBaseAct {
    @Override
    public final void checkNetwork() {
        super.checkNetwork();
        // Requests hot words on the shared Volley queue after the base check.
        WallpaperRequests.requestHotWords(VolleyManager.getRequestQueue());
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // sourceType is assigned after super.initContent has already drawn the panel, so it
        // applies to later refreshItems calls.
        super.initContent(savedInstanceState);
        // theme or wallpaper search
        sourceType = 0;
    }

    @Override
    public final void saveHistory(List<String> historyWords) {
        // Same format as the app history: up to 10 words, each followed by ";", but kept in
        // SearchHistory.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < historyWords.size() && i < 10; i++) {
            buffer.append(historyWords.get(i)).append(";");
        }

        SearchHistory.getInstance(this).setKeyword(buffer.toString());
        if (historyWords.size() == 0) {
            hideHistory();
        }
    }

    @Override
    public final ArrayList<String> loadHistory() {
        ArrayList<String> commonHistory = new ArrayList<String>();
        // Splitting drops trailing empty strings, so the stored "a;b;" yields [a, b].
        String historyString = SearchHistory.getInstance(this).getKeyword();
        if (!TextUtils.isEmpty(historyString)) {
            List<String> list = Arrays.asList(historyString.split(";"));
            commonHistory = new ArrayList<String>(list);
        }
        return commonHistory;
    }

    @Override
    public final List<String> getSuggestions() {
        // preferentially get hot words
        List<String> hotWords = SearchHistory.getInstance(this).getHotKeywords();
        // With no hot keywords, the base returns an empty list and refreshItems falls back to the
        // default hints.
        if (hotWords.isEmpty()) {
            return super.getSuggestions();
        }
        return hotWords;
    }

    @Override
    public final void doSearch(String keyword) {
        super.doSearch(keyword);

        // History is not written here; the result screen's performSearch records the keyword. The
        // "type" extra carries searchType, which sets the section order on that screen.
        Bundle bundle = new Bundle();
        bundle.putString("search", keyword);
        bundle.putInt("type", searchType);
        startNewActivity(ThemeAndWallpaperSearchResultAct.class, bundle);
    }

    @Override
    public final void refreshItems() {
        super.refreshItems();
    }

    @Override
    public final void clearList() {
        super.clearList();
        SearchHistory.getInstance(this).setKeyword("");
    }

}
