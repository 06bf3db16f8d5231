/*
 * Fills the share content from the detail fragment's theme when a share is performed; shareTo is
 * ignored, so every target gets the same content.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import com.fennelin.ps.lockscreen100.ShareCallback;
import com.fennelin.ps.lockscreen100.share.ShareHelper;

/**
 * 分享时设置主题的分享内容
 */
final class DetailShareListener implements ShareCallback {

    final ThemeDetailFrag owner;

    DetailShareListener(ThemeDetailFrag owner) {
        this.owner = owner;
    }

    @Override
    public final void performShare(String shareTo, ShareHelper shareHelper) {
        owner.theme.setShareContent(shareHelper);
    }
}
