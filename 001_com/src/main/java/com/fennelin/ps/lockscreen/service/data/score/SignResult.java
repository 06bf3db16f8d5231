/*
 * Integer status codes 0 to 4 for a coin submission; the private constructor keeps the class from
 * being instantiated.
 */
package com.fennelin.ps.lockscreen.service.data.score;

/**
 * 添加金币的提交状态
 */
public final class SignResult {
    /** 已提交 */
    public static final int SUBMITTED = 0;
    /** 没有网络 */
    public static final int NO_NETWORK = 1;
    /** 今天已添加过 */
    public static final int ALREADY_ADDED_TODAY = 2;
    /** 已添加过(只能添加一次的事件) */
    public static final int ALREADY_ADDED_SINGLE = 3;
    /** 未登录或未绑定 */
    public static final int NOT_LOGGED_IN = 4;

    private SignResult() {
    }
}
