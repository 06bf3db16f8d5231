/*
 * Receiver that registers itself with a given Context, using the filter each subclass builds in
 * getIntentFilter.
 */
package com.fennelin.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class FennelinBroadcastReceiver extends BroadcastReceiver{

    /**
     * 构造注册Intent过滤器
     */
    protected abstract IntentFilter getIntentFilter();
    
    public final void register(Context context) {
    	context.registerReceiver(this, getIntentFilter());
    }
}
