/*
 * Holds a recommended app list and its status; it does not extend BaseResponse, so no validation
 * applies.
 */
package com.fennelin.ps.lockscreen.service.data.response.ad;

import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;

import java.util.List;

public final class RecListResponse {

	public List<Ad> results;
	public int status;
	
	public final List<Ad> getApps() {
		return results;
	}
	public final int getStatus() {
		return status;
	}
}
