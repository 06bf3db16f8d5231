/*
 * Lets the user write a new comment on a theme, or a reply to another comment when commId is 0 or
 * more. Submitting runs a fixed chain of checks: app version flag, network, then non-empty trimmed
 * text. After that it checks the current user. A user with no name and no icon is shown a profile
 * prompt once; otherwise the comment is sent. When there is no current user, user info is fetched
 * first with the comment carried along. submitComment blocks a send while another is pending and
 * blocks an exact repeat of lastComment. onDestroy dismisses the dialog and cancels both requests.
 */
package com.fennelin.ps.lockscreen.ui.theme.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.dialog.MessageDialogBuilder;
import com.fennelin.ps.common.dialog.ScreenWidthDialog;
import com.fennelin.ps.helper.PrefsHelper;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.ps.lockscreen.service.data.response.user.UserInfo;
import com.fennelin.ps.lockscreen.service.data.storage.ThemeManager;
import com.fennelin.ps.lockscreen.service.data.theme.request.SendCommentRequest;
import com.fennelin.ps.lockscreen.service.data.user.UserManager;
import com.fennelin.ps.lockscreen.service.data.user.request.GetUserInfoRequest;
import com.fennelin.ps.lockscreen.ui.main.widget.StatusBar;
import com.fennelin.ps.lockscreen.ui.theme.helper.EmoticonPanel;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.util.screen.NetworkUtil;

public class ThemeCommentAct extends BaseActivity implements View.OnClickListener {
    private String themeEnName;
    /**
     * submitComment refuses any comment equal to this value.
     */
    String lastComment;
    EditText commentInput;
    /**
     * -1 marks a top-level comment; the intent extra replaces it in initContent.
     */
    private int commId = -1;
    private String commName;

    private StatusBar statusBar;

    private TextView replyHint;
    private ImageButton emojiButton;
    private EmoticonPanel emojiPanel;
    ScreenWidthDialog userInfoDialog = null;
    private UserInfo userInfo;

    /**
     * submitting blocks a second send while one is pending, and loginPending stops a second
     * user-info fetch.
     */
    boolean submitting;
    boolean loginPending;
    private GetUserInfoRequest loginRequest;
    private SendCommentRequest submitRequest;

    /**
     * Static, so one value covers every instance; when true, submit only shows an upgrade message.
     */
    static boolean versionTooLow;

    /**
     * Started for a result with request code 0, so the result is delivered to the given fragment.
     */
    public static void start(Fragment fragment, ThemeEntity theme, int commId, String commName) {
        Intent intent = new Intent(fragment.getActivity(), ThemeCommentAct.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_THEMES", theme);
        bundle.putInt("comm_id", commId);
        bundle.putString("comm_name", commName);
        Log.e("1", "startAct atCommId:" + commId + "   commName:" + commName);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, 0);
    }

    void showCommentToast() {
        showToast(2131165348);
    }

    // Locks the form so nothing more can be sent
    void disableCommentInput() {
        findViewById(2131493292).setEnabled(false);
        findViewById(R.id.btn_submit).setEnabled(false);
        commentInput.setEnabled(false);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        AdjustResizeHelper.attach(this);

        // The theme extra must be present; only its enName is kept for the request.
        themeEnName = ((ThemeEntity) getIntent().getParcelableExtra("KEY_THEMES")).enName;
        commId = getIntent().getIntExtra("comm_id", -1);
        commName = getIntent().getStringExtra("comm_name");
        // The result defaults to cancelled, so closing without sending reports a cancel.
        setResult(RESULT_CANCELED);

        statusBar = (StatusBar) findViewById(R.id.statusbar);
        commentInput = (EditText) findViewById(R.id.input);
        commentInput.requestFocus();
        commentInput.setOnClickListener(this);

        emojiButton = (ImageButton) findViewById(R.id.btn_emoji);
        emojiButton.setOnClickListener(this);

        replyHint = (TextView) findViewById(R.id.hint_signature);

        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        emojiPanel = new EmoticonPanel(this, commentInput);

        // Focuses the input and asks the input method to show the soft keyboard.
        EditText editTextTool = commentInput;
        editTextTool.setFocusable(true);
        editTextTool.setFocusableInTouchMode(true);
        editTextTool.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editTextTool.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editTextTool, 0);

        // A reply with no name falls back to a fixed guest label, which is inserted into the reply
        // hint.
        if (commId >= 0) {
            if (TextUtils.isEmpty(commName)) {
                commName = "游客";
            }
            replyHint.setText(R.string.comment_reply);
            commentInput.setHint(getString(R.string.comment_reply_hint, commName));
        } else {
            replyHint.setText(R.string.comment_topic);
            commentInput.setHint(R.string.comment_topic_hint);
        }

    }

    @Override
    public final int getLayoutId() {
        return R.layout.theme_comments_act;
    }

    @Override
    public final void handleBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = (v).getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_submit) {
            if (versionTooLow) {
                showMessage("版本太低，请升级后再发表评论");
                return;
            }

            if (!NetworkUtil.isNetworkAvailable(this)) {
                showToast(R.string.msg_net_not_available);
                return;
            }

            // Text is trimmed first, so input made only of whitespace is rejected as empty.
            String comment = commentInput.getText().toString().trim();
            if (TextUtils.isEmpty(comment)) {
                showMessage("内容不能为空");
                return;
            }

            userInfo = UserManager.getCurrentUser();
            if (userInfo != null) {
                // The flag is saved as true before the dialog is shown, so each install sees the
                // prompt at most once.
                boolean reg = PrefsHelper.getBoolean("ALERT_USER_REG", false);
                if (TextUtils.isEmpty(userInfo.userName) && TextUtils.isEmpty(userInfo.userIcon) && reg == false) {
                    PrefsHelper.setBoolean("ALERT_USER_REG", true);
                    MessageDialogBuilder builder = new MessageDialogBuilder(this);
                    builder.setMessage(getString(R.string.theme_loading_quality_warn));
                    builder.setTitle("完善资料");
                    builder.setCancelText("取消");
                    // Both dialog listeners hold this activity, and the cancel listener also holds
                    // the comment text.
                    builder.setCancelListener(new RetryClickListener(this, comment));
                    builder.setConfirmText("完善");
                    builder.setConfirmListener(new LoginClickListener(this));
                    userInfoDialog = builder.show();
                }else{
                    submitComment(comment);
                }
            // 用户没注册
            } else {
                // Only one user-info fetch runs at a time; its callback receives the comment text.
                if (!loginPending) {
                    loginPending = true;
                    loginRequest = UserManager.fetchUserInfo(VolleyManager.getRequestQueue(),
                            new UserCheckCallback(this, comment));
                }
            }
        } else if (id == R.id.btn_emoji) {
            // The keyboard is hidden first, and then the emoji panel's visibility follows the
            // button's new selected state.
            hideKeyboard();
            emojiButton.setSelected(!emojiButton.isSelected());
            emojiPanel.setPanelVisible(emojiButton.isSelected() ? View.VISIBLE : View.GONE);
        } else if (id == R.id.input) {
            // Tapping the input closes the emoji panel so the keyboard can take its place.
            emojiButton.setSelected(false);
            emojiPanel.setPanelVisible(View.GONE);
        }
    }

    final void submitComment(final String comment) {
        if (submitting) {
            showMessage("请稍等，上条评论正在发送中...");
            return;
        } else if (comment.equals(lastComment)) {
            showMessage("请别重复提交评论,说点其他的吧");
            return;
        }

        showMessage("评论发布中...");
        StatsReporter.reportEvent(this, "cm_commit");
        // The flag is set before the request is created, so a quick second tap hits the guard
        // above.
        submitting = true;
        submitRequest = ThemeManager.createSendCommentRequest(VolleyManager.getRequestQueue(), themeEnName, comment, commId,
                new ThemeCommentCallback(this, comment));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (userInfoDialog != null && userInfoDialog.isShowing()) {
            userInfoDialog.dismiss();
        }
        // Cancels any send or user-info request that is still outstanding.
        VolleyManager.cancelRequest(submitRequest);
        VolleyManager.cancelRequest(loginRequest);

        ThemeManager.trimThemeList(themeEnName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Status bar monitoring runs only while the activity is in the foreground, started and
        // stopped together with onResume and onPause.
        statusBar.stopMonitors();
    }

    @Override
    protected void onResume() {
        super.onResume();
        statusBar.startMonitors();
    }
}
