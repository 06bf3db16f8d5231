package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's HttpException (xUtils 2 is served by no registry): a failed request of
 * the stand-in HttpUtils; the code is the HTTP status, or 0 when no response came.
 */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
