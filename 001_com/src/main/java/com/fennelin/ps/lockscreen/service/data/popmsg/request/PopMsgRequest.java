/*
 * Requests a pop-up message for a given publish time and converts the JSON reply into a
 * PopMsgResult by hand. getUrl sends the publish time, the inherited tagId and the data type.
 * parse sets success from the status code. Only for status 0 with a result object does it fill an
 * ImgRecord with the message fields and any image URLs. Any exception during parsing sets success
 * to false.
 */
package com.fennelin.ps.lockscreen.service.data.popmsg.request;

import com.fennelin.ps.lockscreen.service.data.splash.model.ImgRecord;
import com.fennelin.ps.lockscreen.service.data.splash.model.ImgUrls;
import com.fennelin.ps.lockscreen.service.data.popmsg.result.PopMsgResult;
import com.fennelin.ps.lockscreen.service.data.request.JsonDataRequest;

import org.json.JSONObject;

/**
 * 推送消息
 * 
 * 
 */
public final class PopMsgRequest extends JsonDataRequest {
	/** 请求的publishTime */
	private long mPublishTime;
	/** 数据类型 */
	private int mDataType;

	public PopMsgRequest(final long publishTime, final int dataType) {
		super();
		mPublishTime = publishTime;
		mDataType = dataType;
	}

	@Override
	protected final Object parse(final JSONObject rawData) {
		final PopMsgResult result = new PopMsgResult();
		try {
			// optInt returns 0 when status is missing, so such a reply counts as a success and is
			// parsed. Any value other than 0 or 1, for example 2, gives success true with a null
			// result.
			final int status = rawData.optInt("status");
			// success只在status==1时为false
			result.success = (status == 1) ? false : true;

			if (status == 0) {
				final JSONObject resultData = rawData.optJSONObject("result");
				if (resultData != null) {
					// Server keys map to ImgRecord fields as follows: id to flag, publishTime to
					// timestamp, content to path, column2 to status and invalidTime to expireTime.
					// A missing number reads as 0 and a missing string as empty.
					final int flag = resultData.optInt("id");
					final long timestamp = resultData.optLong("publishTime");
					final String path = resultData.optString("content");
					final int popStatus = resultData.optInt("column2");
					final long expireTime = resultData.optLong("invalidTime");

					ImgUrls imgUrls = null;
					// URLs are built only when imgUrl is present and not JSON null; otherwise urls
					// is never assigned.
					if (resultData.has("imgUrl")
							&& (!resultData.isNull("imgUrl"))) {
						imgUrls = new ImgUrls();
						final JSONObject urlData = resultData
								.optJSONObject("imgUrl");
						final String sUrl = urlData.optString("sUrl");
						final String lUrl = urlData.optString("lUrl");
						final String mUrl = urlData.optString("mUrl");
						imgUrls.smallUrl = sUrl;
						imgUrls.largeUrl = lUrl;
						imgUrls.mediumUrl = mUrl;
					}

					ImgRecord imgData = new ImgRecord();
					imgData.flag = flag;
					imgData.timestamp = timestamp;
					imgData.path = path;
					imgData.status = popStatus;
					imgData.expireTime = expireTime;
					if (imgUrls != null) {
						imgData.urls = imgUrls;
					}
					// result.result is set only after every field has been read, so an exception
					// before this point leaves it null.
					result.result = imgData;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.success = false;
		}
		return result;
	}

	@Override
	protected final String getUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append("http://service.example:8080/popMsg/getPopMsg.do");
		// With publishTime 0 and dataType 1, the query reads
		// ?publishTime=0&tagId=<tagId>&dataType=1.
		sb.append("?publishTime=" + mPublishTime);
		sb.append("&tagId=" + tagId);
		sb.append("&dataType=" + mDataType);
		return sb.toString();
	}
}
