/*
 * Shows a full-width sharing sheet along the bottom edge, with a message, and fills a ShareHelper
 * with the title, platform-specific text, link and app icon. The constructor only prepares the
 * window, so showShareDialog must be called afterwards to inflate the layout, wire the SharePanel
 * and show the dialog. This dialog is handed to the panel as its ShareCallback, and performShare
 * is that callback's method; both methods read the same message field.
 */
package com.fennelin.ps.lockscreen.ui.shop.share;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fennelin.AppContext;
import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.LockScreenSetup;
import com.fennelin.ps.lockscreen100.R;
import com.fennelin.ps.lockscreen100.SharePanel;
import com.fennelin.ps.lockscreen100.ShareCallback;
import com.fennelin.ps.lockscreen100.share.ShareConfig;
import com.fennelin.ps.lockscreen100.share.ShareHelper;

public final class ShareDialog extends Dialog implements ShareCallback {
    private String message;
    private final BaseActivity activity;

    public ShareDialog(String str, BaseActivity c) {
        super(c);
        this.message = str;
        this.activity = c;
        // The no-title feature has to be requested before any content is set, which is why it sits
        // here and not in showShareDialog; Android throws if it is requested after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public final void showShareDialog() {
        setContentView(R.layout.share_panel_dialog);
        // The panel wraps the view found inside the just-inflated layout, so setContentView must
        // run first. This dialog is registered as its callback before its click listeners are
        // bound.
        SharePanel sharePannel = new SharePanel(this.activity, findViewById(R.id.share_panel));
        sharePannel.setCallback(this);
        sharePannel.bindClickListeners();

        TextView t = (TextView) findViewById(R.id.import_text);
        t.setText(message);

        // The window changes below take effect through setAttributes. Bottom gravity, full width
        // and content height place the dialog as a sheet along the bottom edge.
        Window window = getWindow();
        window.setWindowAnimations(R.style.jifen_dialog_anim);
        window.setBackgroundDrawableResource(2131361802);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        // A touch outside the sheet cancels it.
        setCanceledOnTouchOutside(true);
        show();
    }

    @Override
    public final void performShare(String platformName, ShareHelper helper) {
        Context c = AppContext.getContext();
        Resources resources = c.getResources();
        // The share type and the title, which has the app name inserted, are set for every
        // platform before the platform-specific branches run.
        helper.setShareType(ShareConfig.SHARE_TYPE).setTitle(resources.getString(R.string.share_title, LockScreenSetup.appName));

        // Wechat and QZone get the same content and link. Moments adds the app name to its text.
        // Weibo puts the app name, message and package name into the text and sets no link. Any
        // other platform name only gets the type, title and image.
        if (Wechat.NAME.equals(platformName) || QZone.NAME.equals(platformName)) {
            helper.setContent(resources.getString(R.string.share_content, message));
            helper.setLinkUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.fennelin.ps.lockscreen100");
        } else if (WechatMoments.NAME.equals(platformName)) {
            helper.setContent(resources.getString(R.string.share_content_moments, LockScreenSetup.appName, message));
            helper.setLinkUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.fennelin.ps.lockscreen100");
        } else if (SinaWeibo.NAME.equals(platformName)) {
            helper.setContent(resources.getString(R.string.share_content_weibo, LockScreenSetup.appName, message, LockScreenSetup.packageName));
        }

        // Throwable is caught so that an error while decoding the icon, such as OutOfMemoryError,
        // only logs a trace. The share then goes ahead with the fields already set.
        try {
            helper.setImage(BitmapFactory.decodeResource(resources, LockScreenSetup.iconRes));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
