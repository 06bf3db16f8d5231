package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

/**
 * Stand-in for xUtils 2's HttpCache (xUtils 2 is served by no registry): the switch saying which
 * request methods may be answered from a response cache. The stand-in HttpUtils caches no
 * responses, so every method is always sent and there is nothing to switch.
 */
public final class HttpCache {

    public void setEnabled(HttpMethod method, boolean enabled) {
    }
}
