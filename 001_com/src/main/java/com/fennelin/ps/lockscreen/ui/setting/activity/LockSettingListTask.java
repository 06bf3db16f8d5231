/*
 * Builds the main lock settings list in the background and loads it into LockSettingAct's adapter.
 * doInBackground assembles five SettingGroup objects in display order: the lock switch, password
 * and emergency unlock, tutorial and system guides, lock behaviour, and app info. Values come from
 * boolean preferences, the stored password type, the current screen timeout label, vendor
 * detection and the stored newest version code. onPostExecute replaces the adapter contents,
 * notifies the adapter and restores the saved scroll position.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import com.fennelin.AppContext;
import com.fennelin.ps.helper.CancellableAsyncTask;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.home.autostart.AutoStartGuides;
import com.fennelin.ps.lockscreen.ui.home.autostart.RomUtils;
import com.fennelin.ps.lockscreen.ui.home.autostart.Vendor;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;
import com.fennelin.ps.lockscreen.ui.setting.util.ScreenTimeoutHelper;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingGroup;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingItem;

import java.util.ArrayList;
import java.util.List;

final class LockSettingListTask extends CancellableAsyncTask {

    public LockSettingListTask(int taskId, LockSettingAct act) {
        super(taskId, act);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List d = new ArrayList();

        SettingGroup sg1 = new SettingGroup();
        SettingItem si = new SettingItem(R.string.setting_lock_screen, "", sg1);
        si.iconRes = R.drawable.checkbox_state;
        // Each checkbox item pairs the checkbox_state icon with a checked value from PrefsHelper.
        // Missing keys default to true, so every toggle starts on.
        si.checked = PrefsHelper.getBoolean("OPEN_LOCK_SCREEN", true);
        sg1.addItem(si);
        d.add(sg1);

        SettingGroup sg2 = new SettingGroup();
        si = new SettingItem(R.string.setting_password_protection, "",
                sg2);
        // The subtitle shows the label of the password type currently stored in PassStore.
        si.subtitle = PassStore.getPassType().label;
        sg2.addItem(si);
        si = new SettingItem(R.string.setting_emergency_call, "", sg2);
        si.subtitle = "";
        si.iconRes = R.drawable.checkbox_state;
        si.checked = PrefsHelper.getBoolean("EMERGENCY_UNLOCK", true);
        sg2.addItem(si);
        d.add(sg2);

        SettingGroup sg3 = new SettingGroup();
        si = new SettingItem(R.string.setting_lock_tutorial, "");
        si.subtitle = "";
        sg3.addItem(si);
        si = new SettingItem(R.string.setting_disable_system_lockscreen, "防止出现双锁屏");
        // The subtitle depends on the ROM. On Xiaomi it asks the user to turn on the direct-entry
        // switch; elsewhere it asks them to turn off the system lock screen. Both aim to avoid two
        // lock screens.
        si.subtitle = (!RomUtils.isXiaomi() ? "关闭系统自带锁屏" : "打开\"直接进入系统\"开关,防止出现双锁屏");
        sg3.addItem(si);
        Vendor vendor = AutoStartGuides.detectVendor();
        // The boot item is added only when a known vendor is detected and a guide exists for it,
        // so this group ends with three or four items.
        if (vendor != Vendor.OTHER && AutoStartGuides.getGuide(vendor) != null) {
            si = new SettingItem(R.string.setting_disable_lock_when_boot, "防止开机后锁屏不出现");
            si.subtitle = "允许开机自启和后台运行";
            sg3.addItem(si);
        }
        si = new SettingItem(R.string.setting_status_bar_icon, "在锁屏上显示消息通知", sg3);
        si.subtitle = "在锁屏上能显示电话、短信、QQ等消息";
        sg3.addItem(si);
        d.add(sg3);

        SettingGroup sg4 = new SettingGroup();
        si = new SettingItem(R.string.setting_new_msg_lock_img_anim_voice_open, "", sg4);
        si.iconRes = R.drawable.checkbox_state;
        si.checked = PrefsHelper.getBoolean("setting_new_msg_lock_img_anim_voice_open", true);
        sg4.addItem(si);
        si = new SettingItem(R.string.setting_unlock_vibrate, "", sg4);
        si.iconRes = R.drawable.checkbox_state;
        si.checked = PrefsHelper.getBoolean("UNLOCK_VIBRATE", true);
        sg4.addItem(si);
        si = new SettingItem(R.string.setting_auto_dark_screen_timeout, "无操作自动暗屏", sg4);
        // The text shows the current timeout label from a ScreenTimeoutHelper built on the
        // application context.
        si.text = new ScreenTimeoutHelper(AppContext.getContext()).getCurrentLabel();
        sg4.addItem(si);
        si = new SettingItem(R.string.setting_swipe_beauty_day,"锁屏右侧划出美一天", sg4);
        si.iconRes = R.drawable.checkbox_state;
        si.checked = PrefsHelper.getBoolean("SWIPE_SHOW_BEAUTY_DAY", true);
        sg4.addItem(si);
        d.add(sg4);

        SettingGroup sg5 = new SettingGroup();
        sg5.addItem(new SettingItem(R.string.setting_share, "", sg5));
        sg5.addItem(new SettingItem(R.string.setting_new_function, "", sg5));
        sg5.addItem(new SettingItem(R.string.setting_send_mark, "给我们好评吧", sg5));
        si = new SettingItem(R.string.setting_version, "", sg5);
        // 有新版本
        int i = PrefsHelper.getInt("new_version_code");
        si.hasNew = AppContext.versionCode < i;
        si.text = "" + AppContext.versionName;
        sg5.addItem(si);
        d.add(sg5);
        return d;
    }

    @Override
    protected final void onPostExecute(Object result) {
        final List d = (List) result;
        super.onPostExecute(d);
        final LockSettingAct activity = (LockSettingAct) listener;
        // The result is applied only when listener is not null.
        if (activity != null) {
            activity.adapter.getItems().clear();
            activity.adapter.getItems().addAll(d);
            activity.adapter.notifyDataSetChanged();
            // Scroll is restored only for positions above 2. Position 5 selects row 5, while
            // positions 0 to 2 leave the list at its top.
            if (activity.scrollPosition > 2) {
                activity.listView.setSelection(activity.scrollPosition);
            }
        }
    }
}
