/*
 * Full-screen popup whose bottom panel slides in once laid out; its up and down buttons report a
 * stats event and open a screen chosen from the constructor args, and every click ends in dismiss.
 * Dismissal is two-step: dismiss only plays the slide-out animation, and the window is really
 * removed when that animation ends.
 */
package com.fennelin.ps.lockscreen.ui.theme.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.diy.CropUserIconDIYActivity;
import com.fennelin.ps.lockscreen.ui.diy.SelectedBGPhotoDIYActivity;
import com.fennelin.ps.lockscreen.ui.main.activity.MainAct;
import com.fennelin.ps.lockscreen.ui.userdiv.activity.ExchangeUserDivActivity;

public final class ExchangePopupWindow extends PopupWindow implements View.OnClickListener, Animation.AnimationListener {
	
	private Context context;

	private View topPanel;
	View bottomPanel;
	
	private Animation hideAnimation;
	Animation showAnimation;
	
	// Mode code choosing which screen is opened
	private int mode = 4097;
	
	//用户自定义图标Code
	private int userDivCode = -1;
	//用户自定义图标宽度
	private int cropWidth = 0;
	//用户自定义图标高度
	private int cropHeight = 0;
	//自定义背景图片路径
	private String photoPath = "";
	/**
	 * Read positionally by launchActivity: one element is an icon code; otherwise mode, photo
	 * path, crop width, crop height, each cast failing if the type differs.
	 */
	private Object[] args;

	public ExchangePopupWindow(Context ctx, Object[] args) {
		super(LayoutInflater.from(ctx).inflate(R.layout.home_menu_window_layout, null), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		this.args = args;
		this.context = ctx;
		
		View v = getContentView();
		v.findViewById(R.id.btnMenuUp).setOnClickListener(this);
		v.findViewById(R.id.btnMenuDown).setOnClickListener(this);
		v.findViewById(R.id.btnMenuCancel).setOnClickListener(this);

		showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_up_in);
		hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.slide_down_out);

		topPanel = v.findViewById(R.id.top_panel);
		topPanel.post(new Runnable() {
			@Override
			public void run() {
			}
		});
		bottomPanel = v.findViewById(R.id.bottom_panel);
		// Posting defers the slide-in until the panel is attached to the window.
		bottomPanel.post(new Runnable() {
			@Override
			public void run() {
				bottomPanel.startAnimation(showAnimation);
			}
		});

		hideAnimation.setAnimationListener(this);
	}
	
	private void launchActivity(int code) {
		StatsReporter.reportEvent(context, "user_def_div");
		
		Object[] args = this.args;
		// All fields are reset on each call so values from a previous click never carry over.
		mode = 4097;
		userDivCode = code;
		cropWidth = 0;
		cropHeight = 0;
		photoPath = null;
		
		// A single arg overrides the button code, e.g. args {7} opens ExchangeUserDivActivity with
		// code 7 from either button; with no args the default mode 4097 applies and the button
		// code is kept.
		if (args.length == 1) {
			userDivCode = (Integer) args[0];
		} else {
			// Elements past the fourth are ignored; a shorter array leaves the remaining fields at
			// their reset values.
			for (int i = 0; i < args.length; i++) {
				if (i == 0) {
					mode = (Integer) args[i];
				} else if (i == 1) {
					photoPath = (String) args[i];
				} else if (i == 2) {
					cropWidth = (Integer) args[i];
				} else if (i == 3) {
					cropHeight = (Integer) args[i];
				}
			}
		}
		
		Intent intent = null;
		// Modes 4102 and 4103 open the same MainAct screen with item type 2.
		if (mode == 4098) {
			intent = new Intent(context, SelectedBGPhotoDIYActivity.class);
		} else if (mode == 4097) {
			intent = new Intent(context, ExchangeUserDivActivity.class);
		} else if (mode == 4101) {
			intent = new Intent(context, CropUserIconDIYActivity.class);
		} else if (mode == 4102) {
			intent = new Intent(context, MainAct.class);
			intent.putExtra(MainAct.ITEM_TYPE, 2);
		} else if (mode == 4103) {
			intent = new Intent(context, MainAct.class);
			intent.putExtra(MainAct.ITEM_TYPE, 2);
		}
		
		// Extras are added only when meaningful: a non-empty path, a non-negative code, a positive
		// crop size. E.g. args {4101, a path, 200, 200} with the down button sends all four extras
		// to CropUserIconDIYActivity.
		if (!TextUtils.isEmpty(photoPath)) {
			intent.putExtra("photo_diy_path", photoPath);
		}
		
		if (userDivCode >= 0) {
			intent.putExtra("user_def_div_code", userDivCode);
		}
		
		if (cropWidth > 0) {
			intent.putExtra("crop_icon_width", cropWidth);
		}
		
		if (cropHeight > 0) {
			intent.putExtra("crop_icon_height", cropHeight);
		}
		context.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btnMenuUp) {
			launchActivity(0);
		} else if (id == R.id.btnMenuDown) {
			launchActivity(1);
		}
		// Runs after every click, including cancel.
		dismiss();
	}

	@Override
	public void dismiss() {
		// Does not call super, so the window stays until the hide animation finishes.
		bottomPanel.startAnimation(hideAnimation);
	}

	@Override
	public void onAnimationEnd(Animation a) {
		if (a == hideAnimation) {
			// Posting moves the real dismiss out of the animation callback, onto the current
			// thread's Handler queue.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					ExchangePopupWindow.super.dismiss();
				}
			});
		}
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}
