/*
 * Tests the first-run guide list of LockSettingGuideAct on a device whose brand and ROM version
 * are forced in the vendor detection. setUp sets the brand and registers the security-centre
 * activity the guide opens, so that intent resolves. Each test calls vivoRom before building the
 * activity, because the list length depends on whether the guide table has an entry for that ROM
 * version. Clicking an item's icon starts the next screen, which is then built from the captured
 * intent and checked.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.home.autostart.AutoStartGuides;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The first-run guide opens the phone-compat steps (only on a ROM the guide table has) and the system lock
 * settings with the overlay that explains them.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSettingGuideActTest {

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        // The brand is set before any vendor detection runs, so detectVendor in vivoRom finds this
        // brand.
        ShadowBuild.setBrand("vivo");
        // vivo's security centre, which the vivo guide opens
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity"));
    }

    /** The vivo ROM's version; the vendor is found as the app finds it (the guide table loads first). */
    static void vivoRom(String version) {
        // Overwrites the "identifier" field on the object detectVendor returns, so the guide built
        // afterwards sees the given version; it has effect only if called before the activity is
        // built.
        ReflectionHelpers.setField(AutoStartGuides.detectVendor(), "identifier", version);
    }

    static String title(ListView list, int position) {
        // Inflates a fresh row at the position, without a convertView, and reads its guide_title
        // text.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.guide_title)).getText().toString();
    }

    @Test
    public void guideItemsOpenCompatStepsAndSystemLockOverlay() {
        vivoRom("OS_1.0");
        LockSettingGuideAct act = Robolectric.buildActivity(LockSettingGuideAct.class).setup().get();
        ListView list = act.findViewById(R.id.list);
        // With ROM "OS_1.0" the list has three items, one more than the two an unknown version
        // gets in the other test; position 1 is the compat item.
        assertEquals(3, list.getAdapter().getCount());

        list.getAdapter().getView(1, null, list).findViewById(R.id.guide_icon).performClick();
        Intent compat = shadowOf(act).getNextStartedActivity();
        PhoneCompatSettingAct steps = Robolectric.buildActivity(PhoneCompatSettingAct.class, compat).setup().get();
        assertEquals("允许开机启动 and 设置清理保护", 2, ((ListView) steps.findViewById(R.id.compatSettingList)).getAdapter().getCount());

        list.getAdapter().getView(2, null, list).findViewById(R.id.guide_icon).performClick();
        // The system-lock item first starts the system's new-password screen.
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(act).getNextStartedActivity().getAction());
        // The explaining overlay is started only after a delay, so the looper is advanced 500 ms
        // before the second started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent overlay = shadowOf(act).getNextStartedActivity();
        PhoneCompatGuideAct guide = Robolectric.buildActivity(PhoneCompatGuideAct.class, overlay).setup().get();
        assertEquals("关闭系统默认锁屏", ((TextView) guide.findViewById(R.id.guideTitle)).getText().toString());
    }

    @Test
    public void aRomTheGuideTableLacksGetsNoCompatStep() {
        vivoRom("OS_2.0");
        LockSettingGuideAct act = Robolectric.buildActivity(LockSettingGuideAct.class).setup().get();
        ListView list = act.findViewById(R.id.list);
        // With "OS_2.0" only the home-key item and the system-lock item remain, at positions 0 and
        // 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("HOME键锁定", title(list, 0));
        assertEquals("关闭系统锁屏", title(list, 1));
    }
}
