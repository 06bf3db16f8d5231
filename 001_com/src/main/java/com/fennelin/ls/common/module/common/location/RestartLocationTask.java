package com.fennelin.ls.common.module.common.location;

final class RestartLocationTask implements Runnable {

    /**
     * 所属的定位服务
     */
    final LocationProvider provider;

    /**
     * Constructor
     */
    RestartLocationTask(LocationProvider aProvider) {
        provider = aProvider;
    }

    /**
     * Run
     */
    @Override
    public final void run() {
        // Runs on a worker thread and posts the start message to the main-looper handler before
        // restarting the client. Holds the provider, so stopLocation cannot drop the client meanwhile.
        synchronized (provider) {
            if (provider.client != null) {
                // 定位开始
                provider.handler.sendEmptyMessage(1);
                provider.client.stop();
                provider.configureOption();
                provider.client.start();
                if (provider.client != null && provider.client.isStarted()) {
                    provider.client.requestLocation();
                }
            }
        }
    }
}
