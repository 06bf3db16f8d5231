/*
 * Names the screen operations that SearchHandler and SearchHistoryAdapter call, so they work with
 * any search screen that implements it.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

/**
 * A search screen with recent words and hot words, as SearchHandler and SearchHistoryAdapter
 * drive it.
 */
public interface SearchHistoryHost {

	void loadHistoryWords();

	void fillHotWords();

	void loadRecentWords();

	void refreshHistoryView();

	void saveRecentWords();

	void startSearch(String word);
}
