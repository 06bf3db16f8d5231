/*
 * Fetches pushed messages after lastMessageId, one per page, and turns each non-like message into
 * display text. Sender and target names are prefixed, emoticons are replaced using a fixed colour,
 * and invitations are formatted from a string resource. Identical raw contents are formatted only
 * once per call, through a local map. After parsing, lastMessageId holds the last id seen, so a
 * later getUrl on the same object sends that id. On an exception, status becomes 1.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import android.graphics.Color;
import android.text.TextUtils;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.MessageEntity;
import com.fennelin.ps.lockscreen.service.data.response.theme.MessagePushResponse;
import com.fennelin.ps.lockscreen.ui.theme.helper.Emoticons;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/** 用户 消息列表 */
public final class PushMessageListRequest extends JsonDataRequest
{
	private int lastMessageId;
	private int pageSize;//分页中每页显示多少条数据

	public PushMessageListRequest(int lastMessageId)
	{
		this.lastMessageId = lastMessageId;
		this.pageSize = 1;
	}

	@Override
	protected final Object parse(JSONObject json)
	{
		MessagePushResponse response = new MessagePushResponse();
		try
		{
			int status = json.optInt("status");
			if (status == 0)
			{
				response.status = status;
				response.parseMessageList(json);
				// The colour string gives white with alpha 0x99 and is passed to every
				// replaceFacesWithColor call.
				int expressColor = Color.parseColor("#99ffffff");
				List<MessageEntity> msglist = response.result;
				// Keyed by raw content. If two messages share the text "hi", the second reuses the
				// first one's formatted string, including its name prefix.
				Map<CharSequence, CharSequence> textMap = new HashMap<CharSequence, CharSequence>();
				CharSequence content;
				for (MessageEntity msgEntity : msglist)
				{
					// Empty names become the guest label before formatting, so prefixes never show
					// a blank name.
					if (TextUtils.isEmpty(msgEntity.toUserName))
					{
						msgEntity.toUserName = "游客";
					}
					if (TextUtils.isEmpty(msgEntity.userName))
					{
						msgEntity.userName = "游客";
					}
					//跳过点赞消息
					if (msgEntity.type != MessageEntity.MESSAGE_GOOD)
					{
						content = msgEntity.content;
						if (textMap.containsKey(content))
						{
							content = textMap.get(content);
						}
						else
						{
							if (TextUtils.isEmpty(msgEntity.toUserName))
							{
								msgEntity.toUserName = "游客";
							}
							if (msgEntity.type == MessageEntity.MESSAGE_ANSWER_THEME)
							{
								content = Emoticons.replaceFacesWithColor(AppContext.getContext(), msgEntity.userName + ":" + msgEntity.content.toString(), expressColor);
							}
							else if (msgEntity.type == MessageEntity.MESSAGE_ANSWER_ME)
							{
								content = Emoticons.replaceFacesWithColor(AppContext.getContext(), msgEntity.userName + "回复我:" + msgEntity.content.toString(), expressColor);
							}
							else if (msgEntity.type == MessageEntity.MESSAGE_ANSWER_OTHER)
							{
								// A reply addressed to the logged-in user reads as a reply to me;
								// userInfo is the parent's current user and may be null.
								if (userInfo != null && msgEntity.toUserId == userInfo.userId)
								{
									content = Emoticons.replaceFacesWithColor(AppContext.getContext(), msgEntity.userName + "回复我:" + msgEntity.content.toString(),
											expressColor);
								}
								else
								{
									content = Emoticons.replaceFacesWithColor(AppContext.getContext(), msgEntity.userName + "回复" + msgEntity.toUserName + ":"
											+ msgEntity.content.toString(), expressColor);
								}
							}
							else if (msgEntity.type == MessageEntity.MESSAGE_INVITAT)
							{
								// The invitation text comes from a resource with the raw content
								// inserted, and gets no emoticon processing.
								String text = context.getResources().getString(R.string.text_artist_message, msgEntity.content);
								content = text;
							}
							else if (msgEntity.type == MessageEntity.MESSAGE_GOOD)
							{
								content = null;// 不做任何处理
							}
							else
							{
								content = null;// 不做任何处理
							}
							// Stored under the original content, before msgEntity.content is
							// overwritten below.
							textMap.put(msgEntity.content, content);
						}
						msgEntity.content = content;
					}
					// Updated for every message, likes included, so it ends at the last id in the
					// list.
					lastMessageId = msgEntity.id;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failure partway leaves earlier messages already rewritten in response.result while
			// status reports 1.
			response.status = 1;
		}
		return response;
	}

	@Override
	protected final String getUrl()
	{
		StringBuffer url = new StringBuffer("http://api.server.example:8080/userMsg/getPushUserMsg.do");
		url.append(getQueryString());
		// The id parameter carries the cursor that parse advances.
		url.append("&id=").append(lastMessageId);
		url.append("&pageSize=").append(pageSize);
		return url.toString();
	}
}
