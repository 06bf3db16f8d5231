/*
 * Handles the result of a share request for the add-comment fragment. It first closes the progress
 * dialog. On an OK response it shows a success message and passes the content it was built with to
 * sendComment; otherwise it shows the server or network error.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.fragment;

import com.android.volley.VolleyError;
import com.fennelin.ps.lockscreen.service.data.ErrorMessages;
import com.fennelin.ps.lockscreen.service.data.request.DataCallback;
import com.fennelin.ps.lockscreen.service.data.feed.CountResponse;

final class WallpaperShareCallback implements DataCallback {
    final WallpaperAddCommentFrag fragment;
    final String shareContent;

    WallpaperShareCallback(WallpaperAddCommentFrag frag, String content) {
        fragment = frag;
        shareContent = content;
    }

    private void dismissDialog() {
        // The dialog field is cleared after dismissal, so a repeated call does nothing.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }

    @Override
    public final void success(Object result) {
        dismissDialog();
        CountResponse countResponse = (CountResponse) result;
        if (countResponse.isOk()) {
            fragment.showMessage("分享成功");
            fragment.sendComment(shareContent);
        } else {
            fragment.showMessage(countResponse.getErrorMsg());
        }
    }

    @Override
    public final void fail(VolleyError error) {
        dismissDialog();
        String errorMsg = ErrorMessages.getVolleyErrorMessage(error);
        fragment.showMessage(errorMsg);
    }
}
