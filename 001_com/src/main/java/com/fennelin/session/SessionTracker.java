/*
 * Holds the static session state shared by the start, end and device-info tasks, and hands those
 * tasks to BackgroundExecutor. onResume stamps sessionStart and queues SessionStartTask. onPause
 * computes the elapsed time from that stamp and queues SessionEndTask, so each pause is measured
 * against the last resume. It also requests a one-off network location and queues a device-info
 * report only when a city is already stored.
 */
package com.fennelin.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennelin.device.BackgroundExecutor;
import com.fennelin.device.OpenUdid;
import com.fennelin.device.SdkConfig;
import com.fennelin.device.SdkUtils;
import com.fennelin.location.LocationCallback;
import com.fennelin.location.LocationReceiver;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟踪一次session会话
 * 
 */
public class SessionTracker {

	static final String TAG = SessionTracker.class.getName();
	/**
	 * Each of the three task classes synchronizes on this before reading or writing the fields
	 * below.
	 */
	static Object lock = new Object();
	
	//成员变量
	static String sessionId = null;
	static String endMillisText = null;
	static String startMillisText = null;
	static String activities = null;
	static String durationText = null;
	static String previousActivity = null;
	static long resumeMillis = 0l;
	static long endMillis = 0l;
	/**
	 * Set on the calling thread in onResume rather than inside a task, so onPause can compute the
	 * duration right away.
	 */
	private static long sessionStart = 0l;
	private static LocationReceiver locationData = null;
	private static LocationClient locationClient = null;
	private static LocationCallback locationCache = null;
	private static boolean cityPending = false;

	private SessionTracker() {
	}

	/**
	 * Only a weak reference is passed to the task, so a context collected before the task runs
	 * makes the task do nothing.
	 */
	public static void onResume(Context context) {
		sessionStart = System.currentTimeMillis();
		WeakReference<Context> contextRef = new WeakReference<Context>(context);
		BackgroundExecutor.execute(new SessionStartTask(contextRef));
	}

	public static void onPause(Context context) {
		long sessionEnd = System.currentTimeMillis();
		final long durationMillis = sessionEnd - sessionStart;
		SdkUtils.logDebug("fennelin_sdk_sesionTime", String.valueOf(durationMillis));
		WeakReference<Context> contextRef = new WeakReference<Context>(context);

		BackgroundExecutor.execute(new SessionEndTask(contextRef,
				durationMillis));
	}


	private static void scheduleMobileInfo(Context context) {
		WeakReference<Context> contextRef = new WeakReference<Context>(context);
		BackgroundExecutor.execute(new MobileInfoTask(contextRef));
	}

	/**
	 * Does nothing without a network. Location uses network positioning with GPS off, bd09ll
	 * coordinates, the full address and a scan span of 0. Results go to the registered
	 * LocationReceiver.
	 */
	public static void requestLocation(Context context) {
		if (SdkUtils.isNetworkAvailable(context)) {
			try {
				WeakReference<Context> contextRef = new WeakReference<Context>(
						context);
				Context appContext = contextRef.get();
				if (appContext != null) {
					LocationClient client = new LocationClient(appContext);
					client.registerLocationListener(new LocationReceiver(appContext));
					
					LocationClientOption options = new LocationClientOption();
					options.setOpenGps(false);
					options.setCoorType("bd09ll");
                    options.setAddrType("all");
                    options.setScanSpan(0);
					client.setLocOption(options);
                    client.start();
                    client.requestLocation();
                    client.stop();
				}
			} catch (Exception e) {
				SdkUtils.logErrorIfNotNull(TAG, e.getMessage());
			}
		}
	}

	public static void refreshMobileInfo(Context context) {
		scheduleMobileInfo(context);
	}

	
	/**
	 * When no city is stored, only cityPending is set and no report is queued.
	 */
	public static void checkCity(Context context) {
		String city = SdkUtils.getStoredAddress(context);
		if (!TextUtils.isEmpty(city)) {
			SdkUtils.logDebug("fennelin_sdk", "  --> submit city #" + city);
			scheduleMobileInfo(context);
			cityPending = false;
		} else {
			SdkUtils.logDebug("fennelin_sdk", "  --> setCity");
			cityPending = true;
		}
	}
	
	static JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("session_id", sessionId);
			json.put("start_millis", startMillisText);
			json.put("end_millis", endMillisText);
			json.put("duration", durationText);
			json.put("end", endMillis);
			json.put("activities", activities);
		} catch (JSONException e) {
			SdkUtils.logError(TAG + "-getJSONObject", "", e);
		}

		return json;
	}

	/**
	 * Lazily creates the id; if creation throws, the error is logged and null is returned.
	 */
	public static String getSessionId(Context context) {
		if (null == sessionId) {
			try {
				sessionId = generateSessionId(context);
			} catch (Exception e) {
				SdkUtils.logError(TAG + "-getSessionId", "", e);
			}
		}

		return sessionId;
	}

	/**
	 * The id is the hashed open UDID followed by the current millisecond time; for example, hash
	 * "ab12" at 1700 gives "ab121700".
	 */
	static String generateSessionId(Context context) {
		OpenUdid.syncIds(context);
		String openUDID = OpenUdid.hashWithOpenUdid("com.fennelin");
		return new StringBuilder().append(openUDID).append(System.currentTimeMillis()).toString();
	}

	/**
	 * Returns false when nothing is saved, when activity is null, when the saved activity differs
	 * or when the saved entry cannot be parsed. Only the same activity, idle beyond
	 * SdkConfig.timeoutMillis since the saved end, counts as a timeout.
	 */
	static boolean isSessionTimeout(Context context, String activity) {
		boolean isTimeout = Boolean.FALSE;
		SharedPreferences prefs = context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE);
		String jsonStr = prefs.getString("fennelin_agent_activity", "");
		if (!"".equals(jsonStr)) {
			JSONObject json;
			try {
				json = new JSONObject(jsonStr);
				if (activity != null) {
					String oldActivity = json.optString("activities");
					if (activity.equals(oldActivity)) {
						Long end = Long.valueOf(System.currentTimeMillis());
						long start = json.optLong("end");
						// For example, with a saved end of 10000, a current time of 40000 and a
						// timeout of 20000, the gap of 30000 counts as a timeout.
						long sessionTime =  end-start;
						if (sessionTime > SdkConfig.timeoutMillis) {
							isTimeout = Boolean.TRUE;
						}
					}
				}
			} catch (JSONException e) {
				String tag = TAG + "-isSessionTimeout";
				SdkUtils.logError(tag, "", e);
			}
		}

		return isTimeout;
	}
	
	public static void resetFlag(){
		SdkConfig.logEnabled = false;
	}


}
