/*
 * Static checks for the registration form; each returns an empty string when the input passes.
 */
package com.fennelin.ps.lockscreen.ui.user.util;

/**
 * 注册表单的校验
 */
public final class InputValidator {

    private InputValidator() {
    }

    /**
     * 密码6到16位，可以用时返回空串，否则返回提示
     */
    public static String checkPassword(String password) {
        if (password == null || password.length() == 0) {
            return "密码不能为空";
        } else if (password.length() < 6 || password.length() > 16) {
            return "密码为6到16位";
        }
        return "";
    }
}
