/*
 * Upload result with an overall status, message and rpcStatus. OneImgUploadResponse holds one
 * image's status, message, key and keyUrl, and maps error codes to short Chinese messages.
 */
package com.fennelin.ls.common.module.bean.common.image;

import java.io.Serializable;

public class UploadImgResponse implements Serializable {
    private static final long serialVersionUID = -4835307166391894913L;

    public final static int ALL_SUCCESS = 0;
    public final static int SOME_FAIL = 1;

    public int status;
    public String msg = "";
    public int rpcStatus;

    /**
     * 单张图片上传Response
     */
    public static class OneImgUploadResponse implements Serializable {

        private static final long serialVersionUID = 1L;

        public final static int SUCCESS = 1000;
        public final static int OTHER_ERR = 1007;
        public final static int TIME_OUT = 1008;
        public final static int URL_ENCODE_ERR = 1003;
        public final static int NET_WORK_ERR = 1004;
        public final static int SERVER_ERR = 1005;

        public int status = 0;
        public String msg = "";
        public String key = "";
        public String keyUrl = "";

        public static String getErrorMsg(int errStatus){
            String errorMsg = "错误";

            // Only 1003, 1004, 1005 and 1008 get their own text; every other code, including
            // SUCCESS (1000) and OTHER_ERR (1007), returns the default "错误".
            switch (errStatus) {
                case URL_ENCODE_ERR:
                    errorMsg = "编码异常";
                    break;
                case NET_WORK_ERR:
                    errorMsg = "网络异常";
                    break;
                case SERVER_ERR:
                    errorMsg = "服务异常";
                    break;
                case TIME_OUT:
                    errorMsg = "连接超时";
                    break;
                default:
                    break;
            }

            return errorMsg;
        }
    }
}
