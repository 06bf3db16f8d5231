/*
 * Background task that builds the setting groups for LockSettingMore. doInBackground reads three
 * boolean preferences, each defaulting to true, into checkbox items split over two groups.
 * onPostExecute replaces the adapter's contents with that list and notifies the adapter.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import com.fennelin.ps.helper.CancellableAsyncTask;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingGroup;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingItem;

import java.util.ArrayList;
import java.util.List;

final class LockMoreLoadTask extends CancellableAsyncTask {

    public LockMoreLoadTask(int taskId, LockSettingMore more) {
        super(taskId, more);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List<SettingGroup> groupList = new ArrayList<SettingGroup>();
        SettingItem item;
        SettingGroup group1 = new SettingGroup();

        // First group: two checkbox toggles, each tied to group1 through its constructor before
        // being added to it.
        item = new SettingItem(R.string.setting_new_msg_lock_img_anim_voice_open, "", group1);
        item.iconRes = R.drawable.checkbox_state;
        item.checked = PrefsHelper.getBoolean("setting_new_msg_lock_img_anim_voice_open", true);
        group1.addItem(item);
        item = new SettingItem(R.string.setting_unlock_vibrate, "", group1);
        item.iconRes = R.drawable.checkbox_state;
        item.checked = PrefsHelper.getBoolean("UNLOCK_VIBRATE", true);
        group1.addItem(item);
        groupList.add(group1);

        // The group1 variable is reused for a second group that holds only the emergency unlock
        // toggle.
        group1 = new SettingGroup();
        item = new SettingItem(R.string.setting_emergency_call,
               "", group1);
        item.subtitle = "连续点击屏幕右上方10次";
        item.iconRes = R.drawable.checkbox_state;
        // LockSettingListTask reads the same EMERGENCY_UNLOCK key, so both screens show one shared
        // value.
        item.checked = PrefsHelper.getBoolean("EMERGENCY_UNLOCK", true);
        group1.addItem(item);
        groupList.add(group1);
        return groupList;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<SettingGroup> groupList = (List<SettingGroup>) result;
        // The adapter's list is cleared and refilled in place and then notified, so the list view
        // redraws with the new groups.
        super.onPostExecute(groupList);
        ((LockSettingMore) listener).adapter.getItems().clear();
        ((LockSettingMore) listener).adapter.getItems().addAll(groupList);
        ((LockSettingMore) listener).adapter.notifyDataSetChanged();
    }
}
