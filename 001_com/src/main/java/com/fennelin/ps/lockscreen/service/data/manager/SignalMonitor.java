/*
 * Subscribes to the telephony service's signal strength updates as soon as it is built.
 * SignalPhoneStateListener turns each update into a FennelinSignalStrength, keeps it in
 * signalStrength and passes it to callback.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fennelin.ps.lockscreen.util.FennelinSignalStrength;

public final class SignalMonitor {
    public FennelinSignalStrength signalStrength;

    private Context context;
    /**
     * 信号回调接口
     */
    SignalChangeListener callback;
    private ListenerMarker telephonyListener;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor calls startListening.
     */
    private PhoneStateListener phoneListener = new SignalPhoneStateListener(this);

    public SignalMonitor(Context context, SignalChangeListener listener) {
        this.context = context;
        this.callback = listener;
        startListening();
    }

    public final void startListening() {
        // Unsubscribing first resets this listener's subscription before it is made again.
        stopListening();
        ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public final void stopListening() {
        try {
            if (this.phoneListener != null) {
                ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneListener, PhoneStateListener.LISTEN_NONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only drops telephonyListener; callback and the telephony subscription stay until
     * stopListening runs.
     */
    public final void clearListener() {
        this.telephonyListener = null;
    }
}
