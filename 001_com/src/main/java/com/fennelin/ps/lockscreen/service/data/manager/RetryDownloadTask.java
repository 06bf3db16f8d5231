package com.fennelin.ps.lockscreen.service.data.manager;

import android.content.Context;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.util.DownloadListener;
import com.fennelin.ps.lockscreen.util.DownloadTask;
import com.fennelin.util.screen.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.util.Timer;

//重试下载文件
public final class RetryDownloadTask extends DownloadTask implements DownloadListener {
    private int retryCount = 0;
    private Context context = AppContext.getContext();
    private DownloadListener callerListener;

    /**
     * Wraps a download so that failures on an available network are retried after 500 ms, at most
     * twice, before the caller's listener sees onFailure.
     */
    public RetryDownloadTask(int id, String uri, File dst, DownloadListener listener) throws FileNotFoundException, MalformedURLException {
        super(id, uri, dst);
        // The task registers itself as its own listener so failures come here first; the caller's
        // listener is kept apart in callerListener.
        super.setListener(this);
        callerListener = listener;
    }

    @Override
    public final void onStart() {
        if (this.callerListener != null) {
            this.callerListener.onStart();
        }
    }

    @Override
    public final void onFailure() {
        // retryCount only rises, so after two retries any further failure goes straight to
        // callerListener, even when the network is up.
        if (NetworkUtil.isNetworkAvailable(this.context) && retryCount < 2) {
            //500ms后重试, 最多两次
            new Timer().schedule(new RetryTask(this), 500L);
            // The counter rises after scheduling; each retry makes a new Timer.
            this.retryCount++;
        } else if (this.callerListener != null) {
            this.callerListener.onFailure();
        }
    }

    @Override
    public final void onSuccess() {
        if (this.callerListener != null) {
            this.callerListener.onSuccess();
        }
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onProgress(long downloaded, long total, int progress) {
    }

    /**
     * Replaces the outer listener rather than the base-class one, so retry handling stays in
     * place.
     */
    @Override
    public final void setListener(DownloadListener listener) {
        this.callerListener = listener;
    }
}
