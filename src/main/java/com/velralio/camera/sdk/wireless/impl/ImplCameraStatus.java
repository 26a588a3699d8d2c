/*
 * Keeps the camera's last reported battery level, battery-used value and running capture in
 * volatile fields, so a setter's write on one thread reaches getters on other threads; getters
 * return 0 or null until set.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.BatteryUsed;
import com.velralio.camera.sdk.wireless.api.CameraStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ImplCameraStatus implements CameraStatus {
	
	private static final Logger LOG = LoggerFactory.getLogger(ImplCameraStatus.class);
	
	private volatile int batteryLevel;
	private volatile BatteryUsed batteryUsed;
	private volatile ImplCapture currentCapture;
	
	public ImplCameraStatus() {
	}
	
	@Override
	public int getBatteryLevel() {
		return batteryLevel;
	}

	@Override
	public BatteryUsed getBatteryUsed() {
		return batteryUsed;
	}

	public void setBatteryLevel(int batteryLevel) {
		this.batteryLevel = batteryLevel;
	}

	public void setBatteryUsed(BatteryUsed batteryUsed) {
		this.batteryUsed = batteryUsed;
	}

	public void setCurrentCapture(ImplCapture currentCapture) {
		this.currentCapture = currentCapture;
	}
	
	/**
	 * Typed as ImplCapture so package callers can use its setters without a cast.
	 */
	@Override
	public ImplCapture getCurrentCapture(){
		return currentCapture;
	}
}
