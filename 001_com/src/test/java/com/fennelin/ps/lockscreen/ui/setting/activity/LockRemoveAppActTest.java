/*
 * Checks that LockRemoveAppAct lists another installed app that requests DISABLE_KEYGUARD and
 * offers it for uninstall. Tapping the row starts a delete intent for that package. After the
 * package is removed and the removal broadcast is sent, the list empties.
 */
package com.fennelin.ps.lockscreen.ui.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Other lock-screen apps, which would show a second lock, are listed for uninstalling. */
@RunWith(RobolectricTestRunner.class)
public class LockRemoveAppActTest {

    @Test
    public void otherLockAppsAreOfferedForRemoval() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.otherlock";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // nonLocalizedLabel gives the row a label without needing any resources.
        other.applicationInfo.nonLocalizedLabel = "滑动锁屏";
        // Requesting DISABLE_KEYGUARD is the only trait this package has, so it is what marks it
        // as another lock app.
        other.requestedPermissions = new String[] {Manifest.permission.DISABLE_KEYGUARD};
        shadowOf(app.getPackageManager()).installPackage(other);

        LockRemoveAppAct act = Robolectric.buildActivity(LockRemoveAppAct.class).setup().get();
        ListView list = act.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // A null view is enough here, since only the position picks the package to remove.
        list.performItemClick(null, 0, 0);
        Intent uninstall = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The delete intent names the package by a package: URI.
        assertEquals("package:com.example.otherlock", uninstall.getDataString());

        shadowOf(app.getPackageManager()).deletePackage(other.packageName);
        // The removal broadcast is sent by hand after the package is deleted from the shadow
        // package manager.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.otherlock")));
        // Idling the main looper delivers the broadcast, after which the list is empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
    }
}
