/*
 * Binds a list of theme comments, each a ThemeEntity, to rows showing user, text, cover, counts,
 * badge, icon and relative time. The support-count view in each row stores its row position in a
 * view tag and uses the adapter as its click listener. A click looks the entity up again by that
 * position and calls doSupport. The list refreshes only when that call returns true. Tapping a
 * whole row opens the theme detail screen with the full item list.
 */
package com.fennelin.ps.lockscreen.ui.diy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.b.a.QuickListAdapter;
import com.b.a.RowViewHolder;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeDetailWrapper;
import com.fennelin.util.date.DateFormatter;

public final class CommentAdapter extends QuickListAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(RowViewHolder holder, Object item) {
        ThemeEntity data = (ThemeEntity) item;
        holder.setText(R.id.theme_comment_user_name, data.getUserNameWithDef());
        holder.setText(R.id.theme_comment_content, data.getDescription());
        ImageView coverView = (ImageView) holder.getView(R.id.theme_comment_cover);

        // The cover is sized to the full screen width and to the height set in the cover view's
        // layout params.
        data.showBigCover(coverView, getContext().getResources().getDisplayMetrics().widthPixels, coverView.getLayoutParams().height);

        holder.setText(R.id.theme_comment_comment_count, data.commCount + "");
        holder.setText(R.id.theme_comment_support_count, data.praiseNum + "");

        UserInfo.showBadgeImg((ImageView) holder.getView(R.id.theme_comment_user_badge), data.badgeImg);
        UserInfo.showUserIcon((ImageView) holder.getView(R.id.theme_author_photo), data.userIcon);

        holder.setText(R.id.theme_comment_time, DateFormatter.timeAgo(data.time));

        Integer position = holder.getPosition();
        // The row position is stored under this tag key so onClick can read it back with the same
        // key.
        holder.getView(R.id.theme_comment_support_count).setTag(2131492868, position);
        holder.getView(R.id.theme_comment_support_count).setOnClickListener(this);

        boolean support = data.isSupported;
        // The selected state mirrors isSupported, so a state-based drawable can show whether the
        // user already supported the item.
        holder.getView(R.id.theme_comment_support_count).setSelected(support);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_comment_support_count:
                int position = (Integer) v.getTag(2131492868);
                ThemeEntity entry = (ThemeEntity) getItem(position);
                // A true result triggers notifyDataSetChanged, which rebinds rows and shows the
                // new count and selected state.
                boolean support = entry.doSupport();
                if (support) {
                    notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by one before it is passed on, so position 1 opens
        // item index 0.
        ThemeDetailWrapper.start(getContext(),position - 1,itemList);
    }
}
