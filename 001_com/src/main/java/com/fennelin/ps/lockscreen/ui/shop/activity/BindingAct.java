/*
 * Binds a phone number to the user account: the user types a number, asks for a verification code,
 * then submits the number, code and name. initContent wires three FormValidator instances to the
 * clear, send and bind buttons, each watching the fields it is given. onClick handles all three
 * buttons, builds a SendCodeRequest or LoginRequest, and queues it on the shared Volley queue with
 * a callback that holds this activity. Each request is kept in a field so onDestroy can cancel it,
 * and the canSend and canBind flags are cleared on submit and restored through hideSendProgress
 * and hideBindProgress.
 */
package com.fennelin.ps.lockscreen.ui.shop.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.service.data.user.request.LoginRequest;
import com.fennelin.ps.lockscreen.service.data.user.request.SendCodeRequest;
import com.fennelin.ps.lockscreen.ui.shop.validation.FormValidator;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen100.R;
import com.fennelin.util.screen.NetworkUtil;

/**
 * 绑定手机
 */
public class BindingAct extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    EditText codeInput;
    private EditText nameInput;
    Button sendButton;
    Button bindButton;

    boolean canSend = true;
    boolean canBind = true;
    Handler handler;
    private SendCodeRequest sendRequest;
    private LoginRequest bindRequest;

    @Override
    public final void initContent(Bundle savedInstanceState) {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titlebar);
        titleBarView.setTitle("绑定手机号");
        titleBarView.setIcon(R.drawable.top_icon_present);

        phoneInput = (EditText) findViewById(R.id.e_phone);
        codeInput = (EditText) findViewById(R.id.e_code);
        nameInput = (EditText) findViewById(R.id.e_name);

        sendButton = (Button) findViewById(R.id.b_send_code);
        bindButton = (Button) findViewById(R.id.b_bind);

        sendButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        View cancel = findViewById(R.id.b_cancel);
        cancel.setOnClickListener(this);
        // The clear button starts disabled, and its validator is given only phoneInput with no
        // rule object, unlike the other two validators.
        cancel.setEnabled(false);

        // 当手机有值的时候，显示删除按钮
        FormValidator formValidator = new FormValidator(cancel);
        formValidator.addField(phoneInput);

        // 发送验证码按钮的校验
        FormValidator formValidator2 = new FormValidator(sendButton);
        PhoneInputValidator emptyValidator = new PhoneInputValidator(this);
        formValidator2.addField(phoneInput, emptyValidator);

        // 绑定按钮的校验
        FormValidator formValidator3 = new FormValidator(bindButton);
        // The bind button's validator watches two fields: phoneInput with a non-empty check and
        // codeInput with CodeInputValidator; nameInput is not registered with any validator.
        CodeInputValidator lengthValidator = new CodeInputValidator(this);
        NonEmptyValidator nonEmptyValidator = new NonEmptyValidator(this);
        formValidator3.addField(phoneInput, nonEmptyValidator);
        formValidator3.addField(codeInput, lengthValidator);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.act_binding;
    }

    @Override
    public final void handleBack() {
        finishWithAnim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.b_cancel) {
            phoneInput.setText("");
        } else if (id == R.id.b_send_code) {
            String phone = phoneInput.getText().toString();
            // Checks run in a fixed order, format first and then network, so a badly formed number
            // gets the format message even when offline; a request is built only when both checks
            // pass.
            if (!FormValidator.isValidPhone(phone)) {
                showMessage("手机号格式不正确，请重新输入");
            } else if (!NetworkUtil.isNetworkAvailable(this)) {
                showMessageRes(R.string.network_error_message);
            } else {
                // The request is stored so onDestroy can cancel it, and the send button is
                // disabled at once so a second tap cannot queue another code request while this
                // one runs.
                sendRequest = new SendCodeRequest(phone);
                sendRequest.executeRequest(VolleyManager.getRequestQueue(), new SendCodeCallback(this));
                showMessage("正在发送");
                canSend = false;
                sendButton.setEnabled(false);
            }
        } else if (id == R.id.b_bind) {
            // This branch checks only the network; any field rules are left to formValidator3 on
            // the button, and the name is sent exactly as typed, so it may be empty.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                showMessageRes(R.string.network_error_message);
            } else {
                String phone = phoneInput.getText().toString();
                String code = codeInput.getText().toString();
                String name = nameInput.getText().toString();

                bindRequest = new LoginRequest(phone, code, name);
                bindRequest.executeRequest(VolleyManager.getRequestQueue(), new BindPhoneCallback(this));
                showMessage("绑定中");
                canBind = false;
                bindButton.setEnabled(false);
            }
        }
    }

    /** 验证码请求结束（成功倒计时完或失败），可以再次发送 */
    final void hideSendProgress() {
        canSend = true;
    }

    /** 绑定请求结束，可以再次绑定 */
    final void hideBindProgress() {
        canBind = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both requests are cancelled here, and either field may still be null if the user never
        // tapped that button.
        VolleyManager.cancelRequest(sendRequest);
        VolleyManager.cancelRequest(bindRequest);

        // The null check is needed because handler is not assigned anywhere in initContent.
        if (handler != null) {
            handler.removeMessages(2);
            handler.removeMessages(1);
        }
    }
}
