/*
 * Drives the search path from MainAct to SearchAct to SearchResultAct against StubServer. It
 * checks both the wallpaper result shown and the stored search history. Each step builds the next
 * activity from the intent the previous one started. The await helper comes from
 * WallpaperByClassTest.
 */
package com.fennelin.ps.lockscreen.ui.search.activity;

import static com.fennelin.ps.lockscreen.ui.wallpaper.activity.WallpaperByClassTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fennelin.ls.common.module.common.search.SearchHistory;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.ui.main.activity.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The search from MainAct's search icon: a typed word finds a wallpaper, and is kept as a recent word. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void findsAWallpaperForATypedWord() throws Exception {
        // Starts the server first, so the result page's request reaches it through the proxy
        // settings.
        ServerCalls.server();
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        main.findViewById(R.id.search_bar_icon).performClick();
        SearchAct search = Robolectric.buildActivity(SearchAct.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("橘猫");
        search.findViewById(R.id.search_submit_button).performClick();

        ActivityController<SearchResultAct> results =
                Robolectric.buildActivity(SearchResultAct.class, shadowOf(search).getNextStartedActivity()).setup();
        final SearchResultAct act = results.get();
        // Waits until wallpaperResults is set, which marks the server's answer as handled.
        await(() -> act.wallpaperResults != null);
        assertEquals(View.VISIBLE, act.findViewById(R.id.search_result_wallpaper_layout).getVisibility());
        // The first wallpaper slot is shown, which matches the single result.
        assertEquals(View.VISIBLE, act.findViewById(R.id.search_wallpaper1).getVisibility());
        assertEquals(1, act.wallpaperResults.size());

        // The results page is destroyed before history is read, so the keyword must be saved by
        // then.
        results.destroy();
        // Keywords are stored as one string with a semicolon after each, so a single search gives
        // "橘猫;".
        assertEquals("橘猫;", SearchHistory.getInstance(act).getKeyword());
    }
}
