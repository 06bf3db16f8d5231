/*
 * Checks ThemeNewsActivity against the news of the theme in use. The special theme list is fetched
 * from StubServer so that rainy_night can be looked up. That theme is set as used and downloaded,
 * which brings its news into ThemePluginClient. Once one item is marked read, the activity lists
 * only that item, and tapping it opens WebViewAct.
 */
package com.fennelin.ps.lockscreen.ui.news.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.fennelin.AppContext;
import com.fennelin.ls.common.module.NoopCallback;
import com.fennelin.plugin.theme.container.db.ThemePluginClient;
import com.fennelin.plugin.theme.container.db.entity.ThemeNew;
import com.fennelin.ps.AppConstants;
import com.fennelin.ps.common.ui.WebViewAct;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme.request.SpecialThemeRequest;
import com.fennelin.ps.lockscreen.service.data.theme2.ThemeQuality;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news of the theme in use: fetched for the lock, the ones read there listed, one opened. */
@RunWith(RobolectricTestRunner.class)
public class ThemeNewsActivityTest {

    @Test
    public void listsTheReadNewsOfTheThemeInUseAndOpensOne() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // Fetches the special theme list first, so ThemeManager can return the rainy_night theme
        // by its name.
        ServerCalls.fetch(new SpecialThemeRequest(ThemeQuality.FINE));
        ThemeEntity rain = ThemeManager.getThemeByEnName("com.fennelin.ls.theme.rainy_night");
        ThemeManager.setUsedTheme(rain);
        ThemePluginClient news = ThemePluginClient.getInstance(RuntimeEnvironment.getApplication());
        // Downloading the used theme is what fills ThemePluginClient with its news. The loop then
        // polls the database for up to ten seconds, idling the main looper each time, until two
        // items are stored.
        ThemeManager.downloadTheme(0, rain.enName, NoopCallback.NOOP);
        List<ThemeNew> fetched = news.queryThemeNewsByName(rain.enName);
        for (long end = System.currentTimeMillis() + 10000; fetched.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            fetched = news.queryThemeNewsByName(rain.enName);
        }
        // the theme marks the article it showed on the lock as read
        news.updateReadedThemeNew(2);

        // The activity is built only after the read mark, because it loads its list during setup.
        ThemeNewsActivity activity = Robolectric.buildActivity(ThemeNewsActivity.class).setup().get();
        // The ListView sits inside a pull-to-refresh widget, and getRefreshableView returns it.
        // Its adapter is a HeaderViewListAdapter, so the real count comes from the wrapped
        // adapter.
        ListView list = ((com.fennelin.ps.widget.FennelinPullToRefreshListView) activity.findViewById(R.id.lvTheme)).getRefreshableView();
        assertEquals(2, fetched.size());
        // Of the two stored items, only the one marked read is shown.
        assertEquals("only the read article is listed", 1,
                ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        // With one header row in front, position 1 is the first article.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewAct.class.getName(), open.getComponent().getClassName());
        // The page to open reaches WebViewAct through the AppConstants.urlExtra extra.
        assertEquals("http://news.example/books.html&client=searchapp", open.getStringExtra(AppConstants.urlExtra));
    }
}
