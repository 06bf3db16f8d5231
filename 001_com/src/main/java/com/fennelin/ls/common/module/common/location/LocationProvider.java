/*
 * Owns the location client, its listener and a main-looper handler, and runs one-shot location
 * requests for one current callback. startLocation does the restart on a new RestartLocationTask
 * thread, while refreshLocation does it on the caller's thread. Both register the listener, apply
 * configureOption, start the client and request a fix. LocationManager replaces or clears the
 * public client and listener fields, and BaiduLocationListener reads them.
 */
package com.fennelin.ls.common.module.common.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class LocationProvider {

    /**
     * 百度location client
     */
    public LocationClient client;
    /**
     * 百度location 监听器
     */
    public BaiduLocationListener listener;
    /**
     * 定位开始
     */
    private final int MSG_START = 1;
    /**
     * 定位失败
     */
    private final int MSG_FAIL = 2;
    /**
     * 定位成功
     */
    private final int MSG_SUCCESS = 3;
    /**
     * 回调
     */
    LocationCallback callback;
    /**
     * 上下文
     */
    private Context context;
    /**
     * handler
     */
    Handler handler = new LocationHandler(this, Looper.getMainLooper());

    /**
     * 初始化上下文
     */
    public LocationProvider(Context aContext) {
        this.context = aContext;
        initClient();
    }

    /**
     * 初始化client
     */
    private void initClient() {
        // Rebuilds both objects when either is missing, as after LocationManager.stopLocation has
        // cleared them.
        if (client == null || listener == null) {
            client = new LocationClient(context.getApplicationContext());
            listener = new BaiduLocationListener(this);
        }
    }

    /**
     * 配置百度定位
     */
    public final void configureOption() {

        LocationClientOption option = new LocationClientOption();
        // GPS off, a 3000 ms scan period, full address and cached fixes disabled; both request
        // paths call this before each client.start.
        option.setOpenGps(false);
        option.setCoorType("bd0911");// 百度加密后经纬度
        option.setServiceName("com.baidu.location.service_v2.9");// 服务名
        option.setPoiExtraInfo(true);// 获取周边信息
        option.setAddrType("all");
        option.setScanSpan(3 * 1000);// 周期3s
        option.setPriority(2);
        option.setPoiNumber(10); // 最多返回POI个数
        option.disableCache(true); // 禁止启用缓存定位
        client.setLocOption(option);
    }

    /**
     * 开启定位
     * 
     * @param callback
     *            回调
     */
    public final void startLocation(LocationCallback callback) {
        // A null callback makes the call do nothing.
        if (callback != null) {
            this.callback = callback;
            initClient();
            client.registerLocationListener(listener);
            new Thread(new RestartLocationTask(this)).start();
        }
    }

    /**
     * 刷新定位
     * 
     * @param callback
     *            回调
     */
    public final void refreshLocation(LocationCallback callback) {
        if (callback != null) {
            this.callback = callback;
            initClient();
            client.registerLocationListener(listener);
            if (this.callback != null) {
                // Here onLocationStart runs directly on the calling thread, not through the
                // handler as in startLocation.
                this.callback.onLocationStart();
            }

            client.stop();
            configureOption();
            client.start();
            if (client != null && client.isStarted()) {
                client.requestLocation();
            }
        }
    }

}
