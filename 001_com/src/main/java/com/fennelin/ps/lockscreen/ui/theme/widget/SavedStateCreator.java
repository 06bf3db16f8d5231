/*
 * Parcelable creator that rebuilds ThemeTabIndicator.SavedState from a parcel and allocates arrays
 * of that type.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ThemeTabIndicator.SavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ThemeTabIndicator.SavedState[i];
    }
}
