/*
 * Looks up and holds the views of a theme's action bar from one root view: the praise, download,
 * loading, share and more icons, their counts and their layouts. The constructor wires a single
 * click listener to the five icons and fills in the praise state and count. The listener can then
 * use the is...Target checks to find which action a clicked view id stands for. Each check also
 * requires its icon to be visible.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.ui.theme.widget.ProgressImageView;

public final class ThemeActionHolder {
    public ImageView loadingIcon;
    public View loadingLayout;
    public ImageView moreIcon;
    public TextView commentCount;
    public View commentLayout;
    public ProgressImageView downloadIcon;
    public TextView downloadCount;
    public TextView downloadText;
    public View downloadLayout;
    private View rootView;
    public ImageView praiseIcon;
    public TextView praiseCount;
    public View praiseLayout;
    public ImageView shareIcon;
    public TextView shareCount;
    public View shareLayout;

    /**
     * convertView must contain every looked-up id. The counts and layouts get no listener, so only
     * the icons are clickable.
     */
    public ThemeActionHolder(View convertView, View.OnClickListener listener, ThemeEntity theme) {
        rootView = convertView;

        praiseIcon = (ImageView) convertView.findViewById(R.id.icon_praise);
        praiseIcon.setOnClickListener(listener);
        // Selected state mirrors theme.isSupported.
        praiseIcon.setSelected(theme.isSupported);

        downloadIcon = (ProgressImageView) convertView.findViewById(R.id.icon_download);
        downloadIcon.setOnClickListener(listener);

        loadingIcon = (ImageView) convertView.findViewById(R.id.icon_loading);
        loadingIcon.setOnClickListener(listener);

        shareIcon = (ImageView) convertView.findViewById(R.id.icon_share);
        shareIcon.setOnClickListener(listener);

        moreIcon = (ImageView) convertView.findViewById(R.id.icon_more);
        moreIcon.setOnClickListener(listener);

        praiseCount = (TextView) convertView.findViewById(R.id.praise_count);
        shareCount = (TextView) convertView.findViewById(R.id.share_count);
        downloadCount = (TextView) convertView.findViewById(R.id.download_count);
        downloadText = (TextView) convertView.findViewById(R.id.download_text);
        commentCount = (TextView) convertView.findViewById(R.id.comment_count);

        praiseCount.setText(theme.getFormatPraiseNum());

        praiseLayout = convertView.findViewById(R.id.layout_praiseCount);
        shareLayout = convertView.findViewById(R.id.layout_shareCount);
        downloadLayout = convertView.findViewById(R.id.layout_downloadCount);
        commentLayout = convertView.findViewById(R.id.layout_commentCount);
        loadingLayout = convertView.findViewById(R.id.layout_loading);
    }

    /**
     * Reports only the root's own visibility, not whether its parents are shown.
     */
    public final boolean isRootVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Each target check needs a matching id and a VISIBLE icon, so a click on a hidden or gone
     * icon returns false.
     */
    public final boolean isPraiseTarget(int viewId) {
        return viewId == R.id.icon_praise && praiseIcon.getVisibility() == View.VISIBLE;
    }

    public final boolean isDownloadTarget(int viewId) {
        return viewId == R.id.icon_download && downloadIcon.getVisibility() == View.VISIBLE;
    }

    public final boolean isCommentTarget(int viewId) {
        // The comment action is tied to the more icon, not to commentCount.
        return viewId == R.id.icon_more && moreIcon.getVisibility() == View.VISIBLE;
    }

    /**
     * Toggles the whole bar; isRootVisible reads back the same value.
     */
    public final void setRootVisibility(final int visibility) {
        rootView.setVisibility(visibility);
    }

    /**
     * Hides the loading layout, and stops the icon's drawable only when it is an
     * AnimationDrawable; other drawables are left alone.
     */
    public final void stopLoading() {
        loadingLayout.setVisibility(View.GONE);
        Drawable drawable = loadingIcon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animDrawable = (AnimationDrawable) drawable;
            animDrawable.stop();
        }
    }

    public final boolean isShareTarget(int viewId) {
        return viewId == R.id.icon_share && shareIcon.getVisibility() == View.VISIBLE;
    }

    public final boolean isLoadingTarget(int viewId) {
        return viewId == R.id.icon_loading && loadingIcon.getVisibility() == View.VISIBLE;
    }
}
