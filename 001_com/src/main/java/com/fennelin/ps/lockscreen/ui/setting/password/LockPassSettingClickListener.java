/*
 * Handles taps in the password settings list. The three password-type rows record the chosen type
 * in owner.passwordType, then start a pass operation: code 1 when a password is already stored and
 * code 2 when none is. Choosing no password when none is stored only shows a toast. Any other row
 * is a switch: its SettingItem comes from the view tag, is flipped and saved to a boolean
 * preference for three ids, and the adapter redraws it. PasswordSettingEventListener reads the
 * recorded type when an operation reports back.
 */
package com.fennelin.ps.lockscreen.ui.setting.password;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.ui.setting.util.SettingItem;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassType;

final class LockPassSettingClickListener implements View.OnClickListener
{
  final LockPassAct owner;

  LockPassSettingClickListener(LockPassAct owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    int flag = view.getId();
    PassStore.getPassType();
    String password = PassStore.getPassword();
    if (flag == 2131492898)
    {
      this.owner.passwordType = PassType.NONE;
      if (TextUtils.isEmpty(password)) {
    	  Toast.makeText(this.owner, "密码已取消", Toast.LENGTH_SHORT).show();
        return;
      }
      LockPassAct.startPassOperate(this.owner, 1);
    }
    else if (flag == 2131492899)
    {
      this.owner.passwordType = PassType.NUMBER;
      if (TextUtils.isEmpty(password)) {
        LockPassAct.startPassOperate(this.owner, 2);
        return;
      }
      LockPassAct.startPassOperate(this.owner, 1);
    }
    else if (flag == 2131492903)
    {
      this.owner.passwordType = PassType.PATTERN;
      if (TextUtils.isEmpty(password)) {
        LockPassAct.startPassOperate(this.owner, 2);
        return;
      }
      LockPassAct.startPassOperate(this.owner, 1);
    }
    else
    {
      SettingItem item = (SettingItem)view.getTag(2131492869);
      boolean newChecked = !item.checked;
      if (flag == 2131492902) {
        PrefsHelper.setBoolean("setting_password_unlock", newChecked);
      } else if (flag == 2131492901) {
        PrefsHelper.setBoolean("setting_password_open_img_manager", newChecked);
      }else if(flag==2131492900){
    	  PrefsHelper.setBoolean("setting_password_open_chat", newChecked);
      }
      // The preference is written from newChecked before the item flips, so both agree; an id with
      // no preference branch still flips on screen.
      item.checked = (!item.checked);
      owner.adapter.notifyDataSetChanged();
    }
  }
}
