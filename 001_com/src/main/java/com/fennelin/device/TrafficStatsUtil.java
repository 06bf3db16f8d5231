/*
 * Reads how many bytes one app UID has received and sent since boot, using TrafficStats. Each
 * method returns 0 below API level 8 (FROYO) or if the call throws.
 */
package com.fennelin.device;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Build;

/**
 * The annotation only affects lint checks, so each method still checks the API level at runtime.
 */
@TargetApi(Build.VERSION_CODES.FROYO)

/**
 * 该工具类可以获取指定应用的流量使用情况(Traffic),针对>=2.2的系统有效.
 */
public final class TrafficStatsUtil {
		
	/**
	 * 
	 * @param uid 应用的uid，通过在PackageManager的参数ApplicationInfo中获取到。
	 * @return 返回这个应用从系统启动到现在共接收的流量。
	 */
	public static long getRxBytes(int uid) {
		long rx = 0;
		
		// Any exception is swallowed and the starting value 0 is returned.
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				rx = TrafficStats.getUidRxBytes(uid);
		} catch (Exception e) {
		}
		return rx;
	}
	
	/**
	 * 
	 * @param uid 应用的uid，通过在PackageManager的参数ApplicationInfo中获取到。
	 * @return 返回这个应用从系统启动到现在共发送的流量。
	 */
	public static long getTxBytes(int uid) {
		long tx = 0;
		
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				tx = TrafficStats.getUidTxBytes(uid);
		} catch (Exception e) {
		}
		
		return tx;
	}
}
