package com.fennelin.ps.lockscreen.service.data.theme.upload;

/**
 * 主题上传监听器
 */
public interface UploadListener {
    /**
     * 上传进度
     * 
     * @param uploadedBytes
     * @param totalBytes
     * @param progressPercent
     *            0~100
     */
    public void onProgress(long uploadedBytes, long totalBytes, int progressPercent);

    /**
     * 上传完成
     */
    public void onComplete();

    /**
     * 上传失败
     * 
     * @param errorMsg
     */
    public void onError(String errorMsg);
}
