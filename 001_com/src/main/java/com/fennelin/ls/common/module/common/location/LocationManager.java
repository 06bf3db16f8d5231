/*
 * Lazily created singleton that ties the location provider to the database under one fixed user
 * key. requestLocation and refreshLocation first tear down any running client and drop queued
 * events, then start a new request. The listener stores a successful fix through saveLocation, and
 * getLocation reads the stored fix back.
 */
package com.fennelin.ls.common.module.common.location;

import android.text.TextUtils;

import com.fennelin.AppContext;

public final class LocationManager {

    /**
     * 单例管理器
     */
    private static LocationManager instance = null;

    /**
     * 数据库
     */
    private LocationDao dao;

    /**
     * 当前用户Key
     */
    private final String userKey = "userself";

    /**
     * 定位服务
     */
    private LocationProvider provider;

    private LocationManager() {
        provider = new LocationProvider(AppContext.getContext());
        dao = new LocationDao();
    }

    /**
     * 获取LocationManager单例
     */
    public synchronized static LocationManager getInstance() {
        // Synchronized so concurrent first calls build only one manager and one LocationProvider.
        if (instance == null)
            instance = new LocationManager();
        return instance;
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // Nulling client and listener makes the next startLocation or refreshLocation build new
        // ones in initClient. Removing messages 1 to 3 keeps events from the previous request from
        // reaching the new callback. Exceptions are ignored.
        try {
            if (provider != null) {
                // Waits for a restart running on its worker thread (RestartLocationTask).
                synchronized (provider) {
                    if (provider.client != null) {
                        provider.client.unRegisterLocationListener(provider.listener);
                        provider.client.stop();
                    }
                    // 清除开始、失败、成功三类消息
                    provider.handler.removeMessages(1);
                    provider.handler.removeMessages(2);
                    provider.handler.removeMessages(3);
                    provider.listener = null;
                    provider.client = null;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 保存定位信息
     */
    public final void saveLocation(final LocationInfo aInfo) {
        dao.saveLocation(userKey, aInfo);
    }

    /**
     * 发起定位请求
     */
    public final void requestLocation(LocationCallback callback) {
        stopLocation();
        provider.startLocation(callback);
    }

    /**
     * 获取本地定位
     */
    public final LocationInfo getLocation() {
        if (TextUtils.isEmpty(userKey)) {
            return null;
        } else {
            // Each call queries the database; returns null when nothing has been saved.
            return dao.queryLocation(userKey);
        }
    }

    /**
     * 刷新新的定位
     */
    public final void refreshLocation(LocationCallback callback) {
        stopLocation();
        provider.refreshLocation(callback);
    }
}
