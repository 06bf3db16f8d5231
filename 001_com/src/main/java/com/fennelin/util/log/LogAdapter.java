/*
 * Feeds LogActivity's logFiles list to the spinner, reading the list live so that changes made
 * elsewhere appear after notifyDataSetChanged. Item ids are the positions.
 */
package com.fennelin.util.log;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class LogAdapter extends BaseAdapter
{
	final LogActivity activity; 
	
	
	LogAdapter(final LogActivity log)
	{
		activity =log;
	}
	
    @Override
    public final int getCount()
    {
        return activity.logFiles.size();
    }

    @Override
    public final Object getItem(final int position)
    {
        return activity.logFiles.get(position);
    }

    @Override
    public final long getItemId(final int position)
    {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent)
    {
        ViewHolder holder;
        View view = convertView;
        // A new TextView is styled once and tagged with its ViewHolder. Recycled views reuse that
        // holder, so each call only sets the text.
        if(null == view)
        {
            holder = new ViewHolder(this);
            final TextView text = new TextView(activity.context);
            view = text;
            text.setTextColor(Color.BLACK);
            // Left padding is 10 dp and vertical padding 5 dp, converted with the activity's
            // density.
            text.setPadding(activity.dpToPx(10), activity.dpToPx(5), 0, activity.dpToPx(5));
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            text.setGravity(Gravity.CENTER_VERTICAL);
            holder.textView = text;
            view.setTag(holder);
        }
        else holder = (ViewHolder)view.getTag();
        holder.textView.setText(activity.logFiles.get(position));
        return view;
    }
}
