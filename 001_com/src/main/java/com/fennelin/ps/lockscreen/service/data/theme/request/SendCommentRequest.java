/*
 * Posts a comment on a theme together with device details and maps the reply status. Status 0
 * bumps the theme's download count, clears the user's forbidden flag and caches the new comment.
 * Status -2 marks the user forbidden, and 300001 sets needUpdate. The new comment is held in a
 * ThemeSummary whose fields are reused: code for the comment id, title for the text, name for
 * enName, thumbUrl for the author name and previewUrl for the author icon.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import android.os.Build;
import android.text.TextUtils;

import com.fennelin.ps.helper.ClientInfo;
import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeCommentResponse;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeSummary;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 向主题发送评论 */
public final class SendCommentRequest extends JsonDataRequest
{
	private String enName;
	private String content;
	private int atCommentId;

	public SendCommentRequest(String enName, String content, int atCommentId)
	{
		super();
		this.enName = enName;
		this.content = content;
		this.atCommentId = atCommentId;
	}

	@Override
	protected final Object parse(JSONObject json)
	{
		ThemeCommentResponse response = new ThemeCommentResponse();
		try
		{
			int status = json.optInt("status");
			// msg is copied for every status, so failures carry the server text too.
			response.msg = json.optString("msg");
			if (status == 0)
			{
				response.status = true;
				//更新主题下载次数
				ThemeManager.increaseDownloadCount(enName);
				// userInfo is the parent's current user. If it is null, the exception lands in the
				// catch, which turns status back to false.
				userInfo.isForbiddenUser = 0;
				UserManager.updateUser(userInfo);
				long time = json.optLong("time");
				int id = json.optInt("id");
				ThemeSummary theme = new ThemeSummary();
				theme.code = id;
				theme.timestamp = time;
				theme.title = content;
				theme.name = enName;
				// An empty user name is stored as the guest label.
				theme.thumbUrl = TextUtils.isEmpty(userInfo.userName) ? "游客" : userInfo.userName;
				theme.previewUrl = userInfo.userIcon;
				List<ThemeSummary> list = new ArrayList<ThemeSummary>();
				list.add(theme);
				//缓存评论
				ThemeManager.saveThemeSummaries(list);
				response.commentList = list;

			}
			else if (status == -2)
			{
				response.isForbidden = true;
				userInfo.isForbiddenUser = 1;
				UserManager.updateUser(userInfo);
			}
			else if (status == 300001)
			{
				response.needUpdate = true;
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
		StringBuffer url = new StringBuffer("http://api.server.example:8080/themeComm/setComm.do");
		url.append(getQueryString());
		// Every free-text value is URL-encoded; atCommId, the comment being replied to, is sent as
		// a plain number.
		url.append("&enName=" + urlEncode(enName));
		url.append("&osVersion=" + urlEncode(Build.VERSION.RELEASE));
		url.append("&mobileBrand=" + urlEncode(Build.BRAND));
		url.append("&mobileType=" + urlEncode(Build.MODEL));
		url.append("&content=" + urlEncode(content));
		url.append("&mobileDetails=" + urlEncode(Build.FINGERPRINT));
		url.append("&msg=" + urlEncode(ClientInfo.getMessage(context)));
		url.append("&atCommId=" + atCommentId);
		return url.toString();
	}
}
