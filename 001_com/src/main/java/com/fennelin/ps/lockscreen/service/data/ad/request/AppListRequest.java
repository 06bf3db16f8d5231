/*
 * Fetches one page of recommended apps, filters it and caches it locally. getUrl builds the paged
 * query. parse turns the JSON reply into a RecListResponse with Gson and drops apps that are
 * installed but were not installed by this app. It then writes the rest to the shared AdDatabase,
 * clearing that cache first only when page is 1 so that later pages append.
 */
package com.fennelin.ps.lockscreen.service.data.ad.request;

import com.fennelin.ps.lockscreen.service.data.advertisement.database.AdDatabase;
import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.ad.RecListResponse;
import com.fennelin.ps.lockscreen.service.data.response.ad.bean.Ad;
import com.fennelin.util.log.Logger;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取应用列表
 */
public class AppListRequest extends JsonDataRequest {
	private static final String TAG = AppListRequest.class.getSimpleName();

	private int page;
	private final int pageSize;

	public AppListRequest(final int page, final int pageSize) {
		super();
		this.page = page;
		this.pageSize = pageSize;
	}

	@Override
	protected final Object parse(final JSONObject rawData) {
		String msg = rawData.toString();
		Logger.log(TAG, "获取推荐列表返回的数据= " + msg);
		RecListResponse result = new Gson().fromJson(msg, RecListResponse.class);
		if (result != null) {
			List<Ad> data = result.getApps();
			if (data != null && !data.isEmpty()) {
				// An explicit Iterator lets entries be removed during the loop, and checkStatus
				// runs before getStatus is read for each ad.
				for (final Iterator<Ad> it = data.iterator(); it.hasNext();) {
					final Ad ad = it.next();
					// 检查app状态
					ad.checkStatus();

					if (ad.getStatus() == Ad.AppStatus.INSTALLED
							&& (!ad.isInstallByMe())) {
						// 已安装并且不是我安装的广告,直接删除.
						it.remove();
					}
				}

				final AdDatabase adDatabase = AdDatabase.getInstance();
				if (page == 1) {
					// 从第一页开始加载时, 清空原有的缓存
					adDatabase.clearAds();
				}
				boolean success = adDatabase.insertAds(data);
				Logger.log(TAG, "缓存推荐数据 = " + ((success) ? "成功" : "失败"));
			}
		}
		// The parsed response is returned even when its app list is null or empty, and in that
		// case the cache is left untouched.
		return result;
	}

	@Override
	protected final String getUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://service.example:8080/crawlApp/getApps.do");
		// For page 2 and pageSize 20 this gives getApps.do?page=2&pageSize=20, followed by
		// getQuerySuffix().
		sb.append("?page=" + page);
		sb.append("&pageSize=" + pageSize);
		sb.append(getQuerySuffix());
		return sb.toString();
	}
}
