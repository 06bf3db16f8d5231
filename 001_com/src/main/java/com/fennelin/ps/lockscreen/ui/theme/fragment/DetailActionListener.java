/*
 * Maps the two ShareVisibilityListener callbacks onto theme actions for ThemeDetailFrag. show()
 * deletes the shown theme and leaves the fragment only if the delete reports success. hide() finds
 * the theme's large cover image, passes it to ImageSaver and reports the result with a message.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment;

import android.text.TextUtils;

import com.fennelin.ps.AppConstants;
import com.fennelin.ps.helper.ListUtils;
import com.fennelin.ps.lockscreen100.ShareVisibilityListener;
import com.fennelin.ls.common.image.ImageLoaderHolder;
import com.fennelin.util.image.ImageSaver;

import java.io.File;

/**
 * 提供删除和保存两种动作入口
 */
final class DetailActionListener implements ShareVisibilityListener {

    final ThemeDetailFrag owner;

    DetailActionListener(ThemeDetailFrag owner) {
        this.owner = owner;
    }

    @Override
    public final void show() {
        //删除当前主题，同时退出当前Fragment
        if (owner.theme.delete(owner.context)) {
            owner.goBack();
        }
    }

    @Override
    public final void hide() {
        //获得缓存或本地文件，保存到系统相册
        File imgFile = null;
        // A local cover file wins over the URLs; otherwise only the first URL's image-loader cache
        // file is tried, and with neither the save counts as failed.
        if (!TextUtils.isEmpty(owner.theme.coverBigFile)) {
            imgFile = new File(owner.theme.coverBigFile);
        } else if (!ListUtils.isEmpty(owner.theme.coverBigUrls)) {
            String imgUrl = owner.theme.coverBigUrls.get(0);
            imgFile = ImageLoaderHolder.getInstance().getCacheFile(imgUrl);
        }
        boolean saved = imgFile != null && ImageSaver.saveImage(owner.context, imgFile, owner.theme.enName, AppConstants.lsPhotoName);
        if (saved) {
            owner.showMessage("已保存至本地相册");
        } else {
            owner.showMessage("保存失败");
        }
    }
}
