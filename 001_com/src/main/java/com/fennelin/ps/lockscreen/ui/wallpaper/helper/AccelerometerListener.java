/*
 * Turns accelerometer readings into whole-number angle changes for one listener. Registration
 * happens in the constructor, so events arrive from construction until unregister is called, and
 * setEnabled only decides whether they are handled.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

//CHECKSTYLE:OFF

/**
 * 加速度传感器监听。
 */
public final class AccelerometerListener implements SensorEventListener {
	protected SensorManager sensorManager;
	protected Sensor sensor;
	/**
	 * Read only once, at registration in the constructor, so changing it later does not affect the
	 * running registration.
	 */
	protected int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
	private OnAngleChangedListener listener;
	private int lastAngle;
	private boolean enabled = true;// 是否响应传感器的。

	public AccelerometerListener(Context context) {
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		if (sensor != null) {
			sensorManager.registerListener(this, sensor, sensorDelay);
		}
	}

	public void unregister() {
		if (sensor != null) {
			sensorManager.unregisterListener(this, sensor);
		}
	}

	public void setListener(OnAngleChangedListener listener) {
		this.listener = listener;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			if (enabled) {
				// Only the x-axis value is used, rounded: 2.6 becomes 3, and the listener receives
				// -3.
				int newAngle = Math.round(event.values[0]);
				if (lastAngle != newAngle) {
					if (listener != null) {
						listener.onAngleChanged(-newAngle);
						// lastAngle advances only when a listener received the value, so a change
						// seen before setListener is still reported after a listener is set.
						lastAngle = newAngle;
					}
				}
			}

			break;
		default:
			break;
		}
	}
}
