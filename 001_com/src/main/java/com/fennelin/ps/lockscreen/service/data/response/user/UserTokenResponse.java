/*
 * Wraps the UserInfo a token request returns in result; toString prints it under the label
 * userInfo.
 */
package com.fennelin.ps.lockscreen.service.data.response.user;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

import java.io.Serializable;

public class UserTokenResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 3328210804020132770L;

	public UserInfo result;
	
	@Override
	public String toString() {
		return "UserTokenResponse [userInfo=" + result + "]";
	}

}
