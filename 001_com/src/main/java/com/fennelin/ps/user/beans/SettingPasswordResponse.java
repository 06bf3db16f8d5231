/*
 * Response data adding a numeric id, a login ID and a phone string to the common fields.
 */
package com.fennelin.ps.user.beans;

import com.fennelin.ls.common.module.bean.CommonResponse;

public class SettingPasswordResponse extends CommonResponse {
    public int id;
    public String loginID;
    public String phone;
}
