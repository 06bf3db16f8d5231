/*
 * Response data adding one integer code to the common response fields.
 */
package com.fennelin.ps.user.beans;

import com.fennelin.ls.common.module.bean.CommonResponse;

public class InviteALoverCodeResponse extends CommonResponse {
    public int code;
}
