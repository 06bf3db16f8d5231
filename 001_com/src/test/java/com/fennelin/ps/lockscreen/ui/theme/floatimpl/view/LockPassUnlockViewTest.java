/*
 * Checks the password overlay shown over the lock screen, for a stored PIN and a stored pattern,
 * under Robolectric. Each test saves a password through PassStore, builds the overlay and shows it
 * through an attacher that puts its view into the `screen` FrameLayout, then feeds touch events
 * and idles the main looper. Unlocks are counted by a LocalEventBus listener on id 24, added in
 * setUp and removed in tearDown. The keypad's key positions are not fixed in the test: `enter`
 * finds them by probing the keypad with presses before it taps any digit.
 */
package com.fennelin.ps.lockscreen.ui.theme.floatimpl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.content.pm.ProviderInfo;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.config.ConfigProvider;
import com.fennelin.ps.lockscreen.service.data.config.ConfigUtil;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassStore;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassType;
import com.fennelin.ps.lockscreen.ui.setting.password.widget.LockPassView;
import com.fennelin.util.event.Event;
import com.fennelin.util.event.EventListener;
import com.fennelin.util.event.LocalEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The password asked over the lock: the keypad or the pattern against the stored password. */
@RunWith(RobolectricTestRunner.class)
public class LockPassUnlockViewTest {
    /**
     * Holds whatever the overlay attaches, so its child count shows whether the overlay is still
     * up: 1 while it asks, 0 once it has unlocked.
     */
    final FrameLayout screen = new FrameLayout(RuntimeEnvironment.getApplication());
    /**
     * Forwards the overlay's add and remove calls to `screen`, which lets the test see the overlay
     * take itself down after a correct password.
     */
    final ViewAttacher attacher = new ViewAttacher() {
        public void addView(View view) {
            screen.addView(view);
        }

        public void removeView(View view) {
            screen.removeView(view);
        }
    };
    /**
     * JUnit builds a new test instance for each test method, so the count starts at 0 in every
     * test.
     */
    int unlocks;
    final EventListener unlocked = new EventListener() {
        public void onEvent(Event event) {
            unlocks++;
        }
    };

    @Before
    public void setUp() {
        // The ConfigProvider is registered under the authority of ConfigUtil.CONTENT_URI, so
        // queries to that URI made during the test reach this provider.
        AppContext.setContext(RuntimeEnvironment.getApplication());
        ProviderInfo settings = new ProviderInfo();
        settings.authority = ConfigUtil.CONTENT_URI.getAuthority();
        Robolectric.buildContentProvider(ConfigProvider.class).create(settings);
        LocalEventBus.getInstance().addListener(24, unlocked);
    }

    @After
    public void tearDown() {
        LocalEventBus.getInstance().removeListener(24, unlocked);
    }

    /**
     * Measuring and laying out `screen` at exactly 320 by 640 gives the keypad and pattern views
     * real sizes; `enter` and the pattern test both read getWidth and getHeight, which are 0
     * before layout.
     */
    LockPassUnlockView show() {
        LockPassUnlockView view = new LockPassUnlockView(RuntimeEnvironment.getApplication(), attacher, null);
        view.show();
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 640);
        return view;
    }

    @Test
    public void aWrongPinIsRefusedAndTheStoredOneUnlocks() throws InterruptedException {
        PassStore.savePassword(PassType.NUMBER, "1234");

        show();
        enter("1235");
        // Runs the work the overlay posted, so the tip text and the unlock count are settled
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, unlocks);
        assertEquals("你还能输入5次", ((TextView) screen.findViewById(R.id.tip_text)).getText().toString());
        assertEquals(1, screen.getChildCount());
        // Clears the refused overlay, so after the second show a child count of 0 can only mean
        // the new overlay removed itself.
        screen.removeAllViews();

        show();
        enter("1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, unlocks);
        assertEquals("the overlay is gone", 0, screen.getChildCount());
    }

    @Test
    public void aDrawnPatternIsCheckedCellByCell() {
        PassStore.savePassword(PassType.PATTERN, "1478");
        show();
        View pattern = screen.findViewById(R.id.unlock_pattern_view);
        assertSame(View.VISIBLE, pattern.getVisibility());

        // Down the left column, then right to the middle of the bottom row: cells 1, 4, 7, 8.
        float third = pattern.getWidth() / 3f;
        long now = SystemClock.uptimeMillis();
        pattern.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, third / 2, third / 2, 0));
        for (float[] at : new float[][] {{third / 2, third * 1.5f}, {third / 2, third * 2.5f}, {third * 1.5f, third * 2.5f}}) {
            pattern.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at[0], at[1], 0));
        }
        pattern.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, third * 1.5f, third * 2.5f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, unlocks);
    }

    /** Taps the keys: each key is where a press on the keypad is taken, found by pressing across it. */
    void enter(String digits) throws InterruptedException {
        LockPassView keypad = screen.findViewById(R.id.unlock_pass_view);
        List<Integer> columns = new ArrayList<Integer>();
        List<Integer> rows = new ArrayList<Integer>();
        // One flag per pixel column and per pixel row. A flag is set when some press at that x, or
        // at that y, was taken, so every key casts a band on each axis.
        boolean[] hitX = new boolean[keypad.getWidth()];
        boolean[] hitY = new boolean[keypad.getHeight()];
        // Probing every second pixel is enough to find the key bands and halves the work; only
        // even indices are ever set.
        for (int x = 0; x < hitX.length; x += 2) {
            for (int y = 0; y < hitY.length; y += 2) {
                if (keypad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))) {
                    hitX[x] = hitY[y] = true;
                }
            }
        }
        centres(hitX, columns);
        centres(hitY, rows);
        for (char c : digits.toCharArray()) {
            // Digits 1 to 9 map to indices 0 to 8, read row by row three to a row, and 0 maps to
            // 10, which is column 1 of row 3. For example, '5' gives 4, so column 1 and row 1, and
            // '0' needs a fourth row band.
            int key = c == '0' ? 10 : c - '1';
            float x = columns.get(key % 3);
            float y = rows.get(key / 3);
            // A DOWN and an UP at the same point make one tap on the key under it.
            keypad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            keypad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            // The keypad takes no press within 80 ms of the last release.
            Thread.sleep(100);
        }
    }

    /**
     * Turns the flags into one centre per band. A band is a run of set flags two apart, and its
     * centre is the midpoint of its first and last index. For example, flags at 10, 12 and so on
     * up to 50 give (10 + 50) / 2 = 30. One unset even index inside a run splits it into two
     * bands.
     */
    static void centres(boolean[] hits, List<Integer> centres) {
        for (int i = 0; i < hits.length; i++) {
            if (hits[i]) {
                int start = i;
                // Leaves `i` on the last flag of the run, so the outer loop's increment moves past
                // the band.
                while (i + 2 < hits.length && hits[i + 2]) {
                    i += 2;
                }
                centres.add((start + i) / 2);
            }
        }
    }
}
