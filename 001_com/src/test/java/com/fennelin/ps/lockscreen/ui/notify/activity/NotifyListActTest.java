/*
 * Checks the lock's notification list, which NotificationServiceListener and NotifyManager feed,
 * and the tool buttons of NotifyListAct. A notification is posted straight to a created listener
 * service, and a package in the watched list given to setDetectPkgs is shown in NotifyListAct's
 * NotifyListAdapter. setUp starts the shared StubServer before any activity runs. NotifyManager is
 * one shared instance, so every test in the class works on the same manager.
 */
package com.fennelin.ps.lockscreen.ui.notify.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.request.ServerCalls;
import com.fennelin.ps.lockscreen.ui.notify.ad.NotifyListAdapter;
import com.fennelin.ps.lockscreen.ui.notify.model.NotifyManager;
import com.fennelin.ps.lockscreen.ui.notify.service.NotificationServiceListener;
import com.fennelin.ps.lockscreen.ui.tools.activity.CalendarActivity;
import com.fennelin.ps.lockscreen.ui.tools.activity.CameraActivity;
import com.fennelin.ps.lockscreen.ui.tools.activity.FlashLightActivity;
import com.fennelin.ps.lockscreen.ui.tools.activity.WeatherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The notification list on the lock: a watched app's message is listed, and its tool buttons open the tools. */
@RunWith(RobolectricTestRunner.class)
public class NotifyListActTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // the list asks the server for the recommended apps
        ServerCalls.server();
    }

    @Test
    public void aWatchedAppsMessageIsListed() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // The watched package is installed in the shadow package manager before its notification
        // arrives.
        shadowOf(app.getPackageManager()).installPackage(qq);
        // Only packages in this list are watched by NotifyManager.
        NotifyManager.getInstance().setDetectPkgs(Collections.singletonList("com.tencent.mobileqq"));
        // Title and text are the values the listed row must show, and the channel id is required
        // by this Builder constructor.
        Notification message = new Notification.Builder(app, "chat").setSmallIcon(R.drawable.default_icon)
                .setContentTitle("小明").setContentText("晚上一起吃饭").build();
        // as the apps of the time posted it, with a view of its own
        message.contentView = new RemoteViews(app.getPackageName(), R.layout.notify_list_item);
        // onNotificationPosted is called directly on a created service, with no system binding,
        // passing the package, id 7, uid 10001 and this process's user.
        Robolectric.buildService(NotificationServiceListener.class).create().get().onNotificationPosted(
                new StatusBarNotification("com.tencent.mobileqq", "com.tencent.mobileqq", 7, null, 10001, 0,
                        message, Process.myUserHandle(), null, System.currentTimeMillis()));

        NotifyListAct list = Robolectric.buildActivity(NotifyListAct.class).setup().get();
        ListView view = (ListView) list.findViewById(R.id.notify_list_view_het);
        NotifyListAdapter adapter = (NotifyListAdapter) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
        // The adapter fills only after setup, so the loop idles the main looper for up to ten
        // seconds until a row appears.
        for (long end = System.currentTimeMillis() + 10000; adapter.getCount() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The guide messages (turn notifications on, lock the HOME key) come first, then the message.
        View row = adapter.getView(adapter.getCount() - 1, null, view);
        // In this row layout, R.id.ad holds the title and tv_subtitle holds the text.
        assertEquals("小明", ((TextView) row.findViewById(R.id.ad)).getText().toString());
        assertEquals("晚上一起吃饭", ((TextView) row.findViewById(R.id.tv_subtitle)).getText().toString());
    }

    @Test
    public void aPhoneNotificationWithoutTickerIsNoMissedCall() {
        NotifyManager manager = NotifyManager.getInstance();
        manager.setDetectPkgs(Collections.singletonList("com.android.phone"));
        // Read before posting, so the check holds whatever count earlier tests left in the shared
        // manager.
        int missed = manager.getMissedCount();
        // A phone notification with a title but no ticker text.
        Notification call = new Notification.Builder(app, "calls").setSmallIcon(R.drawable.default_icon)
                .setContentTitle("10086").build();
        Robolectric.buildService(NotificationServiceListener.class).create().get().onNotificationPosted(
                new StatusBarNotification("com.android.phone", "com.android.phone", 1, null, 1001, 0,
                        call, Process.myUserHandle(), null, System.currentTimeMillis()));

        // The count is unchanged: without a ticker, the phone notification does not count as a
        // missed call.
        assertEquals(missed, manager.getMissedCount());
    }

    @Test
    public void toolButtonsOpenTheTools() {
        // Button 1 pairs with null because it starts the still-image camera action rather than a
        // named activity; buttons 2 to 5 map to the tool activities in order.
        int[] buttons = {R.id.btn_tool_1, R.id.btn_tool_2, R.id.btn_tool_3, R.id.btn_tool_4, R.id.btn_tool_5};
        Class<?>[] tools = {null, WeatherActivity.class, CalendarActivity.class, FlashLightActivity.class,
                CameraActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh activity for each button, so getNextStartedActivity returns only that
            // button's intent.
            NotifyListAct list = Robolectric.buildActivity(NotifyListAct.class).setup().get();
            list.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(list).getNextStartedActivity();
            if (tools[i] == null) {
                assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started.getAction());
            } else {
                assertEquals(tools[i].getName(), started.getComponent().getClassName());
            }
        }
    }
}
