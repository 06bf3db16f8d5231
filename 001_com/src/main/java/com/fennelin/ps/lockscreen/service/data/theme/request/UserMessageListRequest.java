/*
 * Fetches a page of a user's messages and rewrites each non-like message's content into display
 * text. Replies go through emoticon replacement with the reply target named, and invitations
 * become a two-coloured span built from a string resource. Formatted text is cached by message id
 * in the static MessageAct.textCache, so a message seen before is reused without formatting again.
 * Invitations are also flagged admin. On an exception, status is 1.
 */
package com.fennelin.ps.lockscreen.service.data.theme.request;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;
import com.fennelin.ps.lockscreen.service.data.response.theme.MessageEntity;
import com.fennelin.ps.lockscreen.service.data.response.theme.MessageListResponse;
import com.fennelin.ps.lockscreen.ui.theme.activity.MessageAct;
import com.fennelin.ps.lockscreen.ui.theme.helper.Emoticons;

import java.util.List;

import org.json.JSONObject;

/** 用户 消息列表 */

public final class UserMessageListRequest extends JsonDataRequest
{
	private int userId;
	private int pageSize;//分页中每页显示多少条数据

	public UserMessageListRequest(int userId, int pageSize)
	{
		this.userId = userId;
		this.pageSize = pageSize;
	}

	@Override
	protected final Object parse(JSONObject json)
	{
		MessageListResponse response = new MessageListResponse();
		try
		{
			int status = json.optInt("status");
			if (status == 0)
			{
				response.status = status;
				response.parseMessageList(json);
				List<MessageEntity> msglist = response.result;
				// Colours are read only when the page has messages.
				if (msglist.size() > 0)
				{
					int markColor = context.getResources().getColor(R.color.message_bluecolor);
					int grayColor = context.getResources().getColor(R.color.msg_item_content);
					CharSequence content;
					for (MessageEntity msgEntity : msglist)
					{
						// Likes keep their raw content and are never cached.
						if (msgEntity.type == MessageEntity.MESSAGE_GOOD)
						{
							continue;
						}
						int id = msgEntity.id;
						// A cache hit skips all formatting, including the guest-name fallback, so
						// a message's text stays fixed once cached.
						if (MessageAct.textCache.containsKey(id))
						{
							content = MessageAct.textCache.get(id);
						}
						else
						{
							if (TextUtils.isEmpty(msgEntity.toUserName))
							{
								msgEntity.toUserName = "游客";
							}
							if (msgEntity.type == MessageEntity.MESSAGE_ANSWER_THEME)
							{
								content = Emoticons.replaceFaces(AppContext.getContext(), msgEntity.content.toString());
							}
							else if (msgEntity.type == MessageEntity.MESSAGE_ANSWER_ME)
							{
								// Replies to me pass "我" as the reply target.
								content = Emoticons.replaceFacesInComment(AppContext.getContext(), "我", msgEntity.content.toString());
							}
							else if (msgEntity.type == MessageEntity.MESSAGE_ANSWER_OTHER)
							{
								// When userInfo is null the reply is attributed to toUserName.
								if (userInfo != null && msgEntity.toUserId == userInfo.userId)
								{
									content = Emoticons.replaceFacesInComment(AppContext.getContext(), "我", msgEntity.content.toString());
								}
								else
								{
									content = Emoticons.replaceFacesInComment(AppContext.getContext(), msgEntity.toUserName, msgEntity.content.toString());
								}
							}
							else if (msgEntity.type == MessageEntity.MESSAGE_INVITAT)
							{
								CharSequence replyName = msgEntity.content;
								int len = replyName.length();
								String text = context.getResources().getString(R.string.text_artist_message_show, replyName);
								// content is overwritten with the full resource text here, then
								// replaced again by the span below.
								msgEntity.content = text;
								SpannableString ss = new SpannableString(text);
								// The first 12 characters get the highlight colour and the rest
								// grey. The text must be at least 12 characters long, or setSpan
								// throws and the catch sets status 1.
								ss.setSpan(new ForegroundColorSpan(markColor), 0, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								ss.setSpan(new ForegroundColorSpan(grayColor), 12, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								content = ss;
							}
							else if (msgEntity.type == MessageEntity.MESSAGE_GOOD)
							{
								content = null;// 不做任何处理
							}
							else
							{
								content = null;// 不做任何处理
							}
							//缓存解析过的内容
							MessageAct.textCache.put(id, content);
						}
						// A cached null, from an unhandled type, also yields null content.
						msgEntity.content = content;
						if (msgEntity.type == MessageEntity.MESSAGE_INVITAT)
						{
							// admin is set on every pass, whether the text came from the cache or
							// not.
							msgEntity.admin = true;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			response.status = 1;
		}
		return response;
	}

	@Override
	protected final String getUrl()
	{
		StringBuffer url = new StringBuffer("http://api.server.example:8080/userMsg/getUserMsg.do");
		url.append(getQueryString());
		// The user id travels in the id parameter.
		url.append("&id=").append(userId);
		url.append("&pageSize=").append(pageSize);
		return url.toString();
	}
}
