/*
 * Grid cell for one DIY theme. It inflates its layout into itself and shows the theme's small
 * cover, its support state and its formatted praise count. A tap on the support-and-praise area
 * asks the theme to toggle support. bindTheme must be called before taps do anything, because the
 * click handler ignores taps while no theme is bound.
 */
package com.fennelin.ps.lockscreen.ui.diy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;

public final class DIYWorksGridItemView extends FrameLayout implements View.OnClickListener {
    private ImageView coverView;
    private ImageView supportIcon;
    private TextView praiseView;
    private ThemeEntity theme;

    public DIYWorksGridItemView(Context context) {
        super(context);
        initViews();
    }

    public DIYWorksGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DIYWorksGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Every constructor calls this. It inflates with this frame as the root and attaches the
     * layout, so the lookups below search this view's own children and the view fields are set
     * however the view is built.
     */
    private void initViews() {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_diy_works_grid_item, this);
        coverView = (ImageView) view.findViewById(R.id.iv_cover);
        supportIcon = (ImageView) view.findViewById(R.id.iv_support);
        praiseView = (TextView) view.findViewById(R.id.tv_praise_num);
        view.findViewById(R.id.layout_support_and_praise).setOnClickListener(this);
    }

    public final void bindTheme(ThemeEntity theme) {
        this.theme = theme;
        theme.showSmallCover(coverView);
        // The icon's selected state follows theme.isSupported, and the same pair of updates is
        // repeated after a successful tap.
        supportIcon.setSelected(theme.isSupported);
        praiseView.setText(theme.getFormatPraiseNum());
    }

    public final void setPraiseVisible(boolean visible) {
        // GONE is used rather than INVISIBLE, so the hidden icon and count take up no layout
        // space.
        if (visible) {
            supportIcon.setVisibility(VISIBLE);
            praiseView.setVisibility(VISIBLE);
        } else {
            supportIcon.setVisibility(GONE);
            praiseView.setVisibility(GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        if (theme != null) {
            // The views are refreshed only when doSupport() returns true; a false result leaves
            // the shown state as it was.
            if (theme.doSupport()) {
                supportIcon.setSelected(theme.isSupported);
                praiseView.setText(theme.getFormatPraiseNum());
            }
        }
    }
}
