/*
 * Builds one pipe-separated string from the app version, the distribution channel and the current
 * network type; the network type is looked up again on every call.
 */
package com.fennelin.ps.helper;

import android.content.Context;

import com.fennelin.AppContext;
import com.fennelin.util.screen.NetworkUtil;

/**
 * Describes this client for the server, next to the phone fields of a request.
 */
public final class ClientInfo {

    /** "versionName|channel|networkType", for example "1.0.0|c100|wifi". */
    public static String getMessage(Context context) {
        // A null field appears as the text null, because Java string concatenation writes it that
        // way.
        return AppContext.versionName + "|" + AppContext.channel + "|" + NetworkUtil.getNetworkType(context);
    }
}
