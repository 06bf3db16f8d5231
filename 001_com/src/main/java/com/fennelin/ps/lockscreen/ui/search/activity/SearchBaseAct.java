/*
 * Runs a search screen with a search bar, a drop-down history list and a panel of nine clickable
 * suggestion words, and leaves storage and searching to subclasses. initContent wires the views,
 * loads history through loadHistory, fills the word panel through refreshItems, then calls
 * checkNetwork and showHistory. Subclasses override saveHistory, loadHistory, getSuggestions and
 * doSearch; the base versions store nothing, return empty lists and only track the time of the
 * last search. The SearchHistoryHost and SearchCallbacks overrides route to these same hooks, and
 * history is saved again in onDestroy.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.ls.common.module.common.search.SearchHistory;
import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.app.history.AppSearchHistory;
import com.fennelin.ps.lockscreen.ui.search.adapter.SearchHistoryAdapter;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchBaseAct extends StatusBarAct implements View.OnClickListener, SearchCallbacks, SearchHistoryHost {
    protected SearchBar searchBar;
    private TextView clearHistoryView;
    private LinearLayout historyContainer;
    private ListView historyList;
    private SearchHistoryAdapter historyAdapter;
    private TextView historyWord1;
    private TextView historyWord2;
    private TextView historyWord3;
    private TextView historyWord4;
    private TextView historyWord5;
    private TextView historyWord6;
    private TextView historyWord7;
    private TextView historyWord8;
    private TextView historyWord9;
    /**
     * Holds the nine word views in panel order, so entry i of displayedWords is drawn into
     * historyItems.get(i).
     */
    private List<TextView> historyItems;
    private TextView refreshButton;
    /**
     * Milliseconds of the last search counted by doSearch. It starts at 0, so the first search
     * always updates it.
     */
    private long lastSearchTime;

    /**
     * Words shown in the nine-slot panel. They are filled by getSuggestions and topped up with
     * defaults in refreshItems.
     */
    List<String> displayedWords = new ArrayList<String>();
    /**
     * Recent searches for the drop-down list. showHistory passes this list to a new adapter, and
     * onDestroy saves it.
     */
    List<String> historyWords = new ArrayList<String>();
    /**
     * Read from the "type" intent extra, with a default of 1. ThemeAndWallpaperSearchAct passes it
     * on to the result screen.
     */
    public int searchType ;
    // 0: theme or wallpaper, 1: app
    protected int sourceType = 0;
    
    private Handler handler = new SearchHandler(this);
    
    /**
     * show the history list
     */
    final void showHistory() {
        // The container opens, and the bar takes its open drop-down background, only when there is
        // at least one history word. Otherwise hideHistory collapses both.
        if (historyWords.size() > 0) {
            historyContainer.setVisibility(View.VISIBLE);
            searchBar.barLayout.setBackgroundResource(R.drawable.search_bar_drop_down_open_bg);
        } else {
            hideHistory();
        }
        clearHistoryView.setText(R.string.last_search);
        // A new adapter is built on every call, so the list shows the current historyWords even
        // after loadRecentWords has replaced it.
        historyAdapter = new SearchHistoryAdapter(historyWords, this);
        historyList.setAdapter(historyAdapter);
    }

    public void checkNetwork() {
        if (NetworkUtil.isNetworkAvailable(this)) {

        } else {

        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.theme_wallpaper_all_search_theme;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Without an intent the defaults stay: type 1 and no hint.
        searchType = 1;
        String search = "";
        Intent intent = getIntent();
        if (intent != null) {
            searchType = intent.getIntExtra("type", 1);
            search = intent.getStringExtra("search");
        }

        final View commonSearchBarView = findViewById(R.id.search_bar);
        searchBar = new SearchBar(this, commonSearchBarView, this, 0);
        searchBar.init();
        searchBar.setDropDownListener(this);
        if (!TextUtils.isEmpty(search)) {
            searchBar.setHint(search);
        }

        historyList = (ListView) findViewById(R.id.search_common_history_list);
        // The footer holds the clear button and the nine-word panel, so those views are looked up
        // in the footer, not in the activity layout.
        View footerView = getLayoutInflater().inflate(R.layout.common_search_history_footer_layout, null);
        historyList.addFooterView(footerView);

        clearHistoryView = (TextView) footerView.findViewById(R.id.common_search_history_clear);
        historyContainer = (LinearLayout) footerView.findViewById(R.id.common_search_history_container);
        clearHistoryView.setOnClickListener(this);
        historyWord1 = (TextView) footerView.findViewById(R.id.common_search_history_word1);
        historyWord2 = (TextView) footerView.findViewById(R.id.common_search_history_word2);
        historyWord3 = (TextView) footerView.findViewById(R.id.common_search_history_word3);
        historyWord4 = (TextView) footerView.findViewById(R.id.common_search_history_word4);
        historyWord5 = (TextView) footerView.findViewById(R.id.common_search_history_word5);
        historyWord6 = (TextView) footerView.findViewById(R.id.common_search_history_word6);
        historyWord7 = (TextView) footerView.findViewById(R.id.common_search_history_word7);
        historyWord8 = (TextView) footerView.findViewById(R.id.common_search_history_word8);
        historyWord9 = (TextView) footerView.findViewById(R.id.common_search_history_word9);
        refreshButton = (TextView) footerView.findViewById(R.id.refreshLayout);
        
        // The order must match word slots 1 to 9, because refreshItems fills slots by list index.
        historyItems = new ArrayList<TextView>();
        historyItems.add(historyWord1);
        historyItems.add(historyWord2);
        historyItems.add(historyWord3);
        historyItems.add(historyWord4);
        historyItems.add(historyWord5);
        historyItems.add(historyWord6);
        historyItems.add(historyWord7);
        historyItems.add(historyWord8);
        historyItems.add(historyWord9);
        
        for (TextView textView : historyItems) {
            textView.setOnClickListener(this);
        }
        refreshButton.setOnClickListener(this);
        
        // Order matters here. History must be loaded before showHistory builds its adapter, and
        // the word views must exist before refreshItems writes to them. The result of
        // getSuggestions is not kept, so displayedWords is still empty and refreshItems fills it
        // from the default words.
        displayedWords = new ArrayList<String>();
        historyWords = loadHistory();
        getSuggestions();
        refreshItems();
        checkNetwork();
        showHistory();
    }

    @Override
    public final void loadHistoryWords() {
        displayedWords = getSuggestions();
    }

    @Override
    public final void fillHotWords() {
        refreshItems();
    }

    @Override
    public final void loadRecentWords() {
        historyWords = loadHistory();
    }

    @Override
    public final void refreshHistoryView() {
        showHistory();
    }

    @Override
    public final void saveRecentWords() {
        saveHistory(historyWords);
    }

    @Override
    public final void startSearch(String word) {
        doSearch(word);
    }

    public void saveHistory(List<String> historyWords) {

    }

    /**
     * The base returns an empty list; subclasses parse their stored ";"-joined string.
     */
    public ArrayList<String> loadHistory() {
        return new ArrayList<String>();
    }

    /**
     * The base returns no suggestions, which makes refreshItems fall back to the default words.
     */
    public List<String> getSuggestions() {
        return new ArrayList<String>();
    }

    @Override
    public final void onLayoutReady() {
        applyStatusBar();
    }

    @Override
    public final boolean submitSearch(String keyword) {
        boolean result = true;
        // An empty keyword falls back to the bar's hint. If the hint is empty or equals one of the
        // two placeholder strings, a toast is shown and false is returned. A typed keyword clears
        // the input before the search.
        if (TextUtils.isEmpty(keyword)) {
            String str = searchBar.getHint();

            if (!TextUtils.isEmpty(str) && !str.equals(getString(R.string.watchword)) && !str.equals(getString(R.string.hot_search)))
                doSearch(str);
            else {
                showToast(R.string.search_key_null);
                result = false;
            }

        } else {
            searchBar.setText("");
            doSearch(keyword);
        }
        return result;
    }

    public void doSearch(String keyword) {
        // The timestamp is updated only when at least 1000 ms have passed since the last recorded
        // search. Subclasses call this before doing their own work.
        if(System.currentTimeMillis()-lastSearchTime>=1000){
            lastSearchTime=System.currentTimeMillis();
        }
    }

    public void refreshItems() {

        // if history words are not enough.
        if (displayedWords.size() < 9) {
            if (sourceType == 0) {
                displayedWords.addAll(SearchHistory.getDefaultHints());
            } else if (sourceType == 1) {
                displayedWords.addAll(AppSearchHistory.getDefaultWords());
            }
        }

        for (int i = 0; i < displayedWords.size(); i++) {
            String word = displayedWords.get(i);
            // Hot words are wrapped as "[H...H]". They are shown without the tag in the highlight
            // color; all other words use the normal dark color.
            if (word.startsWith("[H") && word.endsWith("H]")) {
                historyItems.get(i).setText(AppSearchHistory.stripHotTag(word));
                historyItems.get(i).setTextColor(Color.parseColor("#ff8200"));
            } else {
                historyItems.get(i).setText(word);
                historyItems.get(i).setTextColor(Color.parseColor("#444444"));
            }
        }

    }

    public void clearList() {
        historyWords.clear();
        // historyAdapter is created in showHistory, which initContent calls, so this relies on
        // initContent having run.
        historyAdapter.notifyDataSetChanged();
        hideHistory();
    }

    /**
     * hide the history list.
     */
    public final void hideHistory() {
        // View.setBackground exists only from API 16 (Jelly Bean); older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            searchBar.barLayout.setBackground(null);
        } else {
            searchBar.barLayout.setBackgroundDrawable(null);
        }
        historyContainer.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.theme_search_edit_down) {
            showHistory();
        } else if (id == R.id.common_search_history_clear) {
            clearList();
        } else if (id == R.id.common_search_history_word1) {
            doSearch(historyWord1.getText().toString());
        } else if (id == R.id.common_search_history_word2) {
            doSearch(historyWord2.getText().toString());
        } else if (id == R.id.common_search_history_word3) {
            doSearch(historyWord3.getText().toString());
        } else if (id == R.id.common_search_history_word4) {
            doSearch(historyWord4.getText().toString());
        } else if (id == R.id.common_search_history_word5) {
            doSearch(historyWord5.getText().toString());
        } else if (id == R.id.common_search_history_word6) {
            doSearch(historyWord6.getText().toString());
        } else if (id == R.id.common_search_history_word7) {
            doSearch(historyWord7.getText().toString());
        } else if (id == R.id.common_search_history_word8) {
            doSearch(historyWord8.getText().toString());
        } else if (id == R.id.common_search_history_word9) {
            doSearch(historyWord9.getText().toString());
        } else if (id == R.id.refreshLayout) {
            // Suggestions are reloaded before the redraw. Slots beyond the end of the new list
            // keep their old text.
            displayedWords = getSuggestions();
            refreshItems();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists the in-memory history through the subclass hook when the screen goes away.
        saveHistory(historyWords);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts message 0 to the SearchHandler 350 ms after each resume.
        handler.sendEmptyMessageDelayed(0, 350);
    }

}
