/*
 * Bridges the app's data layer to a loaded theme plugin. The constructor registers a receiver for
 * the notify-refresh action and creates a DataManager. attachPlugin stores the plugin and
 * registers this object as a listener. It then pushes the current battery, weather, images and
 * beauty image, and starts a LockMissedTask for missed calls and messages. Each send method
 * converts app beans into plugin beans and logs, rather than propagates, exceptions thrown by the
 * plugin. release only drops the plugin. dispose tears down the DataManager, receiver and pending
 * task and leaves dataManager null, so attachPlugin and refresh cannot follow it.
 */
package com.fennelin.ps.lockscreen.ui.theme.loader;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fennelin.AppContext;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse;
import com.fennelin.ls.common.module.bean.common.image.ImgResponse.OneImg;
import com.fennelin.ls.common.module.bean.common.weather.WeatherInfo;
import com.fennelin.ls.common.module.bean.common.weather.WeatherInfo.WeatherForcastInfo;
import com.fennelin.plugin.theme.container.ThemePlugin;
import com.fennelin.plugin.theme.container.service.impl.BeautyEntity;
import com.fennelin.plugin.theme.container.service.impl.LockImgEntity;
import com.fennelin.plugin.theme.container.service.impl.LockMissedMsg.MsgBean;
import com.fennelin.plugin.theme.container.service.impl.Weather;
import com.fennelin.plugin.theme.container.service.impl.Weather.WForcastInfo;
import com.fennelin.ps.helper.TaskRegistry;
import com.fennelin.ps.lockscreen.service.data.manager.DataManager;
import com.fennelin.ps.lockscreen.service.data.manager.StatusListener;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.BeautyFileStore;
import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class LockImgConverter implements StatusListener {
    
    /**
     * Provides the Context for the receiver and the DIY flag that LockMissedTask reads; it is
     * package-visible so that task can reach it.
     */
    DIYEditCallback diyCallback;
    
    /**
     * Source of battery, weather, image and time updates; it is null after dispose.
     */
    DataManager dataManager;
    
    private NotifyRefreshReceiver refreshReceiver;    
    
    /**
     * The current plugin. Every send checks it for null, so updates that arrive after release are
     * dropped.
     */
    private ThemePlugin themePlugin;

    public LockImgConverter(DIYEditCallback diyCallback) {
        this.diyCallback = diyCallback;
        refreshReceiver = new NotifyRefreshReceiver(this);
        // Registered here and unregistered in dispose; both use the host's Context.
        diyCallback.getContext().registerReceiver(
                refreshReceiver,
                new IntentFilter("com.fennelin.ps.action.notify.refresh"));
        
        dataManager = new DataManager(AppContext.getContext());
    }
    
    /**
     * Forwards the missed-call count. It is called from LockMissedTask and from the StatusListener
     * callback.
     */
    void sendMissedCalls(int missedCall) {
        try {
            if (themePlugin != null) {
                themePlugin.missedCall(missedCall);
            }
        } catch (Exception e) {
            Logger.log("lockTheme", "themePlugin.setMissedCalls()出错");
        }
    }
    
    private void sendBatteryChange(String battery, boolean batChg) {
        try {
            // A null or empty battery string is never sent.
            if (themePlugin != null && !TextUtils.isEmpty(battery)) {
                themePlugin.onBatteryChange(battery, batChg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("lockTheme", "themePlugin.setBattery()出错");
        }
    }
    
    void sendMissedMsgs(List<MsgBean> msgs) {
        try {
            if (themePlugin != null && msgs != null) {
                themePlugin.missedMsg(msgs);
            }
        } catch (Exception e) {
            Logger.log("lockTheme", "themePlugin.setMissedMsgs()出错");
        }
    }
    
    private void sendWeather(WeatherInfo info) {
        try {
            if (themePlugin != null && info != null) {
                Weather weather = toWeather(info);
                themePlugin.onWeatherChange(weather);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("lockTheme", "themePlugin.setWeather()出错");
        }
    }
    
    private void sendImages(List<OneImg> images, int offerType) {
        try {
            // A null or empty list, or a missing plugin, ends the call before any conversion.
            if (null == images || themePlugin == null || images.isEmpty()) {
                return;
            }
            List<LockImgEntity> entity = new ArrayList<LockImgEntity>();
            // Copies each image field by field into the plugin's LockImgEntity; toOneImg does the
            // reverse.
            for (OneImg img : images) {
                LockImgEntity e = new LockImgEntity();
                e.id = img.id;
                e.file = img.file;
                e.url = img.url;
                e.downloadState = img.downloadState;
                e.readState = img.readState;
                e.imgType = img.imgType;
                e.saveTime = img.saveTime;
                e.userId = img.userId;
                e.serverId = img.serverId;
                e.updateTime = img.updateTime;
                
                entity.add(e);
            }
            
            if (themePlugin != null) {
				themePlugin.onRefreshImgs(entity, offerType);
            }
        } catch (Exception e) {
            Logger.log("lockTheme", "themePlugin.setLockImgs()出错");
        }
    }
    
    final void loadMissedInfo() {
        // The task id is this object's hashCode, the same id dispose passes to
        // TaskRegistry.cancelTasksById.
        LockMissedTask task = new LockMissedTask(hashCode(), this);
        // The empty Integer array is passed as input, and doInBackground ignores its parameters.
        task.executeTask(new Integer[0]);
    }
    
    public final void release() {
        // Only drops the plugin; listeners and the receiver stay registered until dispose.
        themePlugin = null;
    }

    public final void attachPlugin(ThemePlugin plugin) {
        this.themePlugin = plugin;
        // Listeners are attached after pause(). The current values are then pushed directly
        // instead of waiting for the first callbacks.
        dataManager.pause();
        dataManager.addBatteryListener(this);
        dataManager.setImageListener(this);
        dataManager.addTimeListener(this);
        dataManager.setWeatherListener(this);
        
        // Initial snapshot: battery, weather and images are sent at once, and the images go with
        // offerType 0.
        sendBatteryChange(dataManager.getBatteryMonitor().level,
                dataManager.getBatteryMonitor().charging);
        sendWeather(dataManager.getWeatherManager().weatherInfo);
        sendImages(dataManager.getImageCarousel().getImages(), 0);
        // The beauty image is sent as a one-element list, and only when the store returns one. A
        // plugin class that does not implement onBeautyImgs raises AbstractMethodError, which is
        // silently swallowed.
        try {
            List<BeautyEntity> entitys = new ArrayList<BeautyEntity>();
            BeautyFileStore store = new BeautyFileStore();
            BeautyEntity entity = store.loadBeauty();
            if (entity != null && themePlugin != null) {
                entitys.add(entity);
                themePlugin.onBeautyImgs(entitys);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("lockTheme", "themePlugin.setBattery()出错");
        } catch (AbstractMethodError e) {
            
        }
        
        // Missed calls and messages load asynchronously, so they reach the plugin after the
        // snapshot above.
        loadMissedInfo();
    }

    /**
     * Reverse of the copy in sendImages: turns a plugin image back into the app's OneImg.
     */
    public static ImgResponse.OneImg toOneImg(LockImgEntity c) {
        ImgResponse.OneImg entity = new ImgResponse.OneImg();
        entity.id = c.id;
        entity.file = c.file;
        entity.url = c.url;
        entity.downloadState = c.downloadState;
        entity.readState = c.readState;
        entity.imgType = c.imgType;
        entity.saveTime = c.saveTime;
        entity.userId = c.userId;
        entity.serverId = c.serverId;
        entity.updateTime = c.updateTime;
        return entity;
    }
    
    private static Weather toWeather(WeatherInfo info) {
        // Returns null for null input, although sendWeather never passes null.
        Weather w = null;
        if (null != info) {
            w = new Weather();
            w.city = info.city;
            w.week = info.week;

            w.bigIconRes = info.bigIconRes;
            w.smallIconRes = info.smallIconRes;

            // If icon decoding throws, the error is printed and bigIcon or smallIcon stays unset,
            // but the remaining weather fields are still filled.
            try {
                Resources res = AppContext.getContext()
                        .getResources();
                w.bigIcon = BitmapFactory.decodeResource(res, w.bigIconRes);
                w.smallIcon = BitmapFactory.decodeResource(res, w.smallIconRes);
            } catch (Exception e) {
                e.printStackTrace();
            }

            w.icon = info.icon;
            w.weather = info.weather;
            w.temp = info.temp;
            w.humidity = info.humidity;

            w.aqiLevel = info.aqiLevel;
            w.aqi = info.aqi;
            w.releaseTime = info.releaseTime;

            // Forecasts are copied only when present; otherwise w.forcastInfos keeps whatever new
            // Weather() set.
            if (info.forcastInfos != null) {
                List<WForcastInfo> forcastInfos = new ArrayList<Weather.WForcastInfo>();
                for (WeatherForcastInfo oldInfo : info.forcastInfos) {
                    WForcastInfo f = new WForcastInfo();

                    f.dayBigIconRes = oldInfo.dayBigIconRes;
                    f.daySamllIconRes = oldInfo.daySamllIconRes;
                    f.dayTemp = oldInfo.dayTemp;
                    f.dayWeather = oldInfo.dayWeather;
                    f.dayWindPower = oldInfo.dayWindPower;
                    f.dayWindDirection = oldInfo.dayWindDirection;
                    f.dayIcon = oldInfo.dayIcon;

                    f.nightBigIconRes = oldInfo.nightBigIconRes;
                    f.nightSmallIconRes = oldInfo.nightSmallIconRes;
                    f.nightTemp = oldInfo.nightTemp;
                    f.nightWeather = oldInfo.nightWeather;
                    f.nightWindPower = oldInfo.nightWindPower;
                    f.nightWindDirection = oldInfo.nightWindDirection;
                    f.nightIcon = oldInfo.nightIcon;

                    forcastInfos.add(f);
                }
                w.forcastInfos = forcastInfos;
            }

        }
        return w;
    }
    
    /**
     * Re-sends the weather and reloads the missed info; battery, images and time are left to their
     * listeners.
     */
    public final void refresh() {
        sendWeather(dataManager.getWeatherManager().weatherInfo);
        loadMissedInfo();
    }
    
    public final void dispose() {
        
        // The null check lets a second dispose skip the DataManager that was already released.
        if (dataManager != null) {
            dataManager.release();
            dataManager = null;
        }
        
        if (refreshReceiver != null) {
            // unregisterReceiver throws when the receiver is no longer registered, for example on
            // a second dispose; the exception is only printed.
            try {
                diyCallback.getContext().unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }   
        }
        
        // Cancels any LockMissedTask started by loadMissedInfo, since it shares this id.
        TaskRegistry.getInstance().cancelTasksById(this.hashCode());
    }

    /**
     * The StatusListener callbacks below only forward to the matching send method.
     */
    @Override
    public final void missedCall(int missedCall) {
        sendMissedCalls(missedCall);
    }

    @Override
    public final void missedMsg(List<MsgBean> msgs) {
        sendMissedMsgs(msgs);
    }

    @Override
    public final void onBatteryChange(String battery, boolean batChg) {
        sendBatteryChange(battery, batChg);
    }

    @Override
    public final void onWeatherChanged(WeatherInfo info) {
        sendWeather(info);
    }

    @Override
    public final void onImagesUpdated(List<OneImg> images, int offerType) {
        sendImages(images, offerType);
    }

    @Override
    public final void onTimeChange() {
        Logger.log("lockTheme", "onTimeChange");
        // A time change carries no data; the plugin is only told to react to it.
        try {
            if (themePlugin != null) {
                themePlugin.onTimeChange();
            }
        } catch (Exception e) {
            Logger.log("lockTheme", "themePlugin.setDate()出错");
        }
    }
}
