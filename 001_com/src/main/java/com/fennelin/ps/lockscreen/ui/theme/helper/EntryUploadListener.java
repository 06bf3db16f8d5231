/*
 * Gets an uploaded DIY theme and its previous English name from DIYUploadBroadcastReceiver.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;

/**
 * DIY上传结果的监听
 */
public interface EntryUploadListener {

    void onUpload(ThemeEntity entity, String oldEnName);
}
