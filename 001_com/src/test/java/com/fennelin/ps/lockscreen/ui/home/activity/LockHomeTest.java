/*
 * setUp registers the config provider under ConfigUtil's authority, plus a second launcher that
 * answers MAIN with the HOME and DEFAULT categories, so resolving HOME finds it.
 * homeCannotBypassTheLock builds LockHome three times against shared preferences. With
 * IS_LOCKPAGE_OPEN true it must start LockScreenAct. With it false and no launcher chosen, it
 * shows a chooser whose only entry is that launcher; after the pick, a new LockHome starts the
 * launcher with no chooser step. The other test checks that LockHomeResetActivity disables its own
 * component and finishes.
 */
package com.fennelin.ps.lockscreen.ui.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennelin.AppContext;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.service.data.config.ConfigProvider;
import com.fennelin.ps.lockscreen.service.data.config.ConfigUtil;
import com.fennelin.ps.lockscreen.ui.LockScreenAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** HOME goes to the lock while the lock page is open, else on to the launcher the user picked. */
@RunWith(RobolectricTestRunner.class)
public class LockHomeTest {

    private static final ComponentName LAUNCHER = new ComponentName("com.example.launcher", "com.example.launcher.Home");

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        ProviderInfo config = new ProviderInfo();
        config.authority = ConfigUtil.CONTENT_URI.getAuthority();
        // ConfigUtil.CONTENT_URI now resolves to a live ConfigProvider in this test's process.
        Robolectric.buildContentProvider(ConfigProvider.class).create(config);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(LAUNCHER);
        // The filter makes the package manager list LAUNCHER among the activities that resolve a
        // HOME intent.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(LAUNCHER, home);
    }

    @Test
    public void homeCannotBypassTheLock() {
        PrefsHelper.setBoolean("IS_LOCKPAGE_OPEN", true);
        Robolectric.buildActivity(LockHome.class).setup();
        // With the lock page marked open, LockHome's first started activity is the lock screen.
        assertEquals(LockScreenAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Unlocked, with no launcher chosen yet: the chooser lists the other launchers, not this app.
        PrefsHelper.setBoolean("IS_LOCKPAGE_OPEN", false);
        LockHome home = Robolectric.buildActivity(LockHome.class).setup().get();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView launchers = findList(chooser.getWindow().getDecorView());
        // Exactly one entry: the added launcher.
        assertEquals(1, launchers.getAdapter().getCount());
        // Clicking the row at position 0 chooses LAUNCHER.
        launchers.performItemClick(launchers.getAdapter().getView(0, null, launchers), 0, 0);
        assertEquals(LAUNCHER, shadowOf(home).getNextStartedActivity().getComponent());

        // The choice is kept: the next HOME goes straight to that launcher.
        LockHome next = Robolectric.buildActivity(LockHome.class).setup().get();
        // Read from the new instance, so the start comes from the stored choice and not from the
        // earlier click.
        assertEquals(LAUNCHER, shadowOf(next).getNextStartedActivity().getComponent());
    }

    @Test
    public void theResetActivityTurnsItselfOffAndCloses() {
        // setup runs onCreate through onResume; by then the activity must be finishing and its own
        // component disabled.
        LockHomeResetActivity reset = Robolectric.buildActivity(LockHomeResetActivity.class).setup().get();
        assertTrue(reset.isFinishing());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(reset.getComponentName()));
    }

    /**
     * Depth-first search of the view tree; returns the first ListView met in child order, or null
     * if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
