/*
 * Looks up a carrier label from the SIM subscriber ID on a background thread and caches it, with
 * the SIM-present flag, in StatusBar's static fields. Back on the main thread it writes the label
 * into the bar and redraws the signal bars, which depend on that flag.
 */
package com.fennelin.ps.lockscreen.ui.main.widget;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.fennelin.AppContext;
import com.fennelin.ps.helper.CancellableAsyncTask;

/**
 * 运营商异步加载
 */
final class CarrierNameTask extends CancellableAsyncTask {

	public CarrierNameTask(int taskId, StatusBar listener) {
		super(taskId, listener);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return queryCarrierName();
	}

	@Override
	protected final void onPostExecute(Object result) {
		String carrierName = (String) result;
		super.onPostExecute(carrierName);
		// The shared cache is filled before the listener check, so later StatusBar instances reuse
		// the label even when listener is null.
		StatusBar.carrierName = carrierName;
		StatusBar statusBar = (StatusBar) listener;
		if (statusBar != null) {
			statusBar.carrierText.setText(StatusBar.carrierName);
			statusBar.updateSignalBars();
		}
	}

	/**
	 * A null subscriber ID means no SIM. Any Throwable, such as a SecurityException when
	 * phone-state permission is missing, returns the default label and leaves simPresent
	 * unchanged.
	 */
	private static String queryCarrierName() {
		String operatorName = "未知";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			String IMSI = telephonyManager.getSubscriberId();
			if (IMSI != null) {
				if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
					operatorName = "中国移动";
				} else if (IMSI.startsWith("46001")) {
					operatorName = "中国联通";
				} else if (IMSI.startsWith("46003")) {
					operatorName = "中国电信";
				} else {
					operatorName = "未知";
				}
				StatusBar.simPresent = true;
			} else {
				StatusBar.simPresent = false;
				operatorName = "无SIM卡";
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
		return operatorName;
	}
}
