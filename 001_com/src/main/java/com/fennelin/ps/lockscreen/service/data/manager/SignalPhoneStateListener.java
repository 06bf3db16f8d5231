package com.fennelin.ps.lockscreen.service.data.manager;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.fennelin.ps.lockscreen.util.FennelinSignalStrength;

/**
 * Converts system signal updates into FennelinSignalStrength, caches the value on the owner, then
 * notifies the callback if one is set.
 */
final class SignalPhoneStateListener extends PhoneStateListener {
    final SignalMonitor owner;

    SignalPhoneStateListener(SignalMonitor signalMonitor) {
        this.owner = signalMonitor;
    }

    @Override
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // The cached value is replaced before notifying, so the callback and later readers see the
        // same value.
        super.onSignalStrengthsChanged(signalStrength);
        this.owner.signalStrength = new FennelinSignalStrength(signalStrength);
        if (this.owner.callback != null) {
            this.owner.callback.onSignalChanged(this.owner.signalStrength);
        }
    }
}
