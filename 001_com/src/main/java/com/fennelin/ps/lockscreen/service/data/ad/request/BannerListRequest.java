/*
 * Fetches banner ads and refreshes the local banner cache from the reply. postProcess casts the
 * parsed result to AdDataResponse, so the class given to the constructor must yield one. On an OK
 * response it clears the old banners, stores each position's settings in preferences, then checks
 * and inserts that position's banners. A response that is not OK leaves the cache as it was.
 */
package com.fennelin.ps.lockscreen.service.data.ad.request;

import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.service.data.advertisement.AdType;
import com.fennelin.ps.lockscreen.service.data.advertisement.database.AdDatabase;
import com.fennelin.ps.lockscreen.service.data.request.GsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.ad.AdDataResponse;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.BannerAd;
import com.google.gson.Gson;

import java.util.List;

public final class BannerListRequest extends GsonDataRequest {

	public BannerListRequest(Class clazz) {
		super(clazz);
	}

	@Override
	protected final Object postProcess(final Object result) {
		AdDataResponse response = (AdDataResponse) result;
		if (response.isOk()) {
			AdDatabase adDb = AdDatabase.getInstance();
			adDb.clearBannerAds();
			for (AdDataResponse.ResultWrapper ad : response.results) {
				AdType adType = AdType.fromValue(ad.positionInfo.type);
				String json = new Gson().toJson(ad.positionInfo);
				// Preferences are keyed by the AdType name, so if two entries have the same type,
				// only the last one's position JSON remains.
				PrefsHelper.setString(adType.name(), json);

				List<BannerAd> bannerList = ad.bannerInfos;
				if (bannerList != null && !bannerList.isEmpty()) {
					// 检查banner广告的状态
					for (final BannerAd ba : bannerList) {
						ba.checkStatus();
					}
					adDb.insertBannerAds(bannerList);
				}
			}
		}
		return response;
	}

	@Override
	protected final String getUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://service.example:8080/banner/getNewBanners.do");
		sb.append(getQuerySuffix());
		return sb.toString();
	}

}
