/*
 * Response carrying the user's info, the matched user's info, a server time value and a login ID.
 */
package com.fennelin.ps.user.beans;

import com.fennelin.ls.common.module.bean.CommonResponse;

public class UserInfoResponse extends CommonResponse {

	public UserInfo userInfo;
	public UserInfo matchUserInfo;
	public long serverTime;

    public String loginID;
}
