package com.fennelin.ps.lockscreen.service.data.theme.upload;

/**
 * 主题上传任务
 */
public interface UploadTask {

    /**
     * 设置上传状态监听器
     * 
     * @param uploadListener
     */
    public void setListener(UploadListener uploadListener);

    /**
     * 获取总大小
     * 
     * @return
     */
    public long getTotalBytes();

    /**
     * 获取已上传字节数
     * 
     * @return
     */
    public long getUploadedBytes();

    /**
     * 获取进度百分比
     * 
     * @return 0~100
     */
    public int getProgressPercent();

    /**
     * 开始
     */
    public void start();

}
