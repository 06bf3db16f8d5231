/*
 * Follows the theme-class path from MainAct. It clicks the "主题分类" entry, walks the started intents
 * to FragLoaderTitleAct and builds that page. It checks that the loading bar is there first and
 * has gone once the classes "动态" and "清新" are listed. Clicking "动态" must then start ThemeListAct,
 * showing "星空足迹" and "雨夜". `find` and `await` are shared helpers: `await` idles the main looper
 * until its callable yields a value.
 */
package com.fennelin.ps.lockscreen.ui.theme.fragment.provider;

import static com.fennelin.ps.lockscreen.ui.theme.activity.ThemeCommentActTest.find;
import static com.fennelin.ps.lockscreen.ui.wallpaper.activity.WallpaperByClassTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.ui.base.act.FragLoaderTitleAct;
import com.fennelin.ps.lockscreen.ui.main.activity.MainAct;
import com.fennelin.ps.lockscreen.ui.theme.activity.ThemeListAct;
import com.fennelin.ps.lockscreen.ui.theme.widget.ThemeLoadingBar;
import com.fennelin.ps.widget.FennelinPullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 精选's 主题分类: the server's theme classes, listed once the loading bar is gone, and one class's themes. */
@RunWith(RobolectricTestRunner.class)
public class ThemeClassesTest {

    @Test
    public void listsTheClassesAndOpensTheThemesOfOne() throws Exception {
        ServerCalls.server();
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        // The entry appears only after MainAct has loaded, so the click waits for `find` to return
        // it.
        await(() -> find(main.getWindow().getDecorView(), "主题分类")).performClick();

        Intent open;
        // MainAct can start other activities first, so intents are taken off the queue until one
        // names FragLoaderTitleAct. If the queue empties first, getNextStartedActivity returns
        // null and the loop fails with a NullPointerException.
        do {
            open = shadowOf(main).getNextStartedActivity();
        } while (!FragLoaderTitleAct.class.getName().equals(open.getComponent().getClassName()));
        FragLoaderTitleAct classes = Robolectric.buildActivity(FragLoaderTitleAct.class, open).setup().get();
        // Checked straight after setup, before any `await` has idled the looper to deliver the
        // class list.
        assertTrue("nothing stored yet: the loading bar", classes.findViewById(R.id.loading_root) instanceof ThemeLoadingBar);
        View list = classes.findViewById(R.id.refresh_list);
        View dynamic = await(() -> find(list, "动态"));
        await(() -> find(list, "清新"));
        // Read only after both classes are found, when loading has finished.
        assertEquals(View.GONE, classes.findViewById(R.id.loading_root).getVisibility());

        // performItemClick needs the inner ListView of the pull-to-refresh widget and the row's
        // position in that list.
        ListView rows = (ListView) ((FennelinPullToRefreshListView) list).getRefreshableView();
        rows.performItemClick(dynamic, rows.getPositionForView(dynamic), 0);
        // The class's theme page is built from the intent that the row click started.
        ThemeListAct themes = Robolectric.buildActivity(ThemeListAct.class, shadowOf(classes).getNextStartedActivity()).setup().get();
        await(() -> find(themes.getWindow().getDecorView(), "星空足迹"));
        await(() -> find(themes.getWindow().getDecorView(), "雨夜"));
    }
}
