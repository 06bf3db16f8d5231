/*
 * Response holding a coin count and an invite code, with a check on the code.
 */
package com.fennelin.ps.lockscreen.service.data.response.score;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;

public class CoinListResponse extends BaseResponse {
	public Result results;

	public static class Result {
		public int coinCount;
		public int inviteCode;

		/**
		 * Only a positive invite code counts as valid, so zero (the int default when the field is
		 * absent) and negatives fail.
		 */
		public boolean inviteCodeValid() {
			return inviteCode > 0;
		}
	}
}
