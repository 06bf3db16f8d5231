/*
 * Runs one ModuleRequest and reports its progress to a ModuleCallback on the main thread. run
 * executes the request on whatever thread calls it and posts messages to this Handler, which is
 * bound to the main Looper. handleMessage then maps each message to a callback method. A normal
 * run posts start, then either a result or an error, then finish.
 */
package com.fennelin.ls.common.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fennelin.AppContext;
import com.fennelin.ls.common.exception.ApiException;
import com.fennelin.ls.common.module.ModuleCallback;
import com.fennelin.ls.common.module.ModuleRequest;
import com.fennelin.util.log.Logger;
import com.fennelin.util.screen.NetworkUtil;

/**
 * 异步请求任务
 * 
 */
public final class RequestTask extends Handler implements Runnable {
    
    private static final int MSG_LOADING = 1;
    private static final int MSG_COMPLETE = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_FINISH = 4;
    
    private ModuleRequest source;
    private ModuleCallback callback;
    /**
     * Passed to source.execute as its command number.
     */
    private int requestId;
    
    public RequestTask(ModuleRequest source, int requestId, ModuleCallback callback) {
        super(Looper.getMainLooper());
        this.source = source;
        this.requestId = requestId;
        this.callback = callback;
    }

    private Object doRequest() {
        Logger.log("request  start");
        this.sendEmptyMessage(MSG_LOADING);
        Object result = null;
        // With no network the request is not attempted, and the callback sees onStart, onError and
        // onFinish.
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            ApiException e = ApiException.noConnection();
            Logger.log("request  fail, network is not avalible");
            this.sendMessage(this.obtainMessage(MSG_ERROR, e));
        } else {
            try {
                result = source.execute(requestId);
                Logger.log("request  success, data=" + result);
                this.sendMessage(this.obtainMessage(MSG_COMPLETE, result));
            } catch (ApiException e) {
                Logger.log("request  fail, e=" + e);
                e.printStackTrace();
                this.sendMessage(this.obtainMessage(MSG_ERROR, e));
            }
        }
        Logger.log("request  end");
        this.sendEmptyMessage(MSG_FINISH);
        return result;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // A null callback drops every message.
        if (this.callback == null) {
            Logger.log("callback is not avalible or the task is cancel!");
            return;
        }
        switch (msg.what) {
            case MSG_LOADING:
                callback.onStart();
                break;
            case MSG_COMPLETE:
                callback.onResult(msg.obj);
                break;
            case MSG_ERROR:
                // onError takes no argument, so the ApiException carried in msg.obj is not passed
                // on.
                callback.onError();
                break;
            case MSG_FINISH:
                callback.onFinish();
                break;
        }
    }
    
    @Override
    public void run() {
        doRequest();
    }

}
