/*
 * Provides the same works list as its parent, but with a CommentAdapter that also receives item
 * clicks from the list.
 */
package com.fennelin.ps.lockscreen.ui.diy.fragment.works;

import android.app.Activity;
import android.widget.ListView;

import com.fennelin.ps.lockscreen.ui.base.adapter.ListDataAdapter;
import com.fennelin.ps.lockscreen.ui.diy.adapter.CommentAdapter;

public final class DIYWorksClickProvider extends DIYWorksListProvider {

    public DIYWorksClickProvider(Activity activity, String userId) {
        super(activity, userId);
    }

    @Override
    public final ListDataAdapter createAdapter(ListView listView) {
        CommentAdapter adapter = new CommentAdapter(activity);
        // The adapter is set as the list's item click listener, so taps on rows go to it.
        listView.setOnItemClickListener(adapter);
        return adapter;
    }
}
