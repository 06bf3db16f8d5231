package com.fennelin.ps.lockscreen.ui.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The first-run guide opens the phone-compat steps and the system lock settings with the overlay that explains them. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingGuideActTest {

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void guideItemsOpenCompatStepsAndSystemLockOverlay() {
        LockSettingGuideAct act = Robolectric.buildActivity(LockSettingGuideAct.class).setup().get();
        ListView list = act.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());

        list.getAdapter().getView(1, null, list).findViewById(R.id.guide_icon).performClick();
        assertEquals(PhoneCompatSettingAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        list.getAdapter().getView(2, null, list).findViewById(R.id.guide_icon).performClick();
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(act).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent overlay = shadowOf(act).getNextStartedActivity();
        PhoneCompatGuideAct guide = Robolectric.buildActivity(PhoneCompatGuideAct.class, overlay).setup().get();
        assertEquals("关闭系统默认锁屏", ((TextView) guide.findViewById(R.id.guideTitle)).getText().toString());
    }
}
