package com.fennelin.ps.lockscreen.service.data.manager;

import com.fennelin.ls.common.module.bean.common.image.ImgResponse;

import java.util.List;

/**
 * 图片回调接口
 */
public interface ImageListCallback {
    /**
     * 图片列表更新
     *
     * @param list     图片列表
     * @param position 位置
     */
    void onImagesUpdated(List<ImgResponse.OneImg> list, int position);
}
