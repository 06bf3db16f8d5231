/*
 * Response data adding one integer id to the common response fields.
 */
package com.fennelin.ps.user.beans;

import com.fennelin.ls.common.module.bean.CommonResponse;

public class VerifyCodeResponse extends CommonResponse{

    public int id;

}
