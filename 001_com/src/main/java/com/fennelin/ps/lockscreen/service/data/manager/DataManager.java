/*
 * Groups the lock screen's data sources (battery, time, a CallHelper, signal, images and weather)
 * in one object. It creates the battery, time, image and weather sources lazily, the first time a
 * listener is set or a getter is called. Callers attach listeners through the add and set methods.
 * pause detaches the listeners while the sources stay alive, and release stops the sources and
 * drops them. After pause, setting a listener again resumes delivery, and the image and weather
 * setters re-send any data they already hold at once.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import android.content.Context;

import com.fennelin.plugin.theme.container.service.BatteryChangeListener;
import com.fennelin.plugin.theme.container.service.TimeChangeListener;
import com.fennelin.ps.lockscreen.service.data.receiver.BatteryMonitor;
import com.fennelin.ps.lockscreen.service.data.receiver.CallHelper;
import com.fennelin.ps.lockscreen.service.data.receiver.TimeMonitor;

/**
 * 信息管理类
 */
public final class DataManager {
    /**
     * Used only when a monitor is built; release sets it to null along with the monitors.
     */
    private Context context;
    private BatteryMonitor batteryMonitor;//电池信息
    private TimeMonitor timeMonitor;//时间信息
    private CallHelper notifier;
    private SignalMonitor signalMonitor;//信号
    private ImageCarousel imageCarousel;//图片
    private WeatherManager weatherManager;//天气

    public DataManager(Context context) {
        this.context = context;
    }

    public final void release() {
        if (this.batteryMonitor != null) {
            this.batteryMonitor.release();
        }
        if (this.imageCarousel != null) {
            this.imageCarousel.stop();
        }
        if (this.notifier != null) {
            this.notifier.release();
        }
        if (this.signalMonitor != null) {
            // Both calls are needed: clearListener only drops the stored marker, while
            // stopListening unsubscribes from the telephony service.
            SignalMonitor monitor = this.signalMonitor;
            monitor.clearListener();
            monitor.stopListening();
        }
        if (this.timeMonitor != null) {
            this.timeMonitor.release();
        }
        this.batteryMonitor = null;
        this.imageCarousel = null;
        this.notifier = null;
        this.signalMonitor = null;
        this.timeMonitor = null;
        this.context = null;
        System.gc();
    }

    /**
     * 电池信息变化
     */
    public final void addBatteryListener(BatteryChangeListener listener) {
        // Goes through the getter, so the first call also creates the battery monitor with the
        // current context.
        getBatteryMonitor().setListener(listener);
    }

    /**
     * 时间信息变化
     */
    public final void addTimeListener(TimeChangeListener listener) {
        // Created here rather than through a getter; later calls reuse the instance and only
        // replace its listener.
        if (this.timeMonitor == null) {
            this.timeMonitor = new TimeMonitor(this.context);
        }
        this.timeMonitor.setListener(listener);
    }

    /**
     * 图片信息
     */
    public final void setImageListener(ImageListCallback listener) {
        getImageCarousel().setListener(listener);
    }

    /**
     * 天气信息
     */
    public final void setWeatherListener(WeatherCallback listener) {
        getWeatherManager().setListener(listener);
    }


    /**
     * Creates one monitor on first use and returns that same instance on every later call until
     * release clears the field.
     */
    public final BatteryMonitor getBatteryMonitor() {
        if (this.batteryMonitor == null) {
            this.batteryMonitor = new BatteryMonitor(this.context);
        }
        return this.batteryMonitor;
    }

    /**
     * Building the carousel also subscribes its event handler to the bus and starts an image
     * download.
     */
    public final ImageCarousel getImageCarousel() {
        if (this.imageCarousel == null) {
            this.imageCarousel = new ImageCarousel();
        }
        return this.imageCarousel;
    }

    /**
     * Building the manager starts a location lookup, which then leads to a weather request.
     */
    public final WeatherManager getWeatherManager() {
        if (weatherManager == null) {
            weatherManager = new WeatherManager();
        }
        return weatherManager;
    }

    /**
     * Only listeners are dropped; the bus registrations and the telephony subscription stay in
     * place, so the sources keep their state and deliver again once a listener is set.
     */
    public final void pause() {
        if (this.batteryMonitor != null) {
            this.batteryMonitor.clearListener();
        }
        if (this.imageCarousel != null) {
            this.imageCarousel.clearListener();
        }
        if (this.notifier != null) {
            this.notifier.clearListener();
        }
        if (this.signalMonitor != null) {
            this.signalMonitor.clearListener();
        }
        if (this.timeMonitor != null) {
            this.timeMonitor.clearListener();
        }
        if (this.weatherManager != null) {
            this.weatherManager.clearListener();
        }
    }
}
