/*
 * Ad response listing results, each pairing one position record with the banner ads for it.
 */
package com.fennelin.ps.lockscreen.service.data.response.ad;

import com.fennelin.ps.lockscreen.service.data.response.BaseResponse;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.BannerAd;

import java.util.List;

public final class AdDataResponse extends BaseResponse {

	public class PositionInfo {
		public int type;
		public int position;
		public int isViewBaidu;
	}

	public class ResultWrapper {
		public PositionInfo positionInfo;
		public List<BannerAd> bannerInfos;
	}

	/**
	 * Only the inherited status is checked; getCheckList is not overridden, so these entries are
	 * never pruned.
	 */
	public List<ResultWrapper> results;
}
