/*
 * Exercises BaseActivity's closing paths with two bare subclasses. finishAll() and
 * ActExitReceiver.sendExitBroadcast() both act only after the main looper is idled. The title
 * bar's back button is routed to handleBack() instead of finishing the screen.
 */
package com.fennelin.ps.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.fennelin.AppContext;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.R;

/** Closing screens: the exit broadcast, the one-class exit and the title bar's back button. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Minimal BaseActivity with layout id 0 and no content. It counts handleBack() calls instead
     * of finishing, so the back-button test can see the call.
     */
    public static class PlainAct extends BaseActivity {
        int backs;

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public void initContent(Bundle savedInstanceState) {
        }

        @Override
        public void handleBack() {
            backs++;
        }
    }

    /**
     * A second class, so an exit aimed at one class can be told apart from the other.
     */
    public static class OtherAct extends PlainAct {
    }

    @Before
    public void setUp() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void finishAllFinishesEveryOpenScreen() throws InterruptedException {
        PlainAct first = Robolectric.buildActivity(PlainAct.class).create().get();
        OtherAct second = Robolectric.buildActivity(OtherAct.class).create().get();
        // The receivers only hear broadcasts sent after they were created.
        Thread.sleep(5);

        // The broadcast is only queued. The screens finish once idle() delivers it on the main
        // looper.
        BaseActivity.finishAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void exitBroadcastFinishesOnlyTheNamedClass() {
        PlainAct plain = Robolectric.buildActivity(PlainAct.class).create().get();
        OtherAct other = Robolectric.buildActivity(OtherAct.class).create().get();
        // Each receiver is bound to its own activity and registered by hand, so the test controls
        // which screens listen.
        ActExitReceiver plainReceiver = new ActExitReceiver(plain);
        ActExitReceiver otherReceiver = new ActExitReceiver(other);
        plainReceiver.register();
        otherReceiver.register();

        // Only OtherAct's receiver should react. plain is both the sender and OtherAct's
        // superclass, and it must keep running.
        ActExitReceiver.sendExitBroadcast(OtherAct.class, plain);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(other.isFinishing());
        assertFalse(plain.isFinishing());
    }

    @Test
    public void titleBarBackButtonGoesThroughHandleBack() {
        PlainAct act = Robolectric.buildActivity(PlainAct.class).create().get();
        // Created from code with no attributes. Its back button still reaches act through the
        // context it was given.
        TitleBarView titleBar = new TitleBarView(act, null);

        titleBar.findViewById(R.id.rlayout_title_back_button).performClick();

        // Exactly one call shows the click went through handleBack() once. The unfinished activity
        // shows that no default finish ran as well.
        assertTrue(act.backs == 1);
        assertFalse(act.isFinishing());
    }
}
