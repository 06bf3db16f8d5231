package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2's HttpRequest (xUtils 2 is served by no registry): only its HttpMethod enum,
 * the request methods the stand-in HttpUtils sends.
 */
public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        /**
         * This enum has only GET and POST; xUtils 2's HttpMethod also has PUT, DELETE, HEAD and
         * more.
         */
        GET, POST
    }
}
