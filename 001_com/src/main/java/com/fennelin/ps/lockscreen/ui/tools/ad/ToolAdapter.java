/*
 * Binds ToolItem rows, each showing a title and an icon resource, and reports row taps as list
 * positions to a ToolClickListener. The adapter itself is the click listener for every row. Each
 * row's holder remembers the position it last displayed, so onClick turns the tapped view back
 * into an index.
 */
package com.fennelin.ps.lockscreen.ui.tools.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.tools.activity.ToolItem;

import java.util.List;

public final class ToolAdapter extends ItemListAdapter<ToolItem>
        implements View.OnClickListener {

    private ToolClickListener listener;

    public ToolAdapter(Context context, List<ToolItem> data, ToolClickListener listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ToolViewHolder holder;
        if (convertView == null) {
            holder = new ToolViewHolder(this);
            convertView = getInflater().inflate(R.layout.list_item_tool, parent, false);

            // The whole row is the tap target, and the holder set as its tag is what onClick
            // reads.
            convertView.setOnClickListener(this);

            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ToolViewHolder) convertView.getTag();
        }

        ToolItem tool = getItems().get(position);
        // Updated on every bind because a recycled view can move to a new position.
        holder.position = position;

        holder.titleView.setText(tool.title);
        holder.iconView.setImageResource(tool.iconRes);
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        ToolViewHolder holder = (ToolViewHolder) v.getTag();
        final int position = holder.position;
        // With no listener, taps are ignored.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }
}
