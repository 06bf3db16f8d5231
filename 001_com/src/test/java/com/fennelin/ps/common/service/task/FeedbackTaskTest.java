/*
 * Feeds the same developer reply to FeedbackTask.onReceiveDevReply twice and reads the
 * FeedbackTask_hasnews preference after each call.
 */
package com.fennelin.ps.common.service.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennelin.AppContext;
import com.fennelin.ps.helper.PrefsHelper;
import com.umeng.fb.model.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** A developer reply not seen before marks the menu's feedback entry; one seen before does not. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTaskTest {

    @Test
    public void newDeveloperReplyMarksFeedbackOnce() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        FeedbackTask task = FeedbackTask.getInstance(RuntimeEnvironment.getApplication());
        List<Reply> replies = Collections.singletonList(new Reply("谢谢反馈", "r1", "dev_reply", 1L));

        // The first delivery of reply r1 sets the flag to true.
        task.onReceiveDevReply(replies);
        assertTrue(PrefsHelper.getBoolean("FeedbackTask_hasnews", false));

        // The flag is reset by hand so the second call's effect is visible: a repeated reply must
        // leave it false.
        PrefsHelper.setBoolean("FeedbackTask_hasnews", false);
        task.onReceiveDevReply(replies);
        assertFalse(PrefsHelper.getBoolean("FeedbackTask_hasnews", false));
    }
}
