/*
 * Collects the fields of one share event and turns them into a single JSON object, adding app,
 * device, SDK and network details at serialization time. sendAsync starts a new thread that runs
 * ShareTask, which calls toJson and uploads the result. All text fields start empty except status,
 * which starts as "-", and shareType, which starts as "text".
 */
package com.fennelin.share;

import android.content.Context;

import com.fennelin.config.PhoneInfoKeys;
import com.fennelin.device.OpenUdid;
import com.fennelin.device.SdkConfig;
import com.fennelin.device.SdkUtils;
import com.fennelin.session.UuidGenerator;

import org.json.JSONStringer;

public final class ShareInfo {
	/**
	 * Replaced by a generated UUID in the constructor.
	 */
	private String id = "";
	/**
	 * "-" is the default status value sent under statusKey until setStatus is called.
	 */
	private String status = "-";
	private String time = "";
	
	private String sharePage = "";
	private String shareSns = "";
	private String shareTitle = "";
	private String shareContent = "";
	/**
	 * ShareType.text.name() gives "text", so a share with no type set is sent as text.
	 */
	private String shareType = ShareType.text.name();
	private String shareUrl = "";
	private String shareSrc = "";
	private String extra = "";
	
	public ShareInfo() {
		// Each instance gets a new generated UUID unless setId replaces it; toJson does not
		// send id.
		this.id = UuidGenerator.generateUuid();
	}
	
	public final String getId() {
		return id;
	}


	public final void setId(String id) {
		this.id = id;
	}


	public final String getTime() {
		return time;
	}
	
	public final void setStatus(String status) {
		this.status = status;
	}


	public final void setTime(String time) {
		this.time = time;
	}

	public final void setSharePage(String sharePage) {
		this.sharePage = sharePage;
	}

	public final void setShareSns(String shareSns) {
		this.shareSns = shareSns;
	}

	public final void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public final void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public final void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public final void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public final void setShareSrc(String shareSrc) {
		this.shareSrc = shareSrc;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * The synchronized keyword only serializes starting the thread; the upload itself runs on the
	 * new thread and waits for ReportSender's lock.
	 */
	public static synchronized void sendAsync(ShareInfo info, Context context) {
		new Thread(new ShareTask(info, context)).start();
	}
	
	public final String toJson(Context context){
		JSONStringer json = new JSONStringer();
		try {
			// Keys are written in this fixed order; a null package name or network type is written
			// as "", and the UDID hash is computed twice so that a null result can become "".
			json.object()
				.key("time").value(time)
				.key("type").value("type_shareinfo")
				.key(PhoneInfoKeys.SOFT_NAME).value(context.getPackageName()==null?"":context.getPackageName())
				.key(PhoneInfoKeys.SOFT_VERSION).value(SdkUtils.getVersionName(context))
				.key("appkey").value(SdkUtils.getAppKey(context))
				.key("cpid").value(SdkUtils.getChannelId(context))
				.key("sdk_version").value("3.0.3")
				.key(PhoneInfoKeys.UDID).value(OpenUdid.hashWithOpenUdid("com.fennelin")==null? "":OpenUdid.hashWithOpenUdid("com.fennelin"))
				.key(SdkConfig.shareSnsKey).value(shareSns)
				.key(SdkConfig.shareTitleKey).value(shareTitle)
				.key(SdkConfig.shareContentKey).value(shareContent)
				.key(SdkConfig.shareTypeKey).value(shareType)
				.key(SdkConfig.shareSrcKey).value(shareSrc)
				.key(SdkConfig.shareUrlKey).value(shareUrl)
				.key(SdkConfig.sharePageKey).value(sharePage)
				.key(SdkConfig.statusKey).value(status)
				.key(SdkConfig.networkKey).value(SdkUtils.getNetworkType(context) == null ? "" : SdkUtils.getNetworkType(context))
				.key(SdkConfig.extraKey).value(extra)
				.endObject();
			
		} catch (Exception e) {
			// On an exception the error is logged and whatever the stringer already holds is
			// returned.
			SdkUtils.logErrorIfNotNull("shareLogEntitity", e.getMessage());
		}
		// Removes every backslash from the text, so an escaped slash such as "a\/b" comes out as
		// "a/b".
		return json.toString().replaceAll("\\\\", "");
	}
	

}
