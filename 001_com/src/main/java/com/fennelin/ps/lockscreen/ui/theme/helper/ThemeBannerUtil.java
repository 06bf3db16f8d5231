/*
 * Computes banner and theme-cell sizes from display metrics and dimension resources, and routes a
 * banner tap to a screen or a service. getCellWidth fills the cellWidth cache, and getBannerWidth
 * derives its width from that cache. getBannerRect keeps its own cached value. Once computed,
 * these values are kept for the life of the process. onBannerClick picks the target from the
 * banner's extra.type.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.fennelin.AppContext;
import com.fennelin.ps.AppConstants;
import com.fennelin.ps.common.ui.WebViewAct;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.TransientTaskService;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeInfo;
import com.fennelin.ps.lockscreen.ui.base.fragment.QuickPullDownRefreshFrag;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeListAct;

/**
 * 主题横幅工具类
 */
public final class ThemeBannerUtil {

    /**
     * Zero until getCellWidth computes a positive width. Both getCellWidth and getBannerWidth read
     * and fill it.
     */
    private static int cellWidth;

    /**
     * -1 means not computed yet. After the first positive result it is never recomputed.
     */
    private static int bannerWidth = -1;

    /**
     * Built on the first getBannerRect call and returned as the same instance afterwards. Nothing
     * in this class resets it.
     */
    private static Rect bannerRect = null;

    public static int getBannerWidth(Context context) {
        if (bannerWidth > 0) {
            return bannerWidth;
        }
        if (cellWidth <= 0) {
            cellWidth = getCellWidth(context);
        }
        // The cell width is multiplied before dividing, so integer truncation happens only once.
        // For example, cellWidth 300 gives 366 * 300 = 109800, and 109800 / 220 = 499.
        return (bannerWidth = 366 * cellWidth / 220);
    }

    public static Rect getBannerRect() {
        if (bannerRect != null) {
            return bannerRect;
        }

        Resources res = AppContext.getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        int width = res.getDimensionPixelSize(R.dimen.themes_view_width);
        int height = res.getDimensionPixelSize(R.dimen.themes_view_height);

        // LDPI(density = 0.75) HDPI(density = 1.5)
        if (dm.density <= 1.5f) {
            width = Math.round(width * 0.85f);
            // The height is derived from the already reduced width, not from the
            // themes_view_height resource. For example, width 540 becomes round(459.0) = 459, and
            // the height becomes round(459 * 924 / 540) = 785.
            height = Math.round(width * 924 / 540f);

            // The exact 1.0 density takes a further cut, truncated rather than rounded. Continuing
            // the example, 459 * 0.88 gives 403 and 785 * 0.76 gives 596.
            if (dm.density == 1.0f) {
                width = (int) (width * 0.88f);
                height = (int) (height * 0.76f);
            }
        }

        return (bannerRect = new Rect(0, 0, width, height));
    }

    public static void onBannerClick(Context context, ThemeInfo info) {
        // Types other than 1, 2 and 3 fall through and do nothing.
        switch (info.extra.type) {
            case 1: {
                // Theme item
                StatsReporter.reportEvent(context, "theme_banner");

                Intent intent = new Intent(context, ThemeListAct.class);
                intent.putExtra("KEY_LIST", info);
                context.startActivity(intent);

                break;
            }
            case 2: {
                // WebPage item
                String url = info.extra.url;
                // extra.url is dereferenced without a null check, so a type 2 banner needs a url.
                // Only a url with this fixed prefix that also contains ".apk" is handed to
                // TransientTaskService for download. Every other url opens in WebViewAct.
                if (url.startsWith("http://downloads.example/") && url.contains(".apk")) {
                    StatsReporter.reportEvent(context, "theme_banner_dl_app");
                    // 下载应用
                    Intent intent = new Intent(context, TransientTaskService.class);
                    intent.setAction("TASK_BANNER_APP_DOWNLOAD");
                    intent.putExtra("app_info", info.name);
                    intent.putExtra("app_dl_url", info.extra.url);
                    context.startService(intent);
                } else {
                    StatsReporter.reportEvent(context, "theme_banner");
                    // 打开网页
                    Intent intent = new Intent(context, WebViewAct.class);
                    intent.putExtra(AppConstants.shareExtra, true);
                    intent.putExtra("imageUrl", info.themeId);
                    intent.putExtra(AppConstants.urlExtra, info.extra.url);
                    context.startActivity(intent);
                }

                break;
            }
            case 3:
                QuickPullDownRefreshFrag.openWorks(context, null);
                break;
        }
    }

    /**
     * Fits three cells across the screen after removing two margins, two paddings and two gaps.
     * For example, width 1080, margin 30, padding 10 and space 15 give (1080 - 60 - 20 - 30) / 3 =
     * 323.33, which rounds to 323. A zero or negative result is not cached, so it is recomputed on
     * the next call.
     */
    public static int getCellWidth(Context context) {
        if (cellWidth > 0) {
            return cellWidth;
        }

        // 每个主题元素的宽比率
        // [width - margin * 2 - padding * 2 -space * 2]

        Resources res = context.getResources();

        int marginPx = res.getDimensionPixelSize(R.dimen.global_margin_horizontal);
        int paddingPx = res.getDimensionPixelSize(R.dimen.themes_item_padding);
        int spacePx = res.getDimensionPixelSize(R.dimen.themes_item_space);

        int width = res.getDisplayMetrics().widthPixels;
        float per = (width - marginPx * 2 - paddingPx * 2 - spacePx * 2) / 3f;

        return (cellWidth = Math.round(per));
    }

    /**
     * Scales 263 px from a 1280 px tall reference screen, and is computed fresh on every call. For
     * example, a 1920 px screen gives 1920 / 1280 * 263 = 394.5, truncated to 394.
     */
    public static int getBannerHeight(Context context) {
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return (int) (height / 1280f * 263);
    }
}
