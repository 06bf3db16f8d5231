/*
 * Robolectric tests drive the settings list of LockSettingAct and check what its rows change or
 * open. setUp registers ConfigProvider and a version name, and makes async tasks run inline, so
 * every test reads settings and labels synchronously. Each test builds the activity and idles the
 * main looper until the list is filled. It then finds rows through row(), clicks them, and checks
 * either the stored preference or the next started activity. The notification test also writes a
 * secure setting and pauses and resumes the activity to follow the return from the system screen.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.receiver.KeyguardReceiver;
import com.fennelin.ps.lockscreen.service.data.config.ConfigProvider;
import com.fennelin.ps.lockscreen.service.data.config.ConfigUtil;
import com.fennelin.ps.lockscreen.ui.LockScreenAct;
import com.fennelin.ps.lockscreen.ui.notify.activity.NotifyAppSelectAct;
import com.fennelin.ps.lockscreen.ui.notify.service.NotificationServiceListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The settings list: its switches are what the lock reads, its rows open the setting screens. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingActTest {

    private Application app;

    @Before
    public void setUp() {
        // AppContext is set before the provider and the activity are built, so static helpers such
        // as PrefsHelper use the test application.
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        ProviderInfo config = new ProviderInfo();
        config.authority = ConfigUtil.CONTENT_URI.getAuthority();
        // Registers the provider under the authority of ConfigUtil.CONTENT_URI, so config queries
        // made by the activity and by KeyguardReceiver reach it.
        Robolectric.buildContentProvider(ConfigProvider.class).create(config);
        // The version row shows this value, as the "1.0.0" assertion checks.
        AppContext.versionName = "1.0.0";
        // Runs each AsyncTask on the calling thread, so list data loaded in the background is
        // there after one idle of the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The row of the list whose view id is the item's title string. */
    static View row(ListView list, int id) {
        // Passing a null convertView inflates a fresh row for each position, so a found view is a
        // new, detached copy that carries the click handling the adapter gave it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list).findViewById(id);
            if (row != null) {
                return row;
            }
        }
        // Returns null when no row has the id, so a caller using the result fails with a
        // NullPointerException, not an assertion message.
        return null;
    }

    @Test
    public void lockSwitchIsReadAtScreenOff() {
        LockSettingAct act = Robolectric.buildActivity(LockSettingAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View lockRow = row(act.listView, R.string.setting_lock_screen);
        assertEquals("开启锁屏", ((TextView) lockRow.findViewById(R.id.title)).getText().toString());
        assertEquals("1.0.0", ((TextView) row(act.listView, R.string.setting_version).findViewById(R.id.setting_label)).getText().toString());

        // The preference defaults to true, so one click turns the lock off and the screen-off
        // broadcast then starts nothing.
        lockRow.performClick();
        assertFalse(PrefsHelper.getBoolean("OPEN_LOCK_SCREEN", true));
        new KeyguardReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedActivity());

        // The row is fetched again, not reused, so the click acts on the switch state the adapter
        // now reports; this second click turns the lock back on.
        row(act.listView, R.string.setting_lock_screen).performClick();
        new KeyguardReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        // The receiver starts LockScreenAct through the application context, so the started
        // activity is read from the application's shadow, not from the settings activity.
        assertEquals(LockScreenAct.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsOpenTheirScreens() {
        LockSettingAct act = Robolectric.buildActivity(LockSettingAct.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        row(act.listView, R.string.setting_auto_dark_screen_timeout).performClick();
        assertEquals(LockTimeAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        row(act.listView, R.string.setting_lock_tutorial).performClick();
        Intent help = shadowOf(act).getNextStartedActivity();
        assertEquals(LockHelpAct.class.getName(), help.getComponent().getClassName());

        // The intent captured from the click is what builds the help screen, so the FAQ list is
        // checked as the settings row opens it.
        LockHelpAct helpAct = Robolectric.buildActivity(LockHelpAct.class, help).setup().get();
        ListView faq = helpAct.findViewById(R.id.list);
        View first = faq.getAdapter().getView(0, null, faq);
        assertEquals("锁屏不出现怎么办？", ((TextView) first.findViewById(R.id.item_title)).getText().toString());
    }

    @Test
    public void notificationRowOpensTheSystemSettingsThenTheAppChoiceOnceTheListenerIsOn() {
        ActivityController<LockSettingAct> controller = Robolectric.buildActivity(LockSettingAct.class).setup();
        LockSettingAct act = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        row(act.listView, R.string.setting_status_bar_icon).performClick();
        // With the listener off, the row first shows a dialog, and only its confirm button leads
        // to the system listener settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());
        // the user turns the listener on and comes back
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationServiceListener.class.getName());
        // This value is what the app reads as "listener enabled". Resuming after it is set opens
        // the app choice screen on its own.
        controller.pause().resume();
        assertEquals(NotifyAppSelectAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // A second return opens nothing, so the automatic jump happens only once after coming back
        // from the system settings.
        controller.pause().resume();
        assertNull(shadowOf(act).getNextStartedActivity());

        // With the listener already on, the row opens the app choice straight away, with no
        // dialog.
        row(act.listView, R.string.setting_status_bar_icon).performClick();
        Intent choice = shadowOf(act).getNextStartedActivity();
        assertEquals(NotifyAppSelectAct.class.getName(), choice.getComponent().getClassName());
        NotifyAppSelectAct apps = Robolectric.buildActivity(NotifyAppSelectAct.class, choice).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the installed apps are listed", View.VISIBLE, apps.findViewById(R.id.header_content).getVisibility());
    }
}
