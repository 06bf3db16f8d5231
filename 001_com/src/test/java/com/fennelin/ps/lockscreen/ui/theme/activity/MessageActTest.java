/*
 * Each test signs a user in, builds MessageAct and waits, through ThemeCommentActTest.waitUntil,
 * until the screen's message list and loading flag settle. comment posts to the server's
 * setComm.do endpoint over HTTP, outside the app, and returns the new comment's id, so a reply can
 * target it. The tests check three cases. Paging shows ten messages, then the remaining two,
 * newest first. A refresh picks up a message posted after an empty first load. Opening a theme
 * offline dismisses the loading dialog.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import static com.fennelin.ps.lockscreen.ui.theme.activity.ThemeCommentActTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.search.helper.ThemeSearchOpener;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The messages screen shows the newest page of the user's messages, and loading more brings the older ones. */
@RunWith(RobolectricTestRunner.class)
public class MessageActTest {

    @Test
    public void loadingMoreBringsOlderMessages() throws Exception {
        signIn(7);
        // a friend answers the user's comment 12 times: 12 messages, one page of 10 and 2 more
        int commented = comment(7, 0, "星空真美");
        for (int i = 1; i <= 12; i++) {
            comment(8, commented, "回复" + i);
        }

        MessageAct act = Robolectric.buildActivity(MessageAct.class).setup().get();
        // loading must be false, as well as ten messages listed, before more are asked for.
        waitUntil(() -> act.messages.size() == 10 && !act.loading);
        act.onLoadMore();
        waitUntil(() -> act.messages.size() > 10 && !act.loading);

        assertEquals(12, act.messages.size());
        // Each id is below the one before it, so the two pages join newest first with no repeat.
        for (int i = 1; i < act.messages.size(); i++) {
            assertTrue(act.messages.get(i).id < act.messages.get(i - 1).id);
        }
    }

    @Test
    public void anEmptyFirstPageCanBeRefreshed() throws Exception {
        signIn(9);
        MessageAct act = Robolectric.buildActivity(MessageAct.class).setup().get();
        // The hint view being visible marks the empty first load.
        waitUntil(() -> act.hintView.getVisibility() == View.VISIBLE && !act.loading);
        // the first message comes after the empty first page
        comment(8, comment(9, 0, "星空真美"), "回复");
        act.onRefresh();
        waitUntil(() -> act.messages.size() == 1 && !act.loading);

        assertEquals(1, act.messages.size());
    }

    @Test
    public void aMessagesThemeOpenedOfflineLeavesNoLoadingDialog() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the ConnectivityManager reports the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MessageAct act = Robolectric.buildActivity(MessageAct.class).setup().get();
        // a theme that is not stored here, as a message names it
        new ThemeSearchOpener(act).openTheme("com.fennelin.ls.theme.sakura");

        // Passes only if a dialog was shown and has been dismissed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The server started and the user signed in. */
    private static void signIn(int userId) throws Exception {
        ServerCalls.server();
        UserInfo user = new UserInfo();
        user.userId = userId;
        UserManager.saveUser(user);
    }

    /** A comment posted to the server alone; its id. */
    private static int comment(int userId, int atCommId, String content) throws Exception {
        // atCommId is the comment being answered; the first comment in each test uses 0.
        try (InputStream in = new URL("http://api.server.example:8080/themeComm/setComm.do?enName=com.fennelin.ls.theme.sakura&userId="
                + userId + "&atCommId=" + atCommId + "&content=" + URLEncoder.encode(content, "UTF-8")).openStream()) {
            // The first "id": followed by digits in the JSON reply is taken; a reply of
            // {"id":31,...} gives 31.
            Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(new String(in.readAllBytes(), "UTF-8"));
            assertTrue(id.find());
            return Integer.parseInt(id.group(1));
        }
    }
}
