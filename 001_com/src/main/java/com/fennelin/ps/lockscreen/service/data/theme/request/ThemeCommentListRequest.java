/*
 * Fetches a page of a theme's comments starting from commentId, updates the stored comment total,
 * and caches the page locally. Any exception sets status false.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeCommentResponse;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;

import org.json.JSONObject;

/** 获取主题下评论列表 **/
public final class ThemeCommentListRequest extends JsonDataRequest
{
	private String enName;
	private int commentId;
	private int pageSize;

	public ThemeCommentListRequest(String enName, int commentId, int pageSize)
	{
		super();
		this.enName = enName;
		this.commentId = commentId;
		this.pageSize = pageSize;
	}

	@Override
	protected final Object parse(JSONObject json)
	{
		ThemeCommentResponse response = new ThemeCommentResponse();
		// Set before the try, so even a failed response carries the requested page size.
		response.pageSize = pageSize;
		try
		{
			int status = json.optInt("status");
			if (status == 0)
			{
				response.status = true;
				//总评论个数
				int commentNum = json.optInt("count");
				// The total is stored even when the page is empty; optInt gives 0 if count is
				// missing.
				ThemeManager.updateCommentCount(enName, commentNum);
				// parseCommentList fills commentList, which both decides whether the old cache is
				// dropped and is the list saved afterwards.
				response.parseCommentList(json.optJSONArray("results"));
				// A zero commentId marks the first page; the theme's cached comments are dropped only
				// when that page has comments, so an empty reply keeps the old cache.
				if (commentId == 0 && response.commentList != null && !response.commentList.isEmpty())
				{
					//commentId为0代表第一页
					ThemeManager.deleteThemeSummaries(ThemeManager.getThemeSummaries(enName));
				}
				//缓存评论
				ThemeManager.saveThemeSummaries(response.commentList);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			response.status = false;
		}
		return response;
	}

	@Override
	protected final String getUrl()
	{
		StringBuffer url = new StringBuffer("http://api.server.example:8080/themeComm/getComms.do");
		url.append("?enName=" + urlEncode(enName));
		// Only tagId is taken from the parent, not its full query string.
		url.append("&tagId=" + tagId);
		url.append("&id=" + commentId);
		url.append("&pageSize=" + pageSize);
		return url.toString();
	}
}
