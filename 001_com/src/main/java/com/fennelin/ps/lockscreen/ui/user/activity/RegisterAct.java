/*
 * Registration screen with two network actions. The code button checks the phone number and then
 * network access, shows a blocking dialog and sends a SendCodeRequest on the shared Volley queue
 * with an AuthCodeCallback bound to this activity. The register button checks the phone number,
 * the password and a non-empty code, in that order, and stops with a toast at the first failure.
 * It then sends a LoginRequest with the phone and code under its own dialog. The dialog fields are
 * set to null once dismissed, and onDestroy cancels the pending code request and closes its
 * dialog.
 */
package com.fennelin.ps.lockscreen.ui.user.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.library.R;
import com.fennelin.ps.lockscreen.service.data.user.request.LoginRequest;
import com.fennelin.ps.lockscreen.service.data.user.request.SendCodeRequest;
import com.fennelin.ps.lockscreen.ui.shop.validation.FormValidator;
import com.fennelin.ps.lockscreen.ui.theme.helper.VolleyManager;
import com.fennelin.ps.lockscreen.ui.user.util.InputValidator;
import com.fennelin.util.screen.NetworkUtil;

/**
 * 注册
 */
public class RegisterAct extends BaseActivity implements View.OnClickListener {

	/**
	 * 密码
	 */
	private EditText passwordEdit;
	/**
	 * 手机号
	 */
	private EditText phoneEdit;
	/**
	 * 验证码
	 */
	private EditText authCodeEdit;
	/**
	 * 获取验证码
	 */
	private SendCodeRequest authCodeRequest;
	/**
	 * 注册请求
	 */
	private LoginRequest registerRequest;
	/**
	 * 获取验证码等待框
	 */
	private ProgressDialog authCodeDialog;
	/**
	 * 注册等待框
	 */
	ProgressDialog registerDialog;

	@Override
	public final void initContent(Bundle state) {
		// 标题栏
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titlebar);
		titleBarView.setTitle("注册");
		// 密码
		passwordEdit = (EditText) findViewById(R.id.password);
		// 手机号
		phoneEdit = (EditText) findViewById(R.id.phone);
		// 验证码
		authCodeEdit = (EditText) findViewById(R.id.authCode);
		// 获取验证码
		View btnGetAuthCode = findViewById(R.id.btnGetAuthCode);
		btnGetAuthCode.setOnClickListener(this);
		// 注册
		View registerBtn = findViewById(R.id.btnRegister);
		registerBtn.setOnClickListener(this);
		// 协议
		View agreementBtn = findViewById(R.id.btnUserAggrement);
		agreementBtn.setOnClickListener(this);
		// 去登录
		View loginBtn = findViewById(R.id.btnLogin);
		loginBtn.setOnClickListener(this);
	}

	/**
	 * Setting the field to null after dismiss makes repeated calls do nothing, so it can be called
	 * whether or not the dialog is still showing.
	 */
	public final void dismissAuthCodeDialog() {
		if (authCodeDialog != null) {
			authCodeDialog.dismiss();
			authCodeDialog = null;
		}
	}

	/**
	 * Works like dismissAuthCodeDialog, but for the registration dialog.
	 */
	void dismissRegisterDialog() {
		if (registerDialog != null) {
			registerDialog.dismiss();
			registerDialog = null;
		}
	}

	@Override
	public final int getLayoutId() {
		return R.layout.user_register;
	}

	@Override
	public final void handleBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnGetAuthCode) { // 获取验证码
			String phoneNums = phoneEdit.getText().toString();
			// The phone number is checked before network access, so a bad number shows its own
			// toast even when offline.
			if (FormValidator.isValidPhone(phoneNums)) {
				if (NetworkUtil.isNetworkAvailable(this)) {
					authCodeRequest = new SendCodeRequest(phoneNums);
					// The dialog is indeterminate and not cancelable, so it stays open until
					// dismissAuthCodeDialog runs.
					authCodeDialog = ProgressDialog.show(this, "", "正在获取验证码",
							true, false);
					authCodeRequest.executeRequest(VolleyManager.getRequestQueue(),
							new AuthCodeCallback(this));
				} else {
					showToast("无网络");
					return;
				}
			} else {
				showToast("手机号不对");
			}
		} else if (id == R.id.btnRegister) { // 注册
			String phoneNums = phoneEdit.getText().toString();
			String authCode = authCodeEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			if (!FormValidator.isValidPhone(phoneNums)) {
				showToast("手机号不对");
				return;
			}
			// checkPassword returns an error message. Both null and "" count as valid, because
			// TextUtils.isEmpty is true for each.
			String msg = InputValidator.checkPassword(password);
			if (!TextUtils.isEmpty(msg)) {
				showToast(msg);
				return;
			}
			// This is checked last, so a bad phone number or password is reported before an empty
			// code.
			if (TextUtils.isEmpty(authCode)) {
				showToast("验证码不能为空");
				return;
			}
			// 服务器以手机号和验证码登录即注册，密码只在本地校验
			registerRequest = new LoginRequest(phoneNums, authCode, "");
			// This dialog is also non-cancelable and stays open until dismissRegisterDialog runs.
			registerDialog = ProgressDialog.show(this, "", "注册中", true, false);
			registerRequest.executeRequest(VolleyManager.getRequestQueue(),
					new RegisterCallback(this));
		} else if (id == R.id.btnUserAggrement) { // 注册协议
			startNewActivity(UserAgreementAct.class);
		} else if (id == R.id.btnLogin) { // 登录
			 startNewActivity(LoginAct.class);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the code request through VolleyManager before dismissing its dialog.
		VolleyManager.cancelRequest(authCodeRequest);
		dismissAuthCodeDialog();
	}

}
