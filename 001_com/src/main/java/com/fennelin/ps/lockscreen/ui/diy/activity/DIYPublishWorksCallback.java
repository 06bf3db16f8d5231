/*
 * Reacts to the upload of a DIY work from the publish screen. Progress reports are ignored, and an
 * error closes the loading indicator and shows the error text. On completion the work is first
 * shared to Sina Weibo if requested. Then the loading indicator closes, a "published, under
 * review" message appears, and the activity records the publish and goes back.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.theme.upload.UploadListener;
import com.fennelin.ps.lockscreen100.share.ShareHandler;
import com.fennelin.ps.lockscreen100.share.ShareHelper;
import com.fennelin.ps.lockscreen100.share.ShareToastListener;

final class DIYPublishWorksCallback implements UploadListener {
    final DIYPublishWorksAct activity;

    DIYPublishWorksCallback(DIYPublishWorksAct activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgress(long current, long total, int percent) {
    }

    @Override
    public void onError(String error) {
        this.activity.dismissLoading();
        this.activity.showMessage(error);
    }

    @Override
    public void onComplete() {
        // Sharing happens only when the Weibo toggle is selected; the helper is reset before the
        // theme writes its share content into it.
        if (activity.weiboButton.isSelected()) {
            ShareHelper shareHelper = ShareHelper.getInstance(activity);
            shareHelper.reset();
            activity.theme.setShareContent(shareHelper);
            ShareHelper.getInstance(AppContext.getContext()).share(
                    SinaWeibo.NAME, new ShareHandler(new ShareToastListener()));
        }

        this.activity.dismissLoading();
        this.activity.showMessage("已发布，正在审核");
        this.activity.onPublished();
        this.activity.handleBack();
    }
}
