/*
 * Extends ListAdapter with operations to replace, append and count the adapter's items.
 */
package com.fennelin.ps.lockscreen.ui.base.adapter;

import android.widget.ListAdapter;

import java.util.List;

public abstract interface ListDataAdapter<T> extends ListAdapter {
    void setItems(List<T> items);

    int getItemCount();

    void addItems(List<T> items);
}
