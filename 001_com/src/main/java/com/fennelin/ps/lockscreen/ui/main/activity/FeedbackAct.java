/*
 * Collects a feedback message plus optional phone, email and QQ contact fields. The filled-in
 * contacts are merged into the feedback agent's user info, and the message is appended to the
 * default conversation before the screen closes. The result code tells the caller whether feedback
 * was sent: canceled by default, OK only after a submission. The status bar's monitors follow the
 * activity, starting on resume and stopping on pause.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.service.task.FeedbackTask;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.main.widget.StatusBar;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAct extends BaseActivity implements View.OnClickListener {

    private TextView contentEdit;
    private TextView phoneEdit;
    private TextView emailEdit;
    private TextView qqEdit;

    private StatusBar statusBar;

    FeedbackAgent agent;

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Set first, so leaving by back, by the header button or through the early exit below
        // reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        FeedbackTask task = FeedbackTask.getInstance(getApplicationContext());
        // Without a feedback task there is no agent to send through, so the screen shows an error
        // and closes at once.
        if (task == null) {
            showMessage("反馈功能异常");
            finishWithAnim();
            return;
        }
        agent = task.getAgent();

        statusBar = (StatusBar) findViewById(R.id.statusbar);
        findViewById(R.id.header_btn_back).setOnClickListener(this);
        findViewById(R.id.feedback_btn_sync).setOnClickListener(this);

        contentEdit = (TextView) findViewById(R.id.feedback_edit_content);
        phoneEdit = (TextView) findViewById(R.id.feedback_edit_phone);
        emailEdit = (TextView) findViewById(R.id.feedback_edit_email);
        qqEdit = (TextView) findViewById(R.id.feedback_edit_qq);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void handleBack() {
        finishWithAnim();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.header_btn_back) {
            finishWithAnim();
        } else if (viewId == R.id.feedback_btn_sync) {
            String contentStr = contentEdit.getText().toString();
            // An empty message only shows a prompt. Nothing is sent and the screen stays open.
            if (TextUtils.isEmpty(contentStr)) {
                showMessage("快把好的建议反馈给我们吧");
            } else {
                String phoneStr = phoneEdit.getText().toString();
                String emailStr = emailEdit.getText().toString();
                String qqStr = qqEdit.getText().toString();
                boolean updated = false;
                UserInfo userInfo = agent.getUserInfo();
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                // Existing contact entries are kept. Each non-empty field overwrites its key, and
                // an empty field leaves any earlier value in place. For example, entering only an
                // email replaces the stored email and keeps a stored phone.
                Map<String, String> contact = userInfo.getContact();
                if (contact == null) {
                    contact = new HashMap<String, String>();
                }
                if (!TextUtils.isEmpty(phoneStr)) {
                    contact.put("phone", phoneStr);
                    updated = true;
                }
                if (!TextUtils.isEmpty(emailStr)) {
                    contact.put("email", emailStr);
                    updated = true;
                }
                if (!TextUtils.isEmpty(qqStr)) {
                    contact.put("qq", qqStr);
                    updated = true;
                }
                // User info is written back, and the update thread started, only when at least one
                // contact field was filled.
                if (updated) {
                    userInfo.setContact(contact);
                    agent.setUserInfo(userInfo);
                    new Thread(new FeedbackUpdateTask(this)).start();
                }

                Conversation conversation = agent.getDefaultConversation();
                conversation.addUserReply(contentStr);
                // Sync runs with no listener, so this screen closes right away without waiting for
                // the outcome.
                conversation.sync(null);
                // RESULT_OK lets the list screen that started this one refresh its replies.
                setResult(RESULT_OK);
                handleBack();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        statusBar.stopMonitors();
    }

    @Override
    protected void onResume() {
        super.onResume();
        statusBar.startMonitors();
    }
}
