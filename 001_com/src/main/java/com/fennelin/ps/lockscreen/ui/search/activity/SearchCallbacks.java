package com.fennelin.ps.lockscreen.ui.search.activity;

/**
 * What SearchBar reports to its screen.
 */
public interface SearchCallbacks {

	/** The bar has been laid out. */
	void onLayoutReady();

	/** The user asked to search the typed keyword; returns whether a search started. */
	boolean submitSearch(String keyword);
}
