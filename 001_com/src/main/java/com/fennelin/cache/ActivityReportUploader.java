package com.fennelin.cache;

import android.content.Context;

import com.fennelin.session.SessionTracker;
import com.fennelin.device.GzipCompressor;
import com.fennelin.device.OpenUdid;
import com.fennelin.device.SdkUtils;
import com.fennelin.config.PhoneInfo;
import com.fennelin.config.PhoneInfoKeys;
import com.fennelin.logfile.UserLogFile;
import com.fennelin.share.ReportMeta;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReportUploader extends ReportUploader<ReportMeta> {
	private static final String logTag = ActivityReportUploader.class.getName();

	@Override
	protected final void clearRecords(Context context) {
		// This deletes every row, including any inserted after loadRecords ran.
		AnalyticsDatabase.getInstance(context).execRawSql("delete from activities");
		return;
	}

	@Override
	protected final boolean sendRecords(Context context, List<ReportMeta> records) {
		// Returning false for empty input keeps the caller from clearing the store.
		if (records == null || records.isEmpty())
			return false;
		try {
			JSONArray activities = new JSONArray();
			Iterator<ReportMeta> it = records.iterator();
			for (; it.hasNext();) {
				ReportMeta meta = (ReportMeta) it.next();
				JSONObject jo = new JSONObject();
				try {
					// Fields map as time to time, referActivity to refer_activity, currentActivity
					// to current_activity, useTime to activity_use_time, upTraffic to up_traffic
					// and downTraffic to down_traffic.
					jo.put("time", meta.getTime());
					jo.put("refer_activity", meta.getReferActivity());
					jo.put("current_activity", meta.getCurrentActivity());
					jo.put("activity_use_time", meta.getUseTime());

					// Each traffic field has its own try, so a failure in one still lets the other
					// be written.
					try {
						jo.put("up_traffic", String.valueOf(meta.upTraffic));
					} catch (Exception ex) {
						SdkUtils.logError(logTag + "-makeActivityReport", "", ex);
					}
					try {
						jo.put("down_traffic", String.valueOf(meta.downTraffic));
					} catch (Exception ex) {
						SdkUtils.logError(logTag + "-makeActivityReport", "", ex);
					}
				} catch (JSONException e) {
					// The partly filled object is still appended below, so one bad record does not
					// drop the rest.
					SdkUtils.logError(logTag + "-makeActivityReport", "", e);
				}
				activities.put(jo);
			}
			JSONObject json = buildReportJson(context, activities);

			// The file type comes from priority, 3 unless changed, while the queue type is always
			// 3, so these reports always go to the main upload URL.
			UserLogFile logFile = new UserLogFile(context, priority);
			String jsonString = json.toString();
			SdkUtils.logDebug("analytics_sdk", "activity --> " + json.toString());
			return logFile.saveAndEnqueue(GzipCompressor.compress(jsonString),
					3);
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	protected final List<ReportMeta> loadRecords(Context context) {
		return AnalyticsDatabase.getInstance(context).getActivities();
	}

	/**
	 * The result is true whatever the insert does.
	 */
	public static boolean saveRecord(Context context, ReportMeta recorder) {
		AnalyticsDatabase.getInstance(context).insertActivity(recorder);
		return true;
	}

	private static JSONObject buildReportJson(Context context,
			JSONArray records) {
		// On a JSONException, the keys already put are kept and the partial object is returned.
		JSONObject json = new JSONObject();
		PhoneInfo phoneInfo = new PhoneInfo(context);
		try {
			json.put("appkey",
					SdkUtils.getAppKey(context));
			json.put("cpid",
					SdkUtils.getChannelId(context));
			// Several optional values are sent as "" instead of null, so the key is always
			// present.
			json
					.put(PhoneInfoKeys.SOFT_VERSION,
							phoneInfo.getSoftVersion() == null ? "" : phoneInfo
									.getSoftVersion());
			json.put("sdk_version", "3.0.3");
			json.put("type", "type_activityinfo");
			json.put("phone_udid",
					OpenUdid.hashWithOpenUdid("com.fennelin"));
			json
					.put("phone_udid2",
							OpenUdid.hashWithOpenUdid2("com.fennelin") == null ? ""
									: OpenUdid.hashWithOpenUdid2("com.fennelin"));
			json.put(PhoneInfoKeys.IMEI, phoneInfo.getImei());
			json.put(PhoneInfoKeys.IMSI, phoneInfo.getImsi());
			json.put(PhoneInfoKeys.MAC, phoneInfo.getMacAddress());
			json.put("currentnetworktype",
					SdkUtils.getNetworkType(context));
			json.put("gatewayip",
					SdkUtils.getGatewayIp(context));
			json
					.put(PhoneInfoKeys.APN,
							phoneInfo.getOperatorName() == null ? ""
									: phoneInfo.getOperatorName());
			json
					.put(PhoneInfoKeys.CITY,
							PhoneInfo.getCachedCpid(context) == null ? ""
									: PhoneInfo.getCachedCpid(context));
			json.put("phone_esid",
					SessionTracker.getSessionId(context));
			json.put("activities", records);
			json.put("package_name",
					SdkUtils.getPackageName(context));
			json.put("last_cpid",
					SdkUtils.getLastChannel(context) == null ? ""
							: SdkUtils.getLastChannel(context));
			json.put("os", "android");
			json.put("src_code",
					PhoneInfo.getSrcCode(context));
			json.put(PhoneInfoKeys.MODEL, phoneInfo.getModel());
			json.put(PhoneInfoKeys.RESOLUTION,
					phoneInfo.getResolution());
			json.put(PhoneInfoKeys.FIRMWARE_VERSION,
					phoneInfo.getFirmwareVersion());
		} catch (JSONException e) {
			SdkUtils.logError(
					new StringBuilder(String.valueOf(logTag)).append(
							"-getBehaviorInfoJSONString").toString(), "", e);
		}
		return json;
	}
}
