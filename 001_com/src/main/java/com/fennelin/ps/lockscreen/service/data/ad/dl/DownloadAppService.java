/*
 * Android service that returns the same DownloadImpl binder, created once per service instance
 * with the service itself, to each client that binds.
 */
package com.fennelin.ps.lockscreen.service.data.ad.dl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.fennelin.ps.lockscreen100.DownloadAppBinder;

public class DownloadAppService extends Service {

    DownloadAppBinder binder = new DownloadBinderImpl(this);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
