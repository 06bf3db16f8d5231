/*
 * find searches a view tree for a TextView by its text, and waitUntil polls a condition while
 * running the main looper; MessageActTest also uses waitUntil. The first test fetches the FINE
 * special themes and opens the first on ThemeDetailWrapper. It writes and submits a comment in
 * ThemeCommentAct, hands RESULT_OK back to the detail page and waits for the comment to show in
 * its list. The second test checks that a user-info request answered with an error leaves the
 * stored user in place.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme.request.SpecialThemeRequest;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.service.data.user.request.GetUserInfoRequest;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A comment written on a theme's detail page is posted to the server and listed on the page. */
@RunWith(RobolectricTestRunner.class)
public class ThemeCommentActTest {

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    public static View find(View v, String text) {
        // getText may be a CharSequence with spans; String.valueOf turns it into a plain string
        // before the comparison.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        // The instanceof test in the loop condition gives leaf views zero iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sleeps 10 ms and idles the main looper each round, for at most 10 seconds; on timeout it
     * returns quietly, so callers assert the condition themselves afterwards.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPostedCommentIsListedOnTheThemesPage() throws Exception {
        ServerCalls.fetch(new SpecialThemeRequest(ThemeQuality.FINE));
        // Copied into an ArrayList because putParcelableArrayListExtra takes only an ArrayList.
        ArrayList<ThemeEntity> themes = new ArrayList<ThemeEntity>(ThemeManager.buildTaskInfo(ThemeQuality.FINE).themes);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailWrapper.class)
                .putParcelableArrayListExtra("KEY_THEMES", themes).putExtra("KEY_THEME_POSITON", 0);
        ThemeDetailWrapper detail = Robolectric.buildActivity(ThemeDetailWrapper.class, open).setup().get();
        // The first fragment's view is the page of the theme at position 0.
        View page = detail.getSupportFragmentManager().getFragments().get(0).getView();

        page.findViewById(R.id.layout_commentEntry).performClick();
        // The comment entry starts ThemeCommentAct for a result; that recorded intent builds the
        // comment screen.
        Intent write = shadowOf(detail).getNextStartedActivityForResult().intent;
        ThemeCommentAct comment = Robolectric.buildActivity(ThemeCommentAct.class, write).setup().get();
        ((EditText) comment.findViewById(R.id.input)).setText("星空下的小屋真好看");
        comment.findViewById(R.id.btn_submit).performClick();
        // Finishing marks the end of the submit; the wait gives it up to ten seconds.
        waitUntil(comment::isFinishing);
        assertTrue(comment.isFinishing());

        // The detail page receives the comment screen's RESULT_OK as the answer to that same
        // request intent.
        shadowOf(detail).receiveResult(write, Activity.RESULT_OK, null);
        android.widget.ListView comments = (android.widget.ListView) page.findViewById(R.id.comment_list);
        // the page reloads its comments; the list is scrolled to them, below the theme's header
        waitUntil(() -> {
            // A ListView creates views only for the rows it shows, so the last row is selected on
            // each poll before find walks the tree.
            comments.setSelection(comments.getCount() - 1);
            return find(page, "星空下的小屋真好看") != null;
        });
        assertNotNull(find(page, "星空下的小屋真好看"));
    }

    @Test
    public void aUserTheServerDoesNotKnowStaysStored() throws Exception {
        UserInfo user = new UserInfo();
        user.userId = 99;
        UserManager.saveUser(user);
        // asked from a device the server has no guest for, it answers with an error status
        String device = AppContext.uid;
        // The uid is swapped only around the constructor and restored before the fetch, so only
        // construction sees the unknown device.
        AppContext.uid = "a-device-new-to-the-server";
        GetUserInfoRequest request = new GetUserInfoRequest();
        AppContext.uid = device;
        ServerCalls.fetch(request);

        // The error answer leaves the stored user, id 99, in place.
        assertEquals(99, UserManager.getCurrentUser().userId);
    }
}
