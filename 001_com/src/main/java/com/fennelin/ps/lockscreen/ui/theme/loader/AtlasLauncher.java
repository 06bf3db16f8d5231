/*
 * Opens the atlas manager screen from any Context.
 */
package com.fennelin.ps.lockscreen.ui.theme.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.atlas.activity.AtlasMangerAct;

public final class AtlasLauncher {

    public static void openAtlas(Context context) {
        Intent intent = new Intent(context, AtlasMangerAct.class);
        if (!(context instanceof Activity)) {
            // Android throws when an activity is started from a non-Activity context without
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The custom enter and exit animations apply only when the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.ls_activity_enter,
                    R.anim.ls_activity_exit);
        }
    }

}
