/*
 * Wraps one inflated row for QuickListAdapter, which sets position before each bind; getView
 * caches child lookups by id.
 */
package com.b.a;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * One list row: looks views up by id once and remembers them, and knows the position it shows.
 */
public final class RowViewHolder {

    private final View view;
    private final SparseArray<View> views = new SparseArray<View>();
    int position;

    RowViewHolder(View view) {
        this.view = view;
    }

    public View getView(int viewId) {
        View child = views.get(viewId);
        // A null result is stored too, but get then returns null again, so a missing id is looked
        // up on every call.
        if (child == null) {
            child = view.findViewById(viewId);
            views.put(viewId, child);
        }
        return child;
    }

    public RowViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public int getPosition() {
        return position;
    }
}
