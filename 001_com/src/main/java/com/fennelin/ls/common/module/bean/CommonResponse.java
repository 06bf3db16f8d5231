/*
 * Status fields shared by responses; hasResult reports false unless overridden.
 */
package com.fennelin.ls.common.module.bean;

public class CommonResponse {
    public int status;
    public int hasMore;
    public boolean hasNext;
    public String msg = "";

    public boolean hasResult() {
        return false;
    }
}
