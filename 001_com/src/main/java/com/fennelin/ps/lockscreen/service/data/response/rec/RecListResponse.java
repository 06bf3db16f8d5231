/*
 * Holds one response of the recommendation list: a count, a status code and the list of Ad
 * results. getApps hands back the same results list the field holds, and toString prints all three
 * fields.
 */
package com.fennelin.ps.lockscreen.service.data.response.rec;

import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;

import java.util.List;

/**
 * 推荐列表的数据
 * 
 */
public final class RecListResponse  {

	public int count;
	public int status;
	public List<Ad> results;

	public final List<Ad> getApps() {
		return results;
	}

	public final int getCount() {
		return count;
	}

	public final int getStatus() {
		return status;
	}

	@Override
	public final String toString() {
		return "RecommendListResponse [count=" + count + ", status=" + status
				+ ", results=" + results + "]";
	}

}
