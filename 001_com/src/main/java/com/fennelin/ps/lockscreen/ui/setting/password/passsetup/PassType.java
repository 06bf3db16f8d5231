package com.fennelin.ps.lockscreen.ui.setting.password.passsetup;

/**
 * Kinds of lock password, each carrying a text label.
 */
public enum PassType {
    NONE("无密码"), NUMBER("数字密码"), PATTERN("图形密码");
    public String label;

    private PassType(String label) {
        this.label = label;
    }
}
