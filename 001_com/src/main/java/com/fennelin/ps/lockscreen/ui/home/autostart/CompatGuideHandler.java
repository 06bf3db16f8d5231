/*
 * Handler that, on any message, opens PhoneCompatGuideAct with a title and text guiding the user
 * to turn off the system lock screen and then press Back.
 */
package com.fennelin.ps.lockscreen.ui.home.autostart;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fennelin.ps.lockscreen.ui.setting.activity.PhoneCompatGuideAct;

final class CompatGuideHandler extends Handler {
    final Context context;

    CompatGuideHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = new Intent(context, PhoneCompatGuideAct.class);
        // The Xiaomi text asks for developer options and direct system entry; other ROMs ask for
        // none, no password or no lock.
        if (RomUtils.isXiaomi()) {
            intent.putExtra("GUIDE_TITLE", "关闭系统默认锁屏");
            intent.putExtra("GUIDE_TEXT",
                    "开启<开启开发者选项>和<直接进入系统>\n完成后，按手机返回键。");
        }
        else {
            intent.putExtra("GUIDE_TITLE", "关闭系统默认锁屏");
            intent.putExtra("GUIDE_TEXT",
                    "选择<无>、<无密码>或者<不锁屏>\n完成后，按手机返回键。");
        }

        context.startActivity(intent);
    }
}
