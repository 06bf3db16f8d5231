/*
 * After the update-event coin is granted, stores this version's code so that UpgradeDialog does
 * not report the same event again for this version or any older one.
 */
package com.fennelin.ps.common.dialog;

import com.fennelin.ls.common.module.bean.common.version.Version;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.service.data.response.score.ScoreContext;
import com.fennelin.ps.lockscreen.service.data.score.callback.ToastScoreCallback;

final class UpdateVersionCodeTask extends ToastScoreCallback {
    Version version;

    public UpdateVersionCodeTask(Version version) {
        this.version = version;
    }

    @Override
    public final void onCoinAdded(ScoreContext context) {
        super.onCoinAdded(context);
        PrefsHelper.setInt("event_update_version_code", version.versionCode);
    }
}
