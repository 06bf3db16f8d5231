/*
 * Fetches the user's unread message count, returning the result integer when status is 0 and 0
 * otherwise, including when parsing throws.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;

import org.json.JSONObject;

/** 获取未读消息数 */
public final class NotReadMessageCountRequest extends JsonDataRequest
{
	@Override
	protected final Object parse(JSONObject json)
	{
		int count = 0;
		try
		{
			int status = json.optInt("status");
			if (status == 0)
			{
				// optInt yields 0 when result is absent.
				count = json.optInt("result");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return count;
	}

	@Override
	protected final String getUrl()
	{
		StringBuffer url = new StringBuffer("http://api.server.example:8080/userMsg/getNotReadUserMsgCount.do");
		url.append(getQueryString());
		return url.toString();
	}
}
