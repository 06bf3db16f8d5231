/*
 * Registers a counting IntervalTask with the shared TaskManager, starts CoreService, and steps
 * Robolectric's paused main-looper clock to see when retryUnfinished() runs.
 */
package com.fennelin.ps.common.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennelin.ps.common.service.task.IntervalTask;
import com.fennelin.ps.common.service.task.TaskManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** CoreService runs each registered task at once, then again each time its interval has passed. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    /**
     * Task with a 60 000 ms interval. Its retryUnfinished() only counts calls, so each run shows
     * up in runs.
     */
    static class CountingTask extends IntervalTask {
        int runs;

        @Override
        public long getIntervalMillis() {
            return 60000;
        }

        @Override
        public void retryUnfinished() {
            runs++;
        }
    }

    @Test
    public void runsRegisteredTasksOnTheirInterval() {
        CountingTask task = new CountingTask();
        // Registration goes through the shared TaskManager instance before the service is created.
        TaskManager.getInstance().register(task);

        Robolectric.buildService(CoreService.class).create().startCommand(0, 1);
        // idle() runs only what is due now, without moving the clock, which gives the immediate
        // first run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, task.runs);

        // 30 s is short of the 60 s interval, so there is no second run. Another 31 s brings the
        // total to 61 s, past 60 s, so exactly one more run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, task.runs);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(2, task.runs);
    }
}
