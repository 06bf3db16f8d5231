/*
 * Caches the TextView of one recycled spinner row for LogAdapter.
 */
package com.fennelin.util.log;

import android.widget.TextView;

final class ViewHolder
{
    public TextView textView;

    final LogAdapter adapter;
    
    ViewHolder(final LogAdapter lpad)
    {
    	adapter = lpad;
    }
}
