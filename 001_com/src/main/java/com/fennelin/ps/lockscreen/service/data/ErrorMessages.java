/*
 * Maps error codes and Volley errors to user-facing messages. In getCodeMessage only
 * CODE_EXCEPTION has its own text; every other code, CODE_NETWORK and CODE_SERVER included, gets
 * the unknown-error text.
 */
package com.fennelin.ps.lockscreen.service.data;

import com.android.volley.VolleyError;

/***
 *错误码
 *
 */
public final class ErrorMessages {

    public static int CODE_NETWORK = 100002;

    public static int CODE_SERVER = 100003;

    private static final int CODE_EXCEPTION = -2;

    public static String getCodeMessage(int code) {
        String message = "";
        switch (code) {
            case CODE_EXCEPTION:
                message = "已经被禁言";
                break;
            default:
                message = "未知错误";
                break;
        }
        return message;
    }

    /**
     * 根据Volley的错误对象 <code>VolleyError</code>返回用户可见的错误描述文字.
     */
    public static String getVolleyErrorMessage(VolleyError error) {
        // A null error, a missing response or any status below 500 counts as a network problem,
        // and only 5xx counts as a server problem: 404 gives the network text, 503 the service
        // text.
        if (error == null
                || error.networkResponse == null || error
                .networkResponse.statusCode < 500) {
            return "网络异常";
        } else {
            return "服务异常";
        }
    }
}
