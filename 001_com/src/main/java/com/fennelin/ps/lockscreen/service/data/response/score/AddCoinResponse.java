/*
 * Response body for adding coins, carrying a coin count, a score and a message that defaults to an
 * empty string.
 */
package com.fennelin.ps.lockscreen.service.data.response.score;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

public class AddCoinResponse extends BaseResponse {
	public Result result;

	public static class Result {
		public int coinCount;
		public int score;
		public String msg = "";
	}
}
