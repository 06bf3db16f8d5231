/*
 * Drives the app from launch to the main screen inside one Robolectric test. Each activity is
 * built with setup(), then settle() pumps the main looper for a fixed wall-clock time so replies
 * from other threads can post back before the next intent is read. Started intents are taken in
 * start order from each activity's shadow. texts() collects what is visible, for both the
 * assertions and the printed output. System properties choose an optional menu tap or tab before
 * show() prints and renders the final screen.
 */
package com.fennelin.ps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.ps.common.ui.SplashAct;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.ui.LockScreenAct;
import com.fennelin.ps.lockscreen.ui.main.activity.MainAct;
import com.fennelin.ps.lockscreen.ui.main.fragment.TabFrag;
import com.fennelin.ps.lockscreen.ui.setting.activity.LockSettingGuideAct;
import com.fennelin.ps.lockscreen.ui.theme.fragment.ThemeFineFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: SApplication as the manifest names it, the launcher SplashAct, then MainAct with its
 * menu and first tab, against the server stand-in. Prints the texts shown and, with Robolectric's
 * native graphics, writes the screen to target/start.png. -Dstart.menu=<entry> taps a menu entry
 * first, -Dstart.tab=<n> picks the n-th tab (from 0).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Test
    public void launcherLeadsToMainWithMenuAndFirstTab() throws Exception {
        // Robolectric builds the application named in the manifest, so this fails if the manifest
        // stops naming SApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SApplication);
        ServerCalls.server();

        // setup() runs create, start and resume. settle(2000) then gives the splash real time to
        // post whatever starts MainAct.
        SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
        settle(2000);
        // getNextStartedActivity pops the oldest recorded intent, so this is the first screen the
        // splash asked for.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), next.getComponent().getClassName());

        // Building MainAct from the splash's own intent keeps any extras the splash put there.
        MainAct main = Robolectric.buildActivity(MainAct.class, next).setup().get();
        settle(3000);
        // the first run also opens the setting guide, and the lock as a preview
        List<String> opened = Arrays.asList(shadowOf(main).getNextStartedActivity().getComponent().getClassName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // containsAll compares as a set, so the order in which the two screens were started does
        // not matter.
        assertTrue(opened.containsAll(Arrays.asList(LockSettingGuideAct.class.getName(), LockScreenAct.class.getName())));
        // The tab host sits in R.id.tab_content. Index 0 of its child manager is the first
        // fragment it added.
        TabFrag tab = (TabFrag) main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        assertTrue(tab.getChildFragmentManager().getFragments().get(0) instanceof ThemeFineFrag);
        // Only texts of views that are shown are collected, so a label in a hidden view would fail
        // this check.
        assertTrue(texts(main.getWindow().getDecorView(), new ArrayList<String>()).containsAll(
                Arrays.asList("锁屏主题", "精美壁纸", "消息", "金币商城", "设置", "意见反馈", "精品应用", "关注我们", "精选", "专辑", "本地")));

        // shown is the activity printed at the end: MainAct, unless a menu tap opened another
        // screen.
        Activity shown = main;
        if (System.getProperty("start.menu") != null) {
            shown = openMenu(main, System.getProperty("start.menu"));
        }
        // A tab is selected only while MainAct is still the screen shown, so start.tab is ignored
        // after a menu tap opened another activity. A non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        if (System.getProperty("start.tab") != null && shown == main) {
            ((TabFrag) main.getSupportFragmentManager().findFragmentById(R.id.tab_content))
                    .selectTab(Integer.parseInt(System.getProperty("start.tab")));
            settle(3000);
        }
        show(shown);
    }

    /** Taps the menu row with this title: a tab set stays in MainAct, another entry opens its screen. */
    @SuppressWarnings("unchecked")
    private static Activity openMenu(MainAct main, String title) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.listView);
        // Only rows the ListView has laid out as children are searched. An entry outside the
        // visible rows reads as missing and ends in the IllegalArgumentException.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString())) {
                // The child index i is passed as the adapter position and id, which matches only
                // while the first visible row is position 0.
                list.performItemClick(list.getChildAt(i), i, i);
                settle(3000);
                Intent intent = shadowOf(main).getNextStartedActivity();
                // No started activity means the entry changed something inside MainAct, such as
                // its tab, so MainAct stays the screen to show.
                if (intent == null) {
                    return main;
                }
                // The started class is loaded by name and built with the same intent, so it sees
                // the extras MainAct put there.
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity act = Robolectric.buildActivity(cls, intent).setup().get();
                settle(3000);
                return act;
            }
        }
        throw new IllegalArgumentException("no menu entry " + title);
    }

    /** Runs the main looper while the app's requests to the server come back. */
    private static void settle(long millis) throws InterruptedException {
        // Loops on wall-clock time, not on Robolectric's clock. Each turn advances the paused
        // looper by 100 ms and sleeps 20 ms so other threads can finish and post back. For 2000 ms
        // that is at most about 100 turns, moving the looper clock forward by up to about 10 s.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first walk that appends, in layout order, the non-empty text of each shown TextView.
     * It returns the same list it was given.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // The loop condition stops descent into views that are not shown or are not groups, so
        // hidden subtrees add nothing.
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Prints the screen's simple class name and its visible texts after a == prefix, so they are
     * easy to find in the test log.
     */
    private static void show(Activity act) throws Exception {
        View root = act.getWindow().getDecorView();
        System.out.println("== " + act.getClass().getSimpleName() + ": " + texts(root, new ArrayList<String>()));
        // Drawing to a bitmap gives real pixels only in Robolectric's native graphics mode, so the
        // PNG is written only then.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            // The bitmap takes the decor view's laid-out size. At xhdpi (2 px per dp), the
            // configured 360dp by 640dp screen is at most 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so target/ must already exist there
            // or FileOutputStream throws.
            File png = new File("target/start.png");
            FileOutputStream out = new FileOutputStream(png);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("== " + png.getAbsolutePath());
        }
    }
}
