package com.fennelin.share;

import android.content.Context;

import com.fennelin.config.PhoneInfoKeys;
import com.fennelin.device.OpenUdid;
import com.fennelin.device.SdkConfig;
import com.fennelin.device.SdkUtils;
import com.fennelin.session.UuidGenerator;

import org.json.JSONStringer;

public final class ShareInfo {
	private String deviceId = "";
	/**
	 * "-" is the default status value sent under statusKey until setNetworkType is called.
	 */
	private String networkType = "-";
	private String time = "";
	
	private String channel = "";
	private String phoneModel = "";
	private String osVersion = "";
	private String resolution = "";
	private String contentType = ShareType.text.name();
	private String title = "";
	private String description = "";
	private String extra = "";
	
	public ShareInfo() {
		// Each instance gets a new generated UUID unless setDeviceId replaces it; toJson does not
		// send deviceId.
		this.deviceId = UuidGenerator.generateUuid();
	}
	
	public final String getDeviceId() {
		return deviceId;
	}


	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}


	public final String getTime() {
		return time;
	}
	
	public final void setNetworkType(String networkType) {
		this.networkType = networkType;
	}


	public final void setTime(String time) {
		this.time = time;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public final void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public final void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public final void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * synchronized only serializes thread creation; each call starts a new thread, and the upload
	 * itself is serialized by ReportSender's lock.
	 */
	public static synchronized void sendAsync(ShareInfo info, Context context) {
		new Thread(new ShareTask(info, context)).start();
	}
	
	public final String toJson(Context context){
		JSONStringer json = new JSONStringer();
		try {
			json.object()
				.key("time").value(time)
				.key("type").value("type_shareinfo")
				.key(PhoneInfoKeys.SOFT_NAME).value(context.getPackageName()==null?"":context.getPackageName())
				.key(PhoneInfoKeys.SOFT_VERSION).value(SdkUtils.getVersionName(context))
				.key("appkey").value(SdkUtils.getAppKey(context))
				.key("cpid").value(SdkUtils.getChannelId(context))
				.key("sdk_version").value("3.0.3")
				.key(PhoneInfoKeys.UDID).value(OpenUdid.hashWithOpenUdid("com.fennelin")==null? "":OpenUdid.hashWithOpenUdid("com.fennelin"))
				.key(SdkConfig.shareSnsKey).value(phoneModel)
				.key(SdkConfig.shareTitleKey).value(osVersion)
				.key(SdkConfig.shareContentKey).value(resolution)
				.key(SdkConfig.shareTypeKey).value(contentType)
				.key(SdkConfig.shareSrcKey).value(description)
				.key(SdkConfig.shareUrlKey).value(title)
				.key(SdkConfig.sharePageKey).value(channel)
				.key(SdkConfig.statusKey).value(networkType)
				.key(SdkConfig.networkKey).value(SdkUtils.getNetworkType(context) == null ? "" : SdkUtils.getNetworkType(context))
				.key(SdkConfig.extraKey).value(extra)
				.endObject();
			
		} catch (Exception e) {
			SdkUtils.logErrorIfNotNull("shareLogEntitity", e.getMessage());
		}
		// Removes every backslash, including the escapes JSONStringer adds before "/" and quotes,
		// so values that contain quotes yield invalid JSON.
		return json.toString().replaceAll("\\\\", "");
	}
	

}
