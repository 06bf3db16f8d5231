/*
 * Grid cell showing a theme's cover, name, download count and tag. The layout is inflated once
 * during construction. The cover gets full width and a height equal to ThemeBannerUtil's banner
 * width, with the mask matched to it. bindTheme then fills the views from a ThemeEntity and leaves
 * cover and tag rendering to the entity itself.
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

/** 网格子View */
public class ThemeFineGridItemView extends RelativeLayout {

    /** 主题封面 */
    private ImageView coverImage;
    /** 主题名称 */
    private TextView nameText;
    /** 主题下载次数 */
    private TextView downloadText;
    /** 主题标记 */
    private ImageView tagImage;

    public ThemeFineGridItemView(Context context) {
        super(context);
        initView();
    }

    public ThemeFineGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThemeFineGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this as root returns this view, so itemView.findViewById and findViewById
        // search the same tree.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.widget_theme_fine_item, this);
        coverImage = (ImageView) itemView.findViewById(R.id.cover_image);
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ThemeBannerUtil.getBannerWidth(getContext()));
        coverImage.setLayoutParams(bannerLayoutParams);
        View coverMaskView = findViewById(R.id.cover_mask_image);
        // The mask copies the cover's MATCH_PARENT width and banner-width height, so it matches
        // the image's size.
        coverMaskView.setLayoutParams(new RelativeLayout.LayoutParams(bannerLayoutParams.width,
                bannerLayoutParams.height));
        tagImage = (ImageView) itemView.findViewById(R.id.tag_image);
        nameText = (TextView) itemView.findViewById(R.id.name_text);
        downloadText = (TextView) itemView.findViewById(R.id.download_text);
    }

    /**
     * 绑定主题
     * @param entity 主题信息
     */
    public final void bindTheme(ThemeEntity entity) {
        // entity must be non-null; the cover image and the tag are set by the entity's own
        // methods.
        entity.showSmallCover(coverImage);
        
        nameText.setText(entity.name);
        // Download count followed by a fixed "users" suffix.
        downloadText.setText(entity.downloadNum + "人使用");
        entity.showTag(tagImage);
    }

}
