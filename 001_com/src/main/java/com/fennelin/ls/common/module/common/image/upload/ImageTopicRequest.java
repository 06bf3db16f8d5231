/*
 * Builds a request that adds an image to a topic and parses the JSON reply into CommonResponse.
 */
package com.fennelin.ls.common.module.common.image.upload;

import com.fennelin.ServerUrls;
import com.fennelin.ls.common.module.ModuleRequest;
import com.fennelin.ls.common.module.bean.CommonResponse;
import com.google.gson.Gson;

/**
 * 图片添加专题
 */
public final class ImageTopicRequest extends ModuleRequest {
    public ImageTopicRequest(String imgId, int topicId) {
        super();
        // imgId is escaped, topicId is numeric and addType is fixed at 0.
        this.serverUrl = ServerUrls.addLockScreenUrl + buildQueryString() + "?imgId=" + encodeParam(imgId) + "&topicId=" + topicId + "&addType=0" + getCityParam();
    }

    @Override
    protected final Object parseResponse(Object content) {
        // The content must be a String; any other type throws ClassCastException.
        return new Gson().fromJson((String) content, CommonResponse.class);
    }

    @Override
    protected final String getUrl() {
        return serverUrl;
    }

}
