/*
 * Drives LockPassAct through setting a PIN and then changing it to a pattern, and checks PassStore
 * and LockSettingsUtils after each step. Each list click starts LockPassOperateAct. open() builds
 * it from the captured intent. tapDigits and draw feed it synthetic touches that go straight to
 * onTouchEvent of the keypad or grid. The order matters: once a PIN is stored, choosing the
 * pattern row first asks for the old PIN, and only then is a new operate screen started for the
 * pattern.
 */
package com.fennelin.ps.lockscreen.ui.setting.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.config.ConfigProvider;
import com.fennelin.ps.lockscreen.service.data.config.ConfigUtil;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassType;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPassView;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPatternView;
import com.fennelin.ps.lockscreen.util.LockSettingsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A PIN and then a pattern chosen in the password list are saved where the lock reads them. */
@RunWith(RobolectricTestRunner.class)
public class LockPassActTest {

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ProviderInfo config = new ProviderInfo();
        config.authority = ConfigUtil.CONTENT_URI.getAuthority();
        // Registers ConfigProvider under the config authority, so the settings the lock reads,
        // such as whether password unlock is on, are stored through it.
        Robolectric.buildContentProvider(ConfigProvider.class).create(config);
    }

    @Test
    public void pinThenPatternAreSaved() throws InterruptedException {
        LockPassAct act = Robolectric.buildActivity(LockPassAct.class).setup().get();
        click(act, R.id.setting_password_num_password);
        Activity setPin = open(shadowOf(act).getNextStartedActivity(), LockPassOperateAct.class);
        // The digits are tapped twice: the first pass enters the PIN, the second confirms it, and
        // only after the match is it saved and the screen finished.
        tapDigits(setPin, "1357");
        tapDigits(setPin, "1357");
        assertEquals(PassType.NUMBER, PassStore.getPassType());
        assertEquals("1357", PassStore.getPassword());
        assertTrue(setPin.isFinishing());
        assertTrue(LockSettingsUtils.isPasswordUnlockEnabled());

        // With a PIN set, the new type is chosen only after the old PIN is confirmed.
        click(act, R.id.setting_password_pattern_password);
        Activity confirm = open(shadowOf(act).getNextStartedActivity(), LockPassOperateAct.class);
        tapDigits(confirm, "1357");
        // The screen that confirms the old PIN starts the pattern screen through a posted step, so
        // the looper is idled before the next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Activity setPattern = open(shadowOf(act).getNextStartedActivity(), LockPassOperateAct.class);
        draw(setPattern, R.id.password_pattern_view);
        // As with the PIN, the pattern is drawn once and then again to confirm it.
        draw(setPattern, R.id.password_pattern_view);
        assertEquals(PassType.PATTERN, PassStore.getPassType());
        assertEquals("1236", PassStore.getPassword());
    }

    /**
     * Clicks the first freshly inflated list row that contains the view id, and fails with the id
     * in the message when no row has it.
     */
    private static void click(LockPassAct act, int id) {
        ListView list = act.findViewById(R.id.pass_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list).findViewById(id);
            if (row != null) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    private static Activity open(Intent intent, Class<? extends Activity> cls) {
        // Checks that the intent targets the expected class before building it, so a wrong screen
        // fails here and not on a missing view later.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the keypad keys labelled with the digits, as far apart as the keypad's debounce needs. */
    private static void tapDigits(Activity activity, String digits) throws InterruptedException {
        LockPassView keypad = activity.findViewById(R.id.password_pass_view);
        for (char digit : digits.toCharArray()) {
            // Reads the keypad's private "cells" list by reflection and touches the centre of the
            // cell whose label is the digit; a digit with no cell is skipped without failing.
            for (Object cell : (List<?>) ReflectionHelpers.getField(keypad, "cells")) {
                if (String.valueOf(digit).equals(ReflectionHelpers.getField(cell, "label"))) {
                    RectF bounds = ReflectionHelpers.getField(cell, "bounds");
                    touch(keypad, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY());
                    touch(keypad, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY());
                }
            }
            // The 90 ms sleep runs after each digit, so two taps of the same digit also count
            // separately.
            Thread.sleep(90);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the top row left to right, then down to the middle of the right column: "1236". */
    private static void draw(Activity activity, int id) {
        LockPatternView grid = activity.findViewById(id);
        // Each cell is a third of the grid's width and height. Path entries are {row, column}, so
        // x is (column + 0.5) * w and y is (row + 0.5) * h; for example {1, 2} is at (2.5w, 1.5h).
        // Numbering cells 1 to 9 by rows, the path is 1, 2, 3, 6.
        float w = grid.getWidth() / 3f;
        float h = grid.getHeight() / 3f;
        int[][] path = {{0, 0}, {0, 1}, {0, 2}, {1, 2}};
        for (int i = 0; i < path.length; i++) {
            touch(grid, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, (path[i][1] + 0.5f) * w, (path[i][0] + 0.5f) * h);
        }
        // Lifts at the centre of the last cell, row 1 and column 2, so the gesture ends on the 6.
        touch(grid, MotionEvent.ACTION_UP, 2.5f * w, 1.5f * h);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and metaState is 0. The event is recycled only
        // after onTouchEvent returns, since the view handles it synchronously.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
