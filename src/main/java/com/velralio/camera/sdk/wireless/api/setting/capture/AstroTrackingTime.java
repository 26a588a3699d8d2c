/*
 * Models the capture setting named "AstroTrackingTime", whose value is an Integer time wrapped in
 * the nested Value and handed to CaptureSetting together with the fixed name; it has no predefined
 * constants.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * 星空(赤道儀連携)撮影のTracking時間を表すクラスです。
 */
public final class AstroTrackingTime extends CaptureSetting {
	private static final String SETTING_NAME = "AstroTrackingTime";

	/**
	 * インスタンスを生成します。
	 */
	public AstroTrackingTime() {
		super(SETTING_NAME);
	}

	/**
	 * パラメータを指定してインスタンスを生成します。<br>
	 * <br>
	 * 
	 * @param time 設定する時間
	 */
	public AstroTrackingTime(Integer time) {
		// The Integer is passed on unchecked, so null or any number is accepted here.
		super(SETTING_NAME, new Value(time));
	}

	/**
	 * {@link AstroTrackingTime}用の値クラスです。
	 */
	public static final class Value extends CaptureSetting.Value {

		/**
		 * インスタンスを生成します。
		 * パラメータを指定します。<br>
		 * <br>
		 * 
		 * @param time 設定する時間
		 */
		public Value(Integer time) {
			super(time);
		}
	}
}
