/*
 * Turns the torch on and off by sending action intents to FlashLightService, taking its static
 * torchOn flag as the current state. On start it cancels FlashNotifier's notification, probes
 * flash support only while the torch is off, and switches the torch on if it is off. On stop it
 * shows the notification again if the torch is still on.
 */
package com.fennelin.ps.lockscreen.ui.tools.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.fennelin.ps.common.BaseActivity;
import com.fennelin.ps.lockscreen.R;
import com.fennelin.ps.lockscreen.ui.tools.service.FlashLightService;
import com.fennelin.ps.lockscreen.ui.tools.service.FlashNotifier;
import com.fennelin.util.log.Logger;

import java.util.List;

public final class FlashLightActivity extends BaseActivity implements View.OnClickListener
{

	private FlashNotifier flashServiceManager;

	private ImageButton flashButton;

	@Override
	public void initContent(Bundle savedInstanceState)
	{
		flashServiceManager = FlashNotifier.getInstance(getApplicationContext());
		flashServiceManager.cancelNotification();
		boolean isFlashAvailable = true;
		// Short-circuit: the camera is probed only when torchOn is false.
		if ( !FlashLightService.torchOn && !isFlashAvailable() )
		{
			isFlashAvailable = false;
			showMessage("无法使用手电筒功能");
			// flashButton stays unset on this path, and the false flag keeps the turnOnFlash call
			// below from touching it.
			finish();
		}
		else
		{
			flashButton = (ImageButton) findViewById(R.id.flash_button);
			flashButton.setOnClickListener(this);
			if ( FlashLightService.torchOn )
			{
				flashButton.setSelected(true);
			}
			else
			{
				flashButton.setSelected(false);
			}
		}
		if ( isFlashAvailable && !FlashLightService.torchOn )
		{
			turnOnFlash();
		}
	}

	@Override
	public int getLayoutId()
	{
		return R.layout.act_flash_light;
	}

	@Override
	public void handleBack()
	{
		finish();
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_right_out);
	}

	/**
	 * 判断设备是否支持手电筒功能
	 */
	private boolean isFlashAvailable()
	{
		// Returns true only with the flash feature, an opened camera and a non-null flash-mode
		// list; a null list or a thrown exception, such as Camera.open failing, gives false, and
		// the finally block releases the camera on every path, including the early returns.
		Camera camera = null;
		try
		{
			if ( getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) )
			{
				camera = Camera.open();
				if ( camera != null )
				{
					Camera.Parameters params = camera.getParameters();
					List<String> supportedFlashModes = params.getSupportedFlashModes();
					if ( supportedFlashModes != null )
					{
						for ( String flashMode : supportedFlashModes )
						{
							if ( Camera.Parameters.FLASH_MODE_ON.equals(flashMode) )
							{
								return true;
							}
						}
						// 有闪光灯模式列表即视为可用
						return true;
					}
				}
			}
		}
		catch ( Exception e )
		{
			Logger.log("DEVLOG", "检测是否支持闪光灯报错了");
			e.printStackTrace();
		}
		finally
		{
			if ( camera != null )
			{
				Logger.log("DEVLOG", "关闭照相机资源");
				camera.release();
			}
		}
		return false;
	}

	private void turnOnFlash()
	{
		Logger.log("DEVLOG", "FlashLightActivity onclick on");
		flashButton.setSelected(true);
		Intent intent = new Intent(this, FlashLightService.class);
		intent.setAction("com.fennelin.ps.lockscreen.ACTION_FLASH_LIGHT_ON");
		startService(intent);
	}

	@Override
	public void onClick(View v)
	{
		// Chooses by torchOn, not by the button's selected state.
		if ( FlashLightService.torchOn )
		{
			Logger.log("DEVLOG", "FlashLightActivity onclick off");
			flashButton.setSelected(false);
			Intent intent = new Intent(this, FlashLightService.class);
			intent.setAction("com.fennelin.ps.lockscreen.ACTION_FLASH_LIGHT_OFF");
			startService(intent);
		}
		else
		{
			turnOnFlash();
		}
	}

	@Override
	protected void onStop()
	{
		if ( FlashLightService.torchOn )
		{
			// initContent cancels this notification again when the screen reopens.
			flashServiceManager.showNotification();
		}
		super.onStop();
	}
}
