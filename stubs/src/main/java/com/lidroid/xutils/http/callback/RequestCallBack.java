package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stand-in for xUtils 2's RequestCallBack (xUtils 2 is served by no registry): what the stand-in
 * HttpUtils reports to, on the main thread: progress while bytes go up or come down, then success
 * or failure. onFailure carries the arguments the app's callbacks take (the message is the
 * exception's).
 */
public abstract class RequestCallBack<T> {

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error);
}
