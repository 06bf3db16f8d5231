/*
 * Carries a DIY theme upload result between pages as a broadcast. send() packs the ThemeEntity as
 * a parcelable and the old English name as a string extra. onReceive unpacks both and hands them
 * to the listener set through setListener, which must be set before a broadcast arrives.
 */
package com.fennelin.ps.lockscreen.ui.theme.helper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.receiver.FennelinBroadcastReceiver;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;

/**
 * DIY页面操作之间交互
 * 接收方通过 setListener 设置监听，收到广播后回调 onUpload
 *
 * 发送方使用方法如下:
 * DIYUploadBroadcastReceiver.send(entity, enName);
 */
public class DIYUploadBroadcastReceiver extends FennelinBroadcastReceiver {

    EntryUploadListener listener;

    @Override
    protected final IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(getActionName());
        return filter;
    }

    private static String getActionName() {
        // Prefixing the package name keeps the action distinct per app package, and the filter and
        // send() both use it, so they match.
        return AppContext.getContext().getPackageName()+".diyupload";
    }

    public final void setListener(EntryUploadListener listener) {
        this.listener = listener;
    }

    public static void send(ThemeEntity entity, String oldName) {
        Context context = AppContext.getContext();
        Intent intent = new Intent();
        intent.setAction(getActionName());
        Bundle bundle = new Bundle();
        bundle.putParcelable("entity", entity);
        intent.putExtra("oldEnName", oldName);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        ThemeEntity entity = (ThemeEntity) intent.getExtras().get("entity");
        String oldName = intent.getStringExtra("oldEnName");
        listener.onUpload(entity, oldName);
    }
}
