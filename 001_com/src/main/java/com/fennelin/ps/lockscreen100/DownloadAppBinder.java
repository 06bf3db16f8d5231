package com.fennelin.ps.lockscreen100;

import android.os.Binder;

/**
 * The binder that DownloadAppService hands to the clients that bind to it.
 */
public abstract class DownloadAppBinder extends Binder {
}
