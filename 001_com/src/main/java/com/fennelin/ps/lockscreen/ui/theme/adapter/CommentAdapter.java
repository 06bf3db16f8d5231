/*
 * Renders a list of ThemeSummary entries as comment rows, using two alternative layouts inside the
 * same item view. getView picks the layout from each entry's selected flag. Selected entries show
 * the divider block with its header avatar, reply text and time. The others show the regular row
 * with avatar, name, message, date and thumbnail. Both paths format timestamps through formatTime,
 * which reuses one Calendar and the reference day captured when the adapter was built. setComments
 * replaces the list and triggers a redraw.
 */
package com.fennelin.ps.lockscreen.ui.theme.adapter;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.ps.common.ui.widget.CircleImageView;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeSummary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 評論適配器
 */
public final class CommentAdapter extends BaseAdapter {
    /**
     * Backing list that getCount and getItem read directly, so it has to be non-null before the
     * list view asks for rows.
     */
    private List<ThemeSummary> comments;
    private LayoutInflater inflater;
    /**
     * One calendar is shared by every formatTime call, and each call overwrites its time, so calls
     * must not overlap.
     */
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat timeFormat;
    private SimpleDateFormat shortDateFormat;
    /**
     * Day of year and year at construction time. formatTime compares against these, and they are
     * not refreshed afterwards.
     */
    private int today;
    private int thisYear;
    private String anonymousName;

    ThemeEntity theme;
    Fragment fragment;

    public CommentAdapter(final Fragment fragment, final List<ThemeSummary> comments, final ThemeEntity theme) {
        this.comments = comments;
        this.fragment = fragment;
        this.theme = theme;
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.anonymousName = fragment.getString(R.string.anonymous);
        this.calendar = Calendar.getInstance();
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        this.today = calendar.get(Calendar.DAY_OF_YEAR);
        this.thisYear = calendar.get(Calendar.YEAR);
        this.timeFormat = new SimpleDateFormat("HH:mm");
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        this.shortDateFormat = new SimpleDateFormat("MM/dd");
    }

    /**
     * Chooses the label by comparing the timestamp's day of year and year with the stored
     * reference. The same day gives the today prefix plus HH:mm, one day earlier in the same year
     * gives the yesterday prefix, other days this year give MM/dd HH:mm, and other years give
     * yyyy/MM/dd HH:mm. For example, with today as day 100, a timestamp on day 99 of the same year
     * gets the yesterday form.
     */
    private String formatTime(long oldTime) {
        StringBuffer sb = new StringBuffer();
        calendar.setTimeInMillis(oldTime);
        int theday = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        if (year == thisYear) {
            if (today == theday) {
                sb.append("今天 ").append(timeFormat.format(calendar.getTime()));
            } else if (today - theday == 1) {
                sb.append("昨天 ").append(timeFormat.format(calendar.getTime()));
            } else {
                sb.append(shortDateFormat.format(calendar.getTime())).append(" ")
                        .append(timeFormat.format(calendar.getTime()));
            }
        } else {
            sb.append(dateFormat.format(calendar.getTime())).append(" ").append(timeFormat.format(calendar.getTime()));
        }
        return sb.toString();
    }

    public List<ThemeSummary> getComments() {
        return comments;
    }

    public void setComments(final List<ThemeSummary> comments) {
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(final int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }


    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        CommentViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new CommentViewHolder(this);
            view = this.inflater.inflate(R.layout.comment_item_view, null);

            // Views from both layouts are looked up once per inflated row, because a recycled row
            // may later be rebound to either kind of entry.
            holder.rootView = view.findViewById(R.id.comment_root_view);
            holder.imageView = (ImageView) view.findViewById(R.id.comment_button);
            holder.avatarView = (CircleImageView) view.findViewById(R.id.avatar_view);
            holder.nameView = (TextView) view.findViewById(R.id.user_name_view);
            holder.titleView = (TextView) view.findViewById(R.id.message_view);
            holder.dateView = (TextView) view.findViewById(R.id.date_view);
            holder.thumbView = (ImageView) view.findViewById(R.id.badge_icon);

            holder.divider = view.findViewById(R.id.divider);
            holder.contentView = (TextView) view.findViewById(R.id.content_view);
            holder.headAvatar = (CircleImageView) view.findViewById(R.id.head_avatar);
            view.findViewById(R.id.content_view);
            holder.replyView = (TextView) view.findViewById(R.id.content_reply_view);
            holder.timeView = (TextView) view.findViewById(R.id.date_time_view);
            holder.badgeView = (ImageView) view.findViewById(R.id.head_badge_icon);
            view.setTag(holder);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }

        ThemeSummary comment = this.comments.get(position);
        boolean selectComment = comment.selected; //是否被选中
        CharSequence msg = comment.title;
        // The display name comes from thumbUrl. In both branches, an empty value or the literal
        // string "null" falls back to the anonymous label.
        String userName = comment.thumbUrl;
        // Each branch sets the visibility of both the root row and the divider block, so a
        // recycled view that switches kind shows only one layout.
        if (selectComment) { // 被选中的评论
            holder.divider.setVisibility(View.VISIBLE);
            holder.rootView.setVisibility(View.GONE);
            holder.contentView.setText(TextUtils.isEmpty(userName)||userName.equals("null") ? this.anonymousName : userName);
            holder.headAvatar.setImageResource(R.drawable.default_m_d_avatar);
            holder.replyView.setText(msg);
            holder.timeView.setText(formatTime(comment.timestamp));
            // downloadUrl is loaded into the badge view here and into the thumbnail view in the
            // other branch, with the default image colour as placeholder in both.
            ImageLoaderHolder.getInstance().displayImage(comment.downloadUrl, holder.badgeView, R.color.default_image_bg);
        } else {
            holder.rootView.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.nameView.setText(TextUtils.isEmpty(userName)||userName.equals("null") ? this.anonymousName : userName);
            String previewUrl = comment.previewUrl;
            // An empty previewUrl sets the default avatar directly instead of loading one, so a
            // recycled row does not keep the previous entry's avatar.
            if (!TextUtils.isEmpty(previewUrl)) {
                ImageLoaderHolder.getInstance().displayImage(previewUrl, holder.avatarView, R.drawable.default_user_avatar);
            } else {
                holder.avatarView.setImageResource(R.drawable.default_user_avatar);
            }
            holder.titleView.setText(msg);
            holder.dateView.setText(formatTime(comment.timestamp));
            ImageLoaderHolder.getInstance().displayImage(comment.downloadUrl, holder.thumbView, R.color.default_image_bg);
        }

        // A new listener is set on every bind, so the button always refers to the entry this row
        // currently shows.
        holder.imageView.setOnClickListener(new CommentClickListener(this, comment));
        return view;
    }
}
