package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's ResponseInfo (xUtils 2 is served by no registry): the result of a
 * request of the stand-in HttpUtils (the downloaded file, or the response body as text).
 */
public final class ResponseInfo<T> {

    /**
     * This is the only field here; xUtils 2's ResponseInfo also carries the status code, headers
     * and content length.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
