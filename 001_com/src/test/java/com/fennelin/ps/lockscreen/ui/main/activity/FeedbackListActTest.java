/*
 * Follows one feedback message from FeedbackListAct to the FeedbackAct form and back. The list
 * starts the form for a result, the form is built from that very intent, and the form's RESULT_OK
 * is handed back to the list by hand. The list then shows the welcome reply followed by the sent
 * text.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Feedback: a message written on the form is kept and listed under the welcome reply. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackListActTest {

    @Test
    public void aSentMessageIsListed() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        FeedbackListAct list = Robolectric.buildActivity(FeedbackListAct.class).setup().get();

        // The new-feedback button starts the form for a result, and the list adds the message only
        // when that result comes back.
        list.findViewById(R.id.feedback_btn_new).performClick();
        Intent write = shadowOf(list).getNextStartedActivityForResult().intent;
        // The form is built from the exact intent the list sent, so it carries whatever extras the
        // list put there.
        FeedbackAct form = Robolectric.buildActivity(FeedbackAct.class, write).setup().get();
        ((TextView) form.findViewById(R.id.feedback_edit_content)).setText("解锁后时间不对");
        form.findViewById(R.id.feedback_btn_sync).performClick();
        // Sending finishes the form with RESULT_OK, which is the result the list waits for.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Robolectric does not pass results between activities on its own, so receiveResult
        // delivers the form's RESULT_OK to the list.
        shadowOf(list).receiveResult(write, Activity.RESULT_OK, null);

        ListView replies = (ListView) list.findViewById(R.id.feedback_list);
        // Two rows: the welcome reply at position 0 and the sent message at position 1.
        assertEquals(2, replies.getAdapter().getCount());
        TextView sent = (TextView) replies.getAdapter().getView(1, null, replies).findViewById(R.id.feedback_edit_content);
        assertEquals("解锁后时间不对", sent.getText().toString());
    }
}
