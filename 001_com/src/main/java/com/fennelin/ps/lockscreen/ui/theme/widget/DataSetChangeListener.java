/*
 * Callback interface with one no-argument method for data-set change notices.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

interface DataSetChangeListener {
	void onDataSetChanged();
}
