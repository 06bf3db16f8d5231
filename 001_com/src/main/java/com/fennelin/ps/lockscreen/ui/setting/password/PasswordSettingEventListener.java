/*
 * Finishes the flow LockPassSettingClickListener starts. Event 27 either clears the password or
 * moves on to operation 2. Event 28 checks the row for the chosen type and makes sure the optional
 * settings group is present.
 */
package com.fennelin.ps.lockscreen.ui.setting.password;

import android.widget.Toast;

import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassType;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;

/**
 * Updates the settings list when setup reports a result; owner.passwordType holds the type chosen
 * before setup started.
 */
final class PasswordSettingEventListener
  implements EventListener
{
  final LockPassAct owner;

  PasswordSettingEventListener(LockPassAct owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onEvent(Event event)
  {
    switch (event.getAction())
    {
    case 27: 
      if (owner.passwordType == PassType.NONE) {
        PassStore.savePassword(PassType.NONE, null);
        owner.noneItem.checked = true;
        owner.numberItem.checked = false;
        owner.patternItem.checked = false;
        // Group 1 is removed only when present, so a repeated event 27 never removes group 0.
        if (owner.groups.size() == 2) {
          owner.groups.remove(1);
        }
        owner.adapter.notifyDataSetChanged();
        Toast.makeText(owner, "密码已取消", Toast.LENGTH_SHORT).show();
      }else{
    	  // Any other chosen type moves on to operation 2, the same code the click listener uses
    	  // when no password is stored.
    	  LockPassAct.startPassOperate(owner, 2);  
      } 
      break;
    case 28: 
    	
      // A NONE type changes no row here but still refreshes the list.
      if (owner.passwordType == PassType.NUMBER) {
        owner.numberItem.checked = true;
        owner.noneItem.checked = false;
        owner.patternItem.checked = false;
      } else if (owner.passwordType == PassType.PATTERN) {
        owner.patternItem.checked = true;
        owner.numberItem.checked = false;
        owner.noneItem.checked = false;
      }

      // addOptionalItems runs only while the list has one group, so repeated events do not add it
      // twice.
      if (owner.groups.size() == 1) {
        owner.addOptionalItems();
      }
      owner.adapter.notifyDataSetChanged();
    }
  }
}
