package com.fennelin.ls.common.module;

/**
 * 模块请求的回调
 */
public interface ModuleCallback {

    /**
     * 开始
     */
    void onStart();

    /**
     * 结果回调
     */
    void onResult(Object obj);

    /**
     * 错误回调
     */
    void onError();

    /**
     * 结束
     */
    void onFinish();
}
