/*
 * Reduces a telephony SignalStrength to 0 to 4 bars once, at construction, and carries only that
 * int through a Parcel. From API 23 the platform's own getLevel is used. Older releases map the
 * GSM asu value or the CDMA dBm value through the thresholds below.
 */
package com.fennelin.ps.lockscreen.util;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.SignalStrength;

/**
 * 手机信号强度，保存为 0-4 格
 */
public final class FennelinSignalStrength implements Parcelable {

	public static final Parcelable.Creator CREATOR = new SignalStrengthCreator();

	private final int level;

	public FennelinSignalStrength(SignalStrength signalStrength) {
		// SignalStrength.getLevel is only available from API 23 (M).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			level = signalStrength.getLevel();
		} else if (signalStrength.isGsm()) {
			level = getGsmLevel(signalStrength.getGsmSignalStrength());
		} else {
			level = getCdmaLevel(signalStrength.getCdmaDbm());
		}
	}

	FennelinSignalStrength(Parcel in) {
		level = in.readInt();
	}

	/** GSM 的 asu 值(0-31，99 为未知)换算为格数 */
	private static int getGsmLevel(int asu) {
		// 99 means unknown and gives 0; asu 10 gives 3 bars and asu 4 gives 1.
		if (asu <= 2 || asu == 99) {
			return 0;
		} else if (asu >= 12) {
			return 4;
		} else if (asu >= 8) {
			return 3;
		} else if (asu >= 5) {
			return 2;
		}
		return 1;
	}

	/** CDMA 的 dBm 值换算为格数 */
	private static int getCdmaLevel(int dbm) {
		// -90 dBm gives 2 bars and -101 dBm gives 0.
		if (dbm >= -75) {
			return 4;
		} else if (dbm >= -85) {
			return 3;
		} else if (dbm >= -95) {
			return 2;
		} else if (dbm >= -100) {
			return 1;
		}
		return 0;
	}

	/** 信号格数 0-4 */
	public int getLevel() {
		return level;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the level is written; the Parcel constructor reads the same single int back.
		dest.writeInt(level);
	}
}
