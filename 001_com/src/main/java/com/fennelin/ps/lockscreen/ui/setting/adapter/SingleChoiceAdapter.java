/*
 * Lists strings as single-choice rows and marks the row at selectedIndex by setting its arrow view
 * selected. Each getView call inflates a new row instead of reusing convertView.
 */
package com.fennelin.ps.lockscreen.ui.setting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.common.ItemListAdapter;
import com.fennelin.ps.lockscreen.R;

import java.util.List;

public final class SingleChoiceAdapter extends ItemListAdapter<String> {
    /**
     * Starts at 0, so the first row is marked until setSelectedIndex is called. An index outside
     * the list marks no row.
     */
    private int selectedIndex;

    public SingleChoiceAdapter(Context context, List<String> list) {
        super(context, list);
    }

    /**
     * This does not refresh the list, so rows change only when getView runs again.
     */
    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @SuppressLint("ViewHolder")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View root = getInflater().inflate(R.layout.single_choice_item, null);
        TextView title = (TextView) root.findViewById(R.id.title);
        ImageView arrow = (ImageView) root.findViewById(R.id.next_arrow);
        title.setText(getItem(position));
        arrow.setSelected(position == selectedIndex);
        return root;
    }
}
