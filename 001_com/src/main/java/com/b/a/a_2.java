package com.b.a;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * One list row: looks views up by id once and remembers them, and knows the position it shows.
 */
public final class a_2 {

    private final View view;
    private final SparseArray<View> views = new SparseArray<View>();
    int position;

    a_2(View view) {
        this.view = view;
    }

    public View a(int viewId) {
        View child = views.get(viewId);
        if (child == null) {
            child = view.findViewById(viewId);
            views.put(viewId, child);
        }
        return child;
    }

    public a_2 a(int viewId, String text) {
        ((TextView) a(viewId)).setText(text);
        return this;
    }

    public int b() {
        return position;
    }
}
