/*
 * Response holding one integer count besides the inherited status and message.
 */
package com.fennelin.ps.lockscreen.service.data.feed;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

public final class CountResponse extends BaseResponse {

	public int count;
}
