/*
 * Event record for an app package action (download, install or open) with a key, a result code and
 * a signature.
 */
package com.fennelin.ps.lockscreen.service.data.response.ad;

import com.fennelin.AppContext;
import com.fennelin.util.digest.Md5Hasher;

public class Log {

    /**
     * 日志事件类型
     */
    public static final class LogType {
        public static final int DOWNLOAD = 0;
        public static final int INSTALL = 1;
        public static final int OPEN = 2;
    }

    /**
     * @param pkgName 包名
     * @param type 事件类型，见 {@link LogType}
     * @param success 动作成功或者失败
     * @param sign 签名
     */
    public Log(String pkgName, int type, boolean success, String sign) {
        // The key is the MD5 of package name, SDK name and current millis, so two events for one
        // package differ unless created in the same millisecond.
        this.uniqueKey = Md5Hasher.computeMd5((pkgName+ AppContext.sdkName+System.currentTimeMillis()).getBytes());
        this.pkgName = pkgName;
        this.type = type;
        // Maps success to 0 and failure to 1; the second constructor stores the code as given.
        this.statuts = success ? 0 : 1;
        this.sign = sign;
    }

    public Log(String key, String name, int type, int status, String sign) {
        this.uniqueKey = key;
        this.pkgName = name;
        this.type = type;
        this.statuts = status;
        this.sign = sign;
    }
    public String sign = "";

    public String uniqueKey;
    public String pkgName;
    public int type;
    public int statuts;

    @Override
    public String toString() {
        return "Log [uniqueKey=" + uniqueKey + ", pkgName=" + pkgName + ", type=" + type + ", statuts=" + statuts + "]";
    }
}
