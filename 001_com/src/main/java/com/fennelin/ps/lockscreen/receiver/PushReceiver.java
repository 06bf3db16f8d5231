/*
 * Handles push SDK broadcasts whose extras carry action 10001 and ignores every other action
 * value. It acknowledges the message through PushManager, decodes the payload as UTF-8 JSON,
 * builds a SplashImgInfo from its content and type fields, and hands it to PushTask.
 */
package com.fennelin.ps.lockscreen.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fennelin.ps.common.service.task.PushTask;
import com.fennelin.ps.lockscreen.service.data.splash.model.SplashImgInfo;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;

/***
 *个推消息广播接收器
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdk", "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                // 第三方回执调用接口
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                if (payload != null) {
                    try {
                        String data = new String(payload, "UTF-8");
                        Log.d("GetuiSdk", "get msg " + data);
                        SplashImgInfo info = new SplashImgInfo();
                        JSONObject obj = new JSONObject(data);
                        info.tag = obj.optString("content");
                        // A missing or non-numeric type makes Integer.valueOf throw, and the catch
                        // below then drops the whole message.
                        info.type = Integer.valueOf(obj.optString("type"));
                        // Only messages with non-empty content reach PushTask.
                        if (!TextUtils.isEmpty(info.tag)) {
                            PushTask.getInstance().onPushReceived(info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }

    }

}
