/*
 * Binder handed to clients that bind DownloadAppService; it only carries a reference to that
 * service instance.
 */
package com.fennelin.ps.lockscreen.service.data.ad.dl;

import com.fennelin.ps.lockscreen100.DownloadAppBinder;

/**
 * DownloadAppService 交给绑定者的 binder
 */
final class DownloadBinderImpl extends DownloadAppBinder {

    final DownloadAppService service;

    DownloadBinderImpl(DownloadAppService service) {
        this.service = service;
    }
}
