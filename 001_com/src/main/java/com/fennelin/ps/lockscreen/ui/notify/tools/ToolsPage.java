/*
 * Binds the five tool buttons of the tools page. A tap reports a stats event and launches the
 * matching tool. Each button's tag is its position, and onClick uses that position as an index
 * into ToolType's values, so the button order must match the enum order.
 */
package com.fennelin.ps.lockscreen.ui.notify.tools;

import android.provider.MediaStore;
import android.view.View;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.common.ViewController;
import com.fennelin.ps.helper.StatsReporter;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.tools.activity.CalendarActivity;
import com.fennelin.ps.lockscreen.ui.tools.activity.CameraActivity;
import com.fennelin.ps.lockscreen.ui.tools.activity.FlashLightActivity;
import com.fennelin.ps.lockscreen.ui.tools.activity.RecAct;
import com.fennelin.ps.lockscreen.ui.tools.activity.ToolType;
import com.fennelin.ps.lockscreen.ui.tools.activity.WeatherActivity;

public final class ToolsPage extends ViewController implements View.OnClickListener {

	public ToolsPage(BaseActivity activity, View view) {
		super(activity, view);
	}

	public void bindButtons() {
		int counter = 0;
		// Looping from btn_tool_1 to btn_tool_5 requires the generated ids to be consecutive.
		// Button 1 gets tag 0 and button 5 gets tag 4.
		for (int i = R.id.btn_tool_1; i <= R.id.btn_tool_5; i++) {
			View btn = findView(i);
			btn.setTag(counter++);
			btn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set by bindButtons. For tag 2, values()[2] selects the third
		// ToolType.
		int index = (Integer) v.getTag();
		ToolType type = ToolType.values()[index];
		switch (type) {
		case RECOMMEND_APP:
			// 应用推荐
			StatsReporter.reportEvent(activity, "tools_recommend");
			startActivity(RecAct.class);
			break;
		case TAKE_PHOTO:
			// 照相机
			StatsReporter.reportEvent(activity, "tools_camera");
			// A failure to start the still-image camera is caught and shown to the user as a
			// message.
			try {
				String systemCamearAction = MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA;
				startAction(systemCamearAction);
			} catch (Exception e) {
				activity.showMessage("打开照相机失败");
				e.printStackTrace();
			}
			break;
		case WEATHER:
			// 天气
			StatsReporter.reportEvent(activity, "tools_weather");
			startActivity(WeatherActivity.class);
			break;
		case CALENDAR:
			// 日历
			StatsReporter.reportEvent(activity, "tools_calendar");
			startActivity(CalendarActivity.class);
			break;
		case FLASH_LIGHT:
			// 手电筒
			StatsReporter.reportEvent(activity, "tools_light");
			startActivity(FlashLightActivity.class);
			break;
		case QR_CODE:
			// 二维码
			StatsReporter.reportEvent(activity, "tools_qr_scan");
			startActivity(CameraActivity.class);
			break;
		default:
			break;
		}
		// handleBack runs after every branch, including a failed camera start and an unmatched
		// type.
		activity.handleBack();
	}

}
