/*
 * Callbacks for acting on a single image: saving, deleting or sharing it, and being dismissed.
 */
package com.fennelin.ps.lockscreen.ui.support.activity;

import com.fennelin.ls.common.module.bean.common.image.ImgResponse;

public interface ImageActionListener {

    void onSave(ImgResponse.OneImg img);

    void onDelete(ImgResponse.OneImg img);

    void onShare(ImgResponse.OneImg img);

    void onDismiss();
}
