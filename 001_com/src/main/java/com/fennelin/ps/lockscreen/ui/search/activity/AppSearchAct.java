/*
 * Specializes the shared search screen for app search. History is persisted through
 * AppSearchHistory, hot words are preferred as suggestions, the network check refreshes app search
 * data, and each query goes to the app search screen. History is one string of up to ten words,
 * each followed by ";".
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fennelin.ps.lockscreen.service.data.app.AppSearchHelper;
import com.fennelin.ps.lockscreen.service.data.app.history.AppSearchHistory;
import com.fennelin.ps.lockscreen.ui.base.fragment.QuickPullDownRefreshFrag;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppSearchAct extends SearchBaseAct {
    /**
     * The "search" extra is added only when it is non-empty; SearchBaseAct.initContent reads it
     * and shows it as the search bar hint.
     */
    public static void start(Context context, String search) {
        Intent intent = new Intent(context, AppSearchAct.class);
        if (!TextUtils.isEmpty(search)) {
            intent.putExtra("search", search);
        }
        context.startActivity(intent);
    }

    @Override
    public final void checkNetwork() {
        super.checkNetwork();
        // The base check runs first, then app search data is refreshed on the shared Volley
        // request queue.
        AppSearchHelper.refresh(VolleyManager.getRequestQueue());
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // sourceType is set after super.initContent returns, so it applies to refreshItems calls
        // made afterwards, such as from the refresh button.
        super.initContent(savedInstanceState);
        // app search
        sourceType = 1;
    }

    @Override
    public final void saveHistory(List<String> historyWords) {
        // Only the first ten words are written, each with a trailing ";". An empty list stores ""
        // and also collapses the history panel.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < historyWords.size() && i < 10; i++) {
            buffer.append(historyWords.get(i)).append(";");
        }

        AppSearchHistory.getInstance(this).setHistory(buffer.toString());
        if (historyWords.size() == 0) {
            hideHistory();
        }
    }

    @Override
    public final ArrayList<String> loadHistory() {
        ArrayList<String> commonHistory = new ArrayList<String>();
        String historyString = AppSearchHistory.getInstance(this).getHistory();
        if (!TextUtils.isEmpty(historyString)) {
            // String.split drops trailing empty strings, so "a;b;" gives [a, b] and no third empty
            // entry.
            List<String> list = Arrays.asList(historyString.split(";"));
            commonHistory = new ArrayList<String>(list);
        }
        return commonHistory;
    }

    @Override
    public final List<String> getSuggestions() {
        // preferentially get hot words
        List<String> hotWords = AppSearchHistory.getInstance(this).getHotWords(true);
        if (hotWords.isEmpty()) {
            return super.getSuggestions();
        }
        return hotWords;
    }

    @Override
    public final void doSearch(String keyword) {
        super.doSearch(keyword);
        // Works on a fresh copy read from storage. With "a;b;c;" stored and keyword "b", the list
        // becomes [b, a, c] and is saved as "b;a;c;". An empty keyword leaves the order unchanged,
        // but the history is still saved and the search still opens.
        List<String> commonHistory = loadHistory();
        if (!TextUtils.isEmpty(keyword)) {
            if (commonHistory.contains(keyword)) {
                commonHistory.remove(keyword);
            }
            // 1.history insert the first.
            commonHistory.add(0, keyword);
        }
        // 2.saveHistory
        saveHistory(commonHistory);
        // 3.request search result.
        QuickPullDownRefreshFrag.openAppSearch(this, keyword);
    }

    @Override
    public final void refreshItems() {
        super.refreshItems();
    }

    @Override
    public final void clearList() {
        super.clearList();
        // Clearing the stored string as well makes later loadHistory calls return an empty list.
        AppSearchHistory.getInstance(this).setHistory("");
    }

}
