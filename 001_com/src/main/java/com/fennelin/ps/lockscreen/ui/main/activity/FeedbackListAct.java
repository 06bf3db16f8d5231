/*
 * Shows the feedback conversation as a reply list that begins with a synthetic welcome entry, and
 * syncs it with the feedback service. The list refreshes when developer replies arrive, or when a
 * new message was sent from the compose screen. Opening the screen clears the stored new-feedback
 * flag. The compose screen is started for result with request code 0, and only a RESULT_OK for
 * that code triggers a refresh.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.service.task.FeedbackTask;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.main.adapter.ReplyAdapter;
import com.fennelin.ps.lockscreen.ui.main.widget.StatusBar;
import com.fennelin.util.log.Logger;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class FeedbackListAct extends BaseActivity implements View.OnClickListener, SyncListener {

    public static final String TAG7 = FeedbackListAct.class.getSimpleName();

    private StatusBar statusBar;

    ListView listView;
    ReplyAdapter adapter;

    private Conversation conversation;

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Cleared before loading, so the flag is reset even if the setup below fails.
        PrefsHelper.setBoolean("FeedbackTask_hasnews", false);
        // umeng fb init
        try {
            // Any failure in this block, including a missing feedback task, shows an error and
            // closes the screen. Returning early also skips the view setup below.
            FeedbackTask task = FeedbackTask.getInstance(getApplicationContext());
            conversation = task.getConversation();
            List<Reply> replyList = conversation.getReplyList();
            adapter = new ReplyAdapter(this, replyList);
            Logger.debugWithTag(TAG7, "已存在的反馈数据:" + replyList.toString());
            // Passing this activity as the listener routes sync results to onReceiveDevReply and
            // onSendUserReply.
            conversation.sync(this);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            showMessage("反馈功能异常");
            handleBack();
            return;
        }
        // state
        statusBar = (StatusBar) findViewById(R.id.statusbar);
        // The header shows today's date, not the date of any reply.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        ((TextView) findViewById(R.id.feedback_header_time)).setText(sdf.format(new Date()));
        listView = (ListView) findViewById(R.id.feedback_list);
        listView.setAdapter(adapter);
        // Posted so the task runs on the UI thread after initContent returns and the adapter is
        // attached.
        listView.post(new FeedbackScrollTask(this));
        // action
        findViewById(R.id.header_btn_back).setOnClickListener(this);
        findViewById(R.id.feedback_btn_new).setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    public void handleBack() {
        finishWithAnim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the compose screen started in onClick. A canceled compose changes
        // nothing.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Logger.errorObject(TAG7, "onActivityResult sync");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.header_btn_back) {
            finishWithAnim();
        } else if (viewId == R.id.feedback_btn_new) {
            Intent i = new Intent(this, FeedbackAct.class);
            startActivityForResult(i, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        statusBar.stopMonitors();
    }

    @Override
    public void onReceiveDevReply(List<Reply> replyList) {
        Logger.debugWithTag(TAG7, "接收到来自开发者的回复" + replyList.toString());
        // Notifying the adapter redraws every row from its current data, so new replies appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        statusBar.startMonitors();
    }

    @Override
    public void onSendUserReply(List<Reply> arg0) {
    }

}
