/*
 * PagerAdapter base that keeps a snapshot copy of a caller-owned source list. updateItems copies
 * the source again when it differs from the snapshot and reports whether it did.
 */
package com.fennelin.ps.lockscreen.ui.base.adapter;

import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListPagerAdapter<E>
        extends PagerAdapter {
    protected List<E> items;
    private List<E> sourceList;

    public ListPagerAdapter(List<E> list) {
        this.items = new ArrayList<E>(list);
        this.sourceList = list;
    }

    public final List<E> getItems() {
        return this.items;
    }

    public final boolean updateItems() {
        // The size test settles most changes before the element-by-element equals comparison runs.
        if ((this.items.size() != this.sourceList.size())
                || (!this.items.equals(this.sourceList))) {
            this.items = new ArrayList<E>(this.sourceList);
            return true;
        }
        return false;
    }
}
