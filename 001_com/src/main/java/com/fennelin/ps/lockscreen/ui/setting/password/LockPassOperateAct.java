/*
 * Password operation screen. initContent first sizes the confirm area, the button and the content
 * view, shrinking margins and centring the content on screens with density under 1.5. It then
 * reads the key and PassType extras sent by LockPassAct.startPassOperate. Key 1 creates
 * ConfirmPassController, 2 SetupPassController and 3 ResetPassController. Any other key, including
 * the default of -1 when the extra is missing, finishes the activity. Back presses go to the
 * chosen controller.
 */
package com.fennelin.ps.lockscreen.ui.setting.password;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.BasePassController;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.ConfirmPassController;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.PassType;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.ResetPassController;
import com.fennelin.ps.lockscreen.ui.setting.password.passsetup.SetupPassController;

/**
 * 操作密码Activity
 *
 *
 */
public class LockPassOperateAct extends BaseActivity {

	/**
	 * Stays null when the key is unknown, which is why handleBack checks it.
	 */
	private BasePassController operator;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_pass_operate;
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		int leftRightMargin = getResources().getDimensionPixelSize(R.dimen.passo_left_right_margin);
		int topMargin = getResources().getDimensionPixelSize(R.dimen.passo_top_margin);

		float density = getResources().getDisplayMetrics().density;
        // For example, at density 1.0 with margins of 40 px and 20 px, the result is 20 px and 5
        // px; integer division drops any remainder.
        if(density < 1.5){
            leftRightMargin /= 2;
            topMargin /= 4;
        }
		
        // A height of 0 with weight 1 lets the confirm view fill the vertical space left in its
        // LinearLayout parent.
        LinearLayout.LayoutParams confirmLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        confirmLP.weight = 1;
        confirmLP.leftMargin = leftRightMargin;
        confirmLP.rightMargin = leftRightMargin;
        confirmLP.topMargin = topMargin;
		findViewById(R.id.sulock_confirm).setLayoutParams(confirmLP);

		int buttonMarginTop = getResources().getDimensionPixelSize(R.dimen.passo_button_margin_top);
        if(density < 1.5){
            buttonMarginTop /= 2;
        }
		LinearLayout.LayoutParams buttonLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLP.topMargin = buttonMarginTop;
		findViewById(R.id.sulock_button).setLayoutParams(buttonLP);

        RelativeLayout.LayoutParams contentLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Low-density screens centre the content both ways; other screens put it a fixed distance
        // from the top, centred horizontally.
        if(density < 1.5){
            contentLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        }else{
            contentLP.topMargin = getResources().getDimensionPixelSize(R.dimen.passo_content_top_margin);
            contentLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
		findViewById(R.id.sulock_content).setLayoutParams(contentLP);

		int key = getIntent().getIntExtra("OPERATE_PASS_KEY", -1);
		PassType type = (PassType)getIntent().getSerializableExtra("OPERATE_PASS_TYPE");
		switch(key){
		case 1:
			operator = new ConfirmPassController(this, type);
			break;
		case 2:
			operator = new SetupPassController(this, type);
			break;
		case 3:
			operator = new ResetPassController(this, type);
			break;
		// Finishing here leaves operator null, so handleBack does nothing afterwards.
		default:
			this.finish();
		}
	}

	@Override
	public final void handleBack() {
		if(operator != null){
			operator.onBack();
		}
	}
}
