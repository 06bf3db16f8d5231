/*
 * Drives the wallpaper path from MainAct. It selects the class tab, waits for the class list,
 * opens the first class and waits for its three wallpapers. It opens the first wallpaper in the
 * large-image pager, waits for it to load and sets it as the system wallpaper. A second test opens
 * the pager for a class that was never loaded and expects it to be empty. The public `await` is
 * also used by the other tests.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.ui.main.activity.MainAct;
import com.fennelin.ps.lockscreen.ui.main.fragment.TabFrag;
import com.fennelin.ps.lockscreen.ui.wallpaper.fragment.WallpaperClassifyFrag;
import com.fennelin.ps.lockscreen.ui.wallpaper.widget.WallPaperGridItemView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From MainAct's wallpaper tabs: a class, its wallpapers, one of them set as the wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperByClassTest {

    /** Runs the main looper until the condition holds (requests and images load on other threads). */
    public static <T> T await(Callable<T> found) throws Exception {
        // Polls for up to 15 seconds: it idles the main looper, calls the condition and sleeps 20
        // ms before the next try. An exception thrown by the condition ends the wait at once.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.call();
            // Null and Boolean.FALSE both mean "not yet". A Boolean condition therefore returns
            // TRUE when it holds; `await(() -> !large.settingWallpaper)`, for example, waits for
            // the flag to clear.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        // Reached only when the condition never held within 15 seconds.
        throw new AssertionError("not reached");
    }

    @Test
    public void showsTheWallpapersOfAClassAndSetsOne() throws Exception {
        ServerCalls.server();
        Intent wallpaperMode = new Intent(RuntimeEnvironment.getApplication(), MainAct.class).putExtra(MainAct.ITEM_TYPE, 2);
        final MainAct main = Robolectric.buildActivity(MainAct.class, wallpaperMode).setup().get();
        final TabFrag tabs = (TabFrag) main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        // The classify fragment is a child of TabFrag, so it is found through the child fragment
        // manager after the tab is selected.
        tabs.selectTab(1);
        final ListView classes = await(() -> {
            for (Fragment page : tabs.getChildFragmentManager().getFragments()) {
                if (page instanceof WallpaperClassifyFrag && page.getView() != null) {
                    ListView list = (ListView) page.getView().findViewById(R.id.classify_list);
                    // The first WallpaperClassifyFrag that has a view decides; an empty list
                    // returns null, so `await` keeps waiting.
                    return list.getCount() > 0 ? list : null;
                }
            }
            return null;
        });
        // Builds row 0 with no view to reuse; each row shows two classes, and "风景" must be in its
        // left half.
        View firstRow = classes.getAdapter().getView(0, null, classes);
        assertEquals("风景", ((TextView) firstRow.findViewById(R.id.wallpaper_class_home_name_left)).getText().toString());

        firstRow.findViewById(R.id.wallpaper_class_home_image_left).performClick();
        Intent classIntent = shadowOf(main).getNextStartedActivity();
        final WallPaperDetailClassifiesAct oneClass = Robolectric.buildActivity(WallPaperDetailClassifiesAct.class, classIntent).setup().get();
        // Waits until the class page holds three wallpapers, then hands back the inner ListView
        // for building rows.
        final ListView wallpapers = await(() -> oneClass.wallpapers.size() == 3 ? (ListView) oneClass.pullListView.getRefreshableView() : null);
        View row = oneClass.adapter.getView(0, null, wallpapers);
        ((WallPaperGridItemView) row.findViewById(R.id.wallPaperGridItem1)).performClick();

        Intent largeIntent = shadowOf(oneClass).getNextStartedActivity();
        final ViewManyLargeImageAct large = Robolectric.buildActivity(ViewManyLargeImageAct.class, largeIntent).setup().get();
        // Setting is pressed only after the current page's image has loaded.
        await(() -> large.pagerAdapter.isCurrentLoaded());
        large.findViewById(R.id.btn_set_wallpaper).performClick();
        await(() -> !large.settingWallpaper);

        // Robolectric's WallpaperManager shadow keeps the bitmap that was set, per flag.
        assertNotNull(shadowOf(WallpaperManager.getInstance(large)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void aClassThatIsNotCachedOpensWithNoWallpapers() throws Exception {
        // Built straight from an intent with nothing loaded for this class, the pager has to open
        // with a count of 0 rather than fail.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ViewManyLargeImageAct.class)
                .putExtra("class_id", 4242).putExtra("wall_paper_one_img_type", 1004);
        ViewManyLargeImageAct large = Robolectric.buildActivity(ViewManyLargeImageAct.class, open).setup().get();

        assertEquals(0, large.pagerAdapter.getCount());
    }
}
