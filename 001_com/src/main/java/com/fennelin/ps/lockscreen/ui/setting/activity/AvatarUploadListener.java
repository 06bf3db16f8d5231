/*
 * Tracks one avatar image upload for LockUserAct. onStart shows a progress dialog, and onResult or
 * onError dismisses it. On a result it looks up the upload response in the shared map under
 * uploadKey. If a response is found, it refreshes the avatar view, stores the returned key as the
 * user's icon and submits the updated user info. If none is found, or on error, it reports the
 * update as failed.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import android.app.ProgressDialog;

import com.fennelin.ls.common.module.ModuleCallback;
import com.fennelin.ls.common.module.bean.common.image.UploadImgResponse;
import com.fennelin.util.log.Logger;

import java.util.Map;

final class AvatarUploadListener implements ModuleCallback {
    final LockUserAct activity;
    /**
     * Upload responses keyed by upload key; read only in onResult, using uploadKey.
     */
    final Map responseMap;
    final String uploadKey;
    ProgressDialog progressDialog;

    AvatarUploadListener(LockUserAct act, Map map, String key) {
        activity = act;
        responseMap = map;
        uploadKey = key;
        progressDialog = null;
    }

    @Override
    public final void onStart() {
        progressDialog = ProgressDialog.show(activity, "", "正在上传个人头像", true, true);
    }

    @Override
    public final void onResult(Object result) {
        // progressDialog is assigned only in onStart and starts as null, so onResult and onError
        // need onStart to have run first.
        progressDialog.dismiss();

        UploadImgResponse.OneImgUploadResponse response = (UploadImgResponse.OneImgUploadResponse) 
                responseMap.get(uploadKey);
        if (response == null) {
            activity.showMessage("");
            LockUserAct.onUpdateFailed(activity);
        } else {
            LockUserAct.onAvatarUploaded(activity);
            LockUserAct.refreshAvatar(activity.avatarView);
            // The icon key has to be stored before updateUserInfo so that the submitted userInfo
            // carries it.
            activity.userInfo.userIcon = response.key;
            Logger.log("user", response.key + "");
            
            LockUserAct.updateUserInfo(activity, activity.userInfo);
        }
    }

    @Override
    public final void onError() {
        progressDialog.dismiss();
        activity.showMessage("");
        LockUserAct.onUpdateFailed(activity);
    }

    @Override
    public final void onFinish() {
    }
}
