/*
 * Shows the registration agreement. initContent sets the title bar and back icon, then fills a
 * TextView with the text of the asset userAgree.txt read as UTF-8. handleBack finishes with the
 * plugin_anim_right_out transition.
 */
package com.fennelin.ps.lockscreen.ui.user.activity;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.TextView;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ui.widget.TitleBarView;
import com.fennelin.ps.lockscreen.library.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class UserAgreementAct extends BaseActivity {

	private TextView agreementView;

	/**
	 * 读取txt文件中的内容
	 */
	private String readAgreementText() {
		AssetManager assetManager = getAssets();
		StringBuffer sb = new StringBuffer();
		try {
			InputStream is = assetManager.open("userAgree.txt");
			InputStreamReader reader = new InputStreamReader(is,
					Charset.forName("UTF-8"));
			BufferedReader text = new BufferedReader(reader);
			String content;
			// readLine drops the line terminators, so "\n" is added after each line. The result
			// therefore ends with a newline, and an empty file gives "".
			while ((content = text.readLine()) != null) {
				sb.append(content).append("\n");
			}
			is.close();
			text.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	@Override
	public final void initContent(Bundle state) {
		TitleBarView title = (TitleBarView) findViewById(R.id.titlebar);
		title.setTitle("注册协议");
		title.setBackIcon(R.drawable.btn_back_selector);
		agreementView = (TextView) findViewById(R.id.agreement_content);
		agreementView.setText(readAgreementText());
	}

	@Override
	public final int getLayoutId() {
		return R.layout.user_agreement;
	}

	@Override
	public final void handleBack() {
		finish();
		overridePendingTransition(R.anim.plugin_anim_none,
				R.anim.plugin_anim_right_out);
	}

}
