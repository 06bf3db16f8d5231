/*
 * Each test initialises LogFiles on the test application before logging. The first test checks
 * that Logger.log writes one DEBUG entry to logcat and no file while no level is enabled. It then
 * checks that after disable() and enableLevels("D") only d.log is written and logcat gains
 * nothing. The second test writes d.log, deletes it through LogActivity's confirm dialog, and
 * checks that both the page's list and the files are empty.
 */
package com.fennelin.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** loggingEnabled switches logcat output; enableLevels switches the per-level log files. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @After
    public void tearDown() {
        // loggingEnabled is static, so it is set back on for the next test.
        Logger.loggingEnabled = true;
    }

    @Test
    public void switchesControlLogcatAndFiles() {
        Application app = RuntimeEnvironment.getApplication();
        LogFiles.init(app);

        // The cast to Object selects the Object overload; 42 then shows as "42".
        Logger.log("lockStep", (Object) 42);
        assertEquals(1, ShadowLog.getLogsForTag("lockStep").size());
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("lockStep").get(0).type);
        assertEquals("42", ShadowLog.getLogsForTag("lockStep").get(0).msg);
        // No level is enabled yet, so no file is written.
        assertTrue(LogFiles.getLogFileNames(app).isEmpty());

        Logger.disable();
        Logger.enableLevels("D");
        Logger.log("lockStep", "to the file only");
        Logger.warn("lockStep", "warning");
        // Still one entry: neither call after disable() reached logcat.
        assertEquals(1, ShadowLog.getLogsForTag("lockStep").size());
        assertEquals(1, LogFiles.getLogFileNames(app).size());
        // Each file line holds the tag and the message joined by " : ".
        assertTrue(LogFiles.readFile(app, "d.log").contains("lockStep : "));
        assertTrue(LogFiles.readFile(app, "d.log").contains(" : to the file only"));
        assertFalse(LogFiles.getLogFileNames(app).contains("w.log"));
    }

    @Test
    public void aLogDeletedOnTheLogPageIsNoLongerListed() {
        Application app = RuntimeEnvironment.getApplication();
        LogFiles.init(app);
        Logger.enableLevels("D");
        Logger.log("lockStep", "to the file");
        LogActivity page = Robolectric.buildActivity(LogActivity.class).setup().get();
        page.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted to the main looper before the lists are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.logFiles.isEmpty());
        assertTrue(LogFiles.getLogFileNames(app).isEmpty());
    }
}
