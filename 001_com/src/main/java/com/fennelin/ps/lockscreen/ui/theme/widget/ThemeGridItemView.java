/*
 * Grid cell for a theme, showing a cover, a label, a used or tag badge and an update marker, all
 * filled by bindTheme from a ThemeEntity. Cover and mask sizes are set once, when the layout is
 * inflated. The three display flags are read only inside bindTheme. So hideName, setShowUsedBadge
 * and setShowTagBadge take effect on the next bind, not on a view already bound.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.ui.theme.helper.ThemeBannerUtil;

/**
 * Grid子布局
 */
public class ThemeGridItemView extends RelativeLayout {

    /** 主题封面 */
    private ImageView coverImage;
    /** 主题名称 */
    private TextView nameText;
    /** 更新标记 */
    private ImageView updateImage;
    /** 脚标 */
    private ImageView tagImage;
    /** 标签显示开关 */
    private boolean showTagBadge = true;
    /** 使用过显示开关 */
    private boolean showUsedBadge = true;
    /** 显示名称 */
    private boolean showName = true;

    public ThemeGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ThemeGridItemView(Context context) {
        super(context);
        initView();
    }

    public ThemeGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化子布局
     */
    private void initView() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.widget_theme_grid_item, this);
        coverImage = (ImageView) itemView.findViewById(R.id.cover_image);

        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ThemeBannerUtil.getBannerWidth(getContext()));
        coverImage.setLayoutParams(bannerLayoutParams);
        View coverMaskView = findViewById(R.id.cover_mask_image);
        coverMaskView.setLayoutParams(new RelativeLayout.LayoutParams(bannerLayoutParams.width,
                bannerLayoutParams.height));

        tagImage = (ImageView) itemView.findViewById(R.id.tag_image);
        updateImage = (ImageView) itemView.findViewById(R.id.update_image);
        nameText = (TextView) itemView.findViewById(R.id.name_text);
    }

    /**
     * No method turns the name back on, so once hidden it stays hidden for this view.
     */
    public final void hideName() {
        showName = false;
    }

    /**
     * Binds without touching the update marker.
     */
    public final void bind(ThemeEntity entity) {
        bindTheme(entity, false);
    }

    /**
     * 绑定主题布局
     * @param entity 主题信息
     * @param isDiyOrWorks 是否显示更新标记
     */
    public final void bindTheme(ThemeEntity entity, boolean isDiyOrWorks) {
        // The cover URL is stored as the view tag before the entity loads the cover.
        coverImage.setTag(entity.coverSmallUrl);
        entity.showSmallCover(coverImage);
        // 是否显示作品背景
        if (entity.isDiyConfig()) {
            // DIY entries get a status label instead of their name. Uploaded is checked before own
            // unpublished work, and anything else gets the "other" label.
            String content = "其他-作品";
            if (entity.isUpload) {
                content = "已发布-作品";
            } else if (entity.isMyWorks()) {
                content = "未发布-作品";
            }
            nameText.setText(content);
        } else {
            nameText.setText(entity.name);
        }
        nameText.setVisibility(showName ? VISIBLE : GONE);

        // The used badge takes precedence: when it is on, the tag image reflects only isUsed. When
        // both flags are off, tagImage keeps whatever the last bind set.
        if (showUsedBadge) {
            tagImage.setVisibility(entity.isUsed ? VISIBLE : GONE);
        } else if (showTagBadge) {
            entity.showTag(tagImage);
        }
        // 是否可更新
        if (isDiyOrWorks) {
            // When isDiyOrWorks is false, the marker keeps its previous visibility.
            updateImage.setVisibility(entity.needUpdate ? VISIBLE : GONE);
        }
    }

    public final void setShowUsedBadge(boolean show) {
        this.showUsedBadge = show;
    }

    public final void setShowTagBadge(boolean show) {
        this.showTagBadge = show;
    }

}
