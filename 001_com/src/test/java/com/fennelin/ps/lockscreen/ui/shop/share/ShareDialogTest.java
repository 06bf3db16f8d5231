/*
 * Saves a signed-in user with a known invite code, opens the shop, and checks the share sheet and
 * the toast shown after a share attempt against the server from ServerCalls.server().
 */
package com.fennelin.ps.lockscreen.ui.shop.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.ps.SApplication;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.shop.activity.ShopAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Inviting a friend from the shop opens the share sheet with the invite code; the share service's answer is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SApplication.class)
public class ShareDialogTest {

    @Test
    public void theInviteCodeIsSharedAndTheServicesAnswerShown() throws Exception {
        ServerCalls.server();
        UserInfo user = new UserInfo();
        user.userId = 7;
        user.mobile = "13800003333";
        user.token = "token";
        user.isTokenValid = true;
        user.inviteCode = 100007;
        // The saved user has a valid token and invite code 100007, so the shop treats them as
        // bound and the share sheet can show the code.
        UserManager.saveUser(user);
        ShopAct shop = Robolectric.buildActivity(ShopAct.class).setup().get();

        ListView tasks = (ListView) shop.findViewById(R.id.listView);
        // Clicks the task at position 1 with id 1 and no item view; this task opens the share
        // sheet as a dialog, read back as the latest dialog.
        tasks.performItemClick(null, 1, 1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The invite code is shown as its decimal text, "100007".
        assertEquals("100007", ((TextView) sheet.findViewById(R.id.import_text)).getText().toString());

        sheet.findViewById(R.id.share_qq_zone).performClick();
        // The share result arrives through the main looper, so it is idled before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // the share service is a stand-in that shares nothing: it answers with an error
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
