package com.fennelin.ps.lockscreen.ui.theme.fragment.provider;

import static com.fennelin.ps.lockscreen.ui.wallpaper.activity.WallpaperByClassTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

    static TextView shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheClassesAndOpensTheThemesOfOne() throws Exception {
        ServerCalls.server();
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        await(() -> shown(main.getWindow().getDecorView(), "主题分类")).performClick();

        Intent open;
        do {
            open = shadowOf(main).getNextStartedActivity();
        } while (!FragLoaderTitleAct.class.getName().equals(open.getComponent().getClassName()));
        FragLoaderTitleAct classes = Robolectric.buildActivity(FragLoaderTitleAct.class, open).setup().get();
        assertTrue("nothing stored yet: the loading bar", classes.findViewById(R.id.loading_root) instanceof ThemeLoadingBar);
        View list = classes.findViewById(R.id.refresh_list);
        TextView dynamic = await(() -> shown(list, "动态"));
        await(() -> shown(list, "清新"));
        assertEquals(View.GONE, classes.findViewById(R.id.loading_root).getVisibility());

        ListView rows = (ListView) ((FennelinPullToRefreshListView) list).getRefreshableView();
        rows.performItemClick(dynamic, rows.getPositionForView(dynamic), 0);
        ThemeListAct themes = Robolectric.buildActivity(ThemeListAct.class, shadowOf(classes).getNextStartedActivity()).setup().get();
        await(() -> shown(themes.getWindow().getDecorView(), "星空足迹"));
        await(() -> shown(themes.getWindow().getDecorView(), "雨夜"));
    }
}
