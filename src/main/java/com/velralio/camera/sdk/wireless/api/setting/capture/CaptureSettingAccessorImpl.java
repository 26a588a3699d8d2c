/*
 * Implements the CaptureSettingAccessor hooks from the impl package by assigning a
 * CaptureSetting's value field directly, either with a ready Value or by wrapping a raw object.
 * The class itself is package-private, so only code in this package can name it.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

import com.velralio.camera.sdk.wireless.impl.CaptureSettingAccessor;

/**
 * {@link CaptureSetting}内にあるフィールドにアクセスするためのクラスです。
 */
class CaptureSettingAccessorImpl extends CaptureSettingAccessor {

	/**
	 * インスタンスを生成します。
	 */
	public CaptureSettingAccessorImpl() {
		// do nothing.
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.velralio.camera.sdk.wireless.impl.CaptureSettingAccessor#setValue(com.velralio.camera.sdk.
	 * wireless.api.setting.capture.CaptureSetting, com.velralio.camera.sdk.wireless.api.setting
	 * .capture.CaptureSetting.Value)
	 */
	@Override
	public void setValue(CaptureSetting captureSetting, CaptureSetting.Value value) {
		// Stores the given reference as is, replacing any earlier value; a null setting throws
		// NullPointerException.
		captureSetting.value = value;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.velralio.camera.sdk.wireless.impl.CaptureSettingAccessor#setValue(com.velralio.camera.sdk.
	 * wireless.api.setting.capture.CaptureSetting, java.lang.Object)
	 */
	@Override
	public void setValue(CaptureSetting captureSetting, Object value) {
		// Wraps the object in a plain CaptureSetting.Value, not a setting-specific subclass. A
		// Value passed through a variable typed Object is routed here by overload resolution and
		// gets wrapped again.
		captureSetting.value = new CaptureSetting.Value(value);
	}
}
