/*
 * Shows the search entry screen: a text box, a list of the user's recent queries, and a list
 * footer holding nine suggested words, a refresh link and a clear-history button. initContent
 * wires every view to the activity's own onClick. It then loads recent words from SearchHistory's
 * keyword string, loads the hot-word list, fills the nine slots and builds the history adapter,
 * and it sends a hot-word request when the network is up. A typed search and a tapped suggestion
 * both go through startSearch, which hands the word and searchType to SearchResultAct. onDestroy
 * writes recentWords back to SearchHistory as a ';'-joined string.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelin.ls.common.module.common.search.SearchHistory;
import com.fennelin.ps.common.StatusBarAct;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request2.HotWordRequest;
import com.fennelin.ps.lockscreen.service.data.wallpaper.WallpaperRequests;
import com.fennelin.ps.lockscreen.ui.search.adapter.SearchHistoryAdapter;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.util.screen.NetworkUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchAct extends StatusBarAct implements View.OnClickListener, SearchHistoryHost {

    private TextView clearHistoryButton, refreshButton;
    /**
     * Nine suggestion slots, filled in order from historyWords by fillHotWords; onClick reads the
     * word back from the tapped slot's text.
     */
    private TextView historyWord1, historyWord2, historyWord3,
                      historyWord4, historyWord5, historyWord6,
                      historyWord7, historyWord8, historyWord9;
    EditText searchInput;
    ImageView clearInputButton;
    private ImageView searchButton, backButton;
    private ListView historyList;
    private SearchHistoryAdapter historyAdapter;
    private LinearLayout historyLayout;
    private RelativeLayout historyPanel;
    private List<String> historyWords = new ArrayList<String>();
    /**
     * Recent queries shared with the adapter built in refreshHistoryView and persisted by
     * saveRecentWords; SearchResultAct writes the same store with the newest query at index 0.
     */
    private List<String> recentWords = new ArrayList<String>();
    private Handler uiHandler = new SearchHandler(this);

    // 用来区分是屏保搜索还是主题搜索
    // 1：主题
    // 2：屏保
    private int searchType;

	private long lastSearchTime;

    private HotWordRequest hotWordRequest;
    private InputMethodManager inputMethodManager;

	/**
	 * Splits the stored string on ';'. String.split drops trailing empty strings, so the stored
	 * form "a;b;" gives [a, b]. An empty store leaves the current list as it is. The copy into a
	 * new ArrayList matters because Arrays.asList is fixed-size, and the clear-history button
	 * calls clear() on this list.
	 */
	public final void loadRecentWords() {
        String lastWords = SearchHistory.getInstance(this).getKeyword();
        if (!TextUtils.isEmpty(lastWords)) {
            List<String> wordList = Arrays.asList(lastWords.split(";"));
            recentWords = new ArrayList<String>(wordList);
        }
    }

	/**
	 * setBackground exists only from Jelly Bean on, so older releases use the deprecated
	 * setBackgroundDrawable to remove the panel background.
	 */
	private void updateHistoryBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            historyPanel.setBackground(null);
        } else {
            historyPanel.setBackgroundDrawable(null);
        }
    }

	/**
	 * Replaces historyWords only when SearchHistory returns a non-empty list; otherwise the
	 * previous words are kept, including any defaults already appended.
	 */
	public final void loadHistoryWords() {
        List<String> words = SearchHistory.getInstance(this).getHotKeywords();
        if (!words.isEmpty()) {
            historyWords.clear();
            historyWords.addAll(words);
        }
    }

	/**
	 * Pads with the default hints whenever fewer than nine words are present, then copies entries
	 * 0 to 8 into the slots in order; any words past the ninth are not shown.
	 */
	public final void fillHotWords() {
        if (historyWords.size() < 9) {
            historyWords.addAll(SearchHistory.getDefaultHints());
        }
        historyWord1.setText(historyWords.get(0));
        historyWord2.setText(historyWords.get(1));
        historyWord3.setText(historyWords.get(2));
        historyWord4.setText(historyWords.get(3));
        historyWord5.setText(historyWords.get(4));
        historyWord6.setText(historyWords.get(5));
        historyWord7.setText(historyWords.get(6));
        historyWord8.setText(historyWords.get(7));
        historyWord9.setText(historyWords.get(8));
    }

	/**
	 * Shows the hot-word section and its background when any recent word exists, otherwise hides
	 * it and clears the background. It then attaches a new adapter over recentWords, both at
	 * start-up and on each tap of the search box.
	 */
	public final void refreshHistoryView() {
        if (recentWords.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyPanel.setBackgroundResource(R.drawable.search_history_bg);
        } else {
            historyLayout.setVisibility(View.GONE);
            updateHistoryBackground();
        }
        clearHistoryButton.setText(R.string.empty);
        historyAdapter = new SearchHistoryAdapter(recentWords, this);
        historyList.setAdapter(historyAdapter);

    }

    /**
     * 保存用户最近输入
     */
    public final void saveRecentWords() {
        // Joins at most the first ten words, each followed by ';': [a, b] becomes "a;b;", which
        // loadRecentWords splits back into [a, b]. An empty list stores an empty string and hides
        // the hot-word section.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < recentWords.size() && i < 10; i++) {
            buf.append(recentWords.get(i)).append(";");
        }
        SearchHistory.getInstance(this).setKeyword(buf.toString());
        if (recentWords.size() == 0) {
            updateHistoryBackground();
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // 1 is used when there is no intent or no 'type' extra; SearchResultAct reads the same
        // key.
        searchType = 1;
        Intent intent = getIntent();
        if (intent != null) {
            searchType = intent.getIntExtra("type", 1);
        }

        historyPanel = (RelativeLayout)findViewById(R.id.search_history_layout);

        searchInput = (EditText)findViewById(R.id.search_input);
        searchInput.setOnClickListener(this);

        searchButton = (ImageView)findViewById(R.id.search_submit_button);
        searchButton.setOnClickListener(this);
        
        backButton = (ImageView)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        
        clearInputButton = (ImageView)findViewById(R.id.clear_input_button);
        clearInputButton.setOnClickListener(this);
        
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnKeyListener(new SearchKeyListener(this));

        historyList = (ListView)findViewById(R.id.history_words_list);
        // The footer is inflated separately and added to the list, so its buttons and the nine
        // slots must be looked up through footer.
        View footer = getLayoutInflater().inflate(R.layout.search_history_footer, null);
        historyList.addFooterView(footer);

        clearHistoryButton = (TextView)footer.findViewById(R.id.clear_history_button);
        historyLayout = (LinearLayout)footer.findViewById(R.id.hot_words_layout);
        clearHistoryButton.setOnClickListener(this);

        historyWord1 = (TextView)footer.findViewById(R.id.hot_word1_text);
        historyWord2 = (TextView)footer.findViewById(R.id.hot_word2_text);
        historyWord3 = (TextView)footer.findViewById(R.id.hot_word3_text);
        historyWord4 = (TextView)footer.findViewById(R.id.hot_word4_text);
        historyWord5 = (TextView)footer.findViewById(R.id.hot_word5_text);
        historyWord6 = (TextView)footer.findViewById(R.id.hot_word6_text);
        historyWord7 = (TextView)footer.findViewById(R.id.hot_word7_text);
        historyWord8 = (TextView)footer.findViewById(R.id.hot_word8_text);
        historyWord9 = (TextView)footer.findViewById(R.id.hot_word9_text);
        refreshButton = (TextView)footer.findViewById(R.id.hot_word_refresh_text);

        historyWord1.setOnClickListener(this);
        historyWord2.setOnClickListener(this);
        historyWord3.setOnClickListener(this);
        historyWord4.setOnClickListener(this);
        historyWord5.setOnClickListener(this);
        historyWord6.setOnClickListener(this);
        historyWord7.setOnClickListener(this);
        historyWord8.setOnClickListener(this);
        historyWord9.setOnClickListener(this);

        refreshButton.setOnClickListener(this);

        this.inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // Order matters: fillHotWords needs historyWords loaded, and refreshHistoryView needs
        // recentWords and all footer views.
        loadRecentWords();
        loadHistoryWords();
        fillHotWords();
        if (NetworkUtil.isNetworkAvailable(this)) {
            hotWordRequest = WallpaperRequests.requestHotWords(VolleyManager.getRequestQueue());
        }
        refreshHistoryView();
    }
	
	/**
	 * Drops calls that arrive less than 1000 ms after the last accepted one. For example, taps at
	 * 5000 and 5600 ms: the second is ignored because 600 < 1000. lastSearchTime starts at 0, so
	 * the first call passes. An accepted call clears the box and opens SearchResultAct with
	 * 'search' and 'type' extras.
	 */
	public final void startSearch(String s) {
		if ((System.currentTimeMillis() - lastSearchTime) >= 1000L) {
			lastSearchTime = System.currentTimeMillis();
            searchInput.setText("");
            Bundle extras = new Bundle();
            extras.putString("search", s);
            extras.putInt("type", searchType);
            startNewActivity(SearchResultAct.class, extras);
        }
    }

    @Override
	public final int getLayoutId() {
        return R.layout.search;
    }

    @Override
	public final void handleBack() {
    	finishWithAnim();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
        	finishWithAnim();
        }
        else if (id == R.id.search_submit_button) {
            // Trimming first means input made only of spaces counts as empty and shows a toast
            // instead of searching.
            String searchWord = searchInput.getText().toString().trim();
            if (TextUtils.isEmpty(searchWord)) {
                showToast(R.string.search_input_empty);
            }
            else {
                // 转入搜索结果那页
            	startSearch(searchWord);
                // Clearing here too empties the box even when startSearch skips a throttled tap.
                searchInput.setText("");
            }
        }
        else if (id == R.id.search_input) {
        	refreshHistoryView();
        }
        else if (id == R.id.clear_history_button) {
            // Clears the in-memory list and the stored string together, then tells the adapter its
            // data changed.
            recentWords.clear();
            SearchHistory.getInstance(this).setKeyword("");
            historyAdapter.notifyDataSetChanged();
            historyLayout.setVisibility(View.GONE);
            updateHistoryBackground();
        }
        else if (id == R.id.hot_word1_text) {
        	startSearch(historyWord1.getText().toString());
        }
        else if (id == R.id.hot_word2_text) {
        	startSearch(historyWord2.getText().toString());
        }
        else if (id == R.id.hot_word3_text) {
        	startSearch(historyWord3.getText().toString());
        }
        else if (id == R.id.hot_word4_text) {
        	startSearch(historyWord4.getText().toString());
        }
        else if (id == R.id.hot_word5_text) {
        	startSearch(historyWord5.getText().toString());
        }
        else if (id == R.id.hot_word6_text) {
        	startSearch(historyWord6.getText().toString());
        }
        else if (id == R.id.hot_word7_text) {
        	startSearch(historyWord7.getText().toString());
        }
        else if (id == R.id.hot_word8_text) {
        	startSearch(historyWord8.getText().toString());
        }
        else if (id == R.id.hot_word9_text) {
        	startSearch(historyWord9.getText().toString());
        }
        else if (id == R.id.clear_input_button) {
            searchInput.setText("");
        }
        else if (id == R.id.hot_word_refresh_text) {
            loadHistoryWords();
            fillHotWords();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists recentWords after the base teardown; saveRecentWords also hides the hot-word
        // section when the list is empty.
        saveRecentWords();
    }

    @Override
    protected void onResume() {
    	super.onResume();
        uiHandler.sendEmptyMessageDelayed(0, 350);
    }
}
