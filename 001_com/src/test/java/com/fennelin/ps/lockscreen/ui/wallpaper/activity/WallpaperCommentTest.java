/*
 * Posts a comment on a picture of the day and checks that it is listed. A UserInfo is saved,
 * MainAct is opened on its wallpaper tabs and tab 2 is selected. The test waits for the
 * WallpaperBeautyDayFrag list, opens item 1 in WallpaperAct and opens its comments. In
 * WallpaperCommentAct it types the text and sends it, then waits for the input to leave the page.
 * A second WallpaperCommentAct built from the same intent must list the new comment first.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import static com.fennelin.ps.lockscreen.ui.wallpaper.activity.WallpaperByClassTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperComment;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.ui.main.activity.MainAct;
import com.fennelin.ps.lockscreen.ui.main.fragment.TabFrag;
import com.fennelin.ps.lockscreen.ui.wallpaper.fragment.WallpaperBeautyDayFrag;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A picture of the day from MainAct's tab: words written for it are posted, and listed among its comments. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCommentTest {

    @Test
    public void postsACommentThatTheListShows() throws Exception {
        ServerCalls.server();
        // Only the name is set on the saved user; it is saved before any activity is built.
        UserInfo user = new UserInfo();
        user.userName = "小林";
        UserManager.saveUser(user);
        Intent wallpaperMode = new Intent(RuntimeEnvironment.getApplication(), MainAct.class).putExtra(MainAct.ITEM_TYPE, 2);
        MainAct main = Robolectric.buildActivity(MainAct.class, wallpaperMode).setup().get();
        final TabFrag tabs = (TabFrag) main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        tabs.selectTab(2);
        // Waits for the picture-of-the-day fragment among TabFrag's children to have a view and
        // more than three items in its inner list.
        ListView pictures = await(() -> {
            for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
                if (page instanceof WallpaperBeautyDayFrag && page.getView() != null) {
                    ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.wallpaper_list)).getRefreshableView();
                    return list.getCount() > 3 ? list : null;
                }
            }
            return null;
        });
        // The click goes to position 1 with no row view; the intent it starts is then used to
        // build WallpaperAct.
        pictures.performItemClick(null, 1, 0);
        WallpaperAct day = Robolectric.buildActivity(WallpaperAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Calling openComment directly starts the comment page without touching a button.
        day.openComment();

        Intent commentIntent = shadowOf(day).getNextStartedActivity();
        WallpaperCommentAct comments = Robolectric.buildActivity(WallpaperCommentAct.class, commentIntent).setup().get();
        // The input is searched for only after the indicator is clicked and the looper is idled.
        comments.findViewById(R.id.wallpaper_comment_drag_indicator).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) comments.findViewById(R.id.comment_input)).setText("今天的天空很蓝");
        comments.findViewById(R.id.send_button).performClick();
        // Sending is taken as done once comment_input is no longer in the page.
        await(() -> comments.findViewById(R.id.comment_input) == null);

        // A fresh page from the same intent loads the comments again instead of reusing the first
        // page's list.
        final WallpaperCommentAct again = Robolectric.buildActivity(WallpaperCommentAct.class, commentIntent).setup().get();
        WallpaperComment first = await(() -> {
            ListView list = (ListView) again.findViewById(R.id.commentListView);
            // The callable returns null until the list has more than one entry, and then takes the
            // entry at position 0, where the new comment must be.
            return list.getCount() > 1 ? (WallpaperComment) list.getItemAtPosition(0) : null;
        });
        assertEquals("今天的天空很蓝", first.content);
    }
}
