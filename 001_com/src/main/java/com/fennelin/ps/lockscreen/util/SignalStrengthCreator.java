package com.fennelin.ps.lockscreen.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This rebuilds FennelinSignalStrength objects from a Parcel and gives typed arrays of the requested
 * size.
 */
final class SignalStrengthCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel parcelIn) {
		return new FennelinSignalStrength(parcelIn);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new FennelinSignalStrength[size];
	}
}
