/*
 * Represents the on/off state of the "CompositionAdjustmentEnable" capture setting as the string
 * "On" or "Off". ON and OFF are shared instances, and the String constructor wraps its argument in
 * a Value for CaptureSetting.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * 構図補正機能の状態を表すクラスです。
 */
public final class CompositionAdjustmentEnable extends CaptureSetting {
	private static final String SETTING_NAME = "CompositionAdjustmentEnable";

	/**
	 * 構図補正機能をオンする場合の値です。
	 */
	public static final CompositionAdjustmentEnable ON = new CompositionAdjustmentEnable("On");
	/**
	 * 構図補正機能をオフする場合の値です。
	 */
	public static final CompositionAdjustmentEnable OFF = new CompositionAdjustmentEnable("Off");

	/**
	 * インスタンスを生成します。
	 */
	public CompositionAdjustmentEnable() {
		super(SETTING_NAME);
	}

	/**
	 * パラメータを指定してインスタンスを生成します。<br>
	 * <br>
	 * 
	 * @param state 構図補正の状態 <br>
	 *            <ul>
	 *            <li>On : オン</li>
	 *            <li>Off : オフ</li>
	 *            </ul>
	 */
	public CompositionAdjustmentEnable(String state) {
		// The state is not checked, so any string, including lower-case "on", is passed on
		// unchanged; only the exact spellings "On" and "Off" match the constants.
		super(SETTING_NAME, new Value(state));
	}

	/**
	 * {@link CompositionAdjustmentEnable}用の値クラスです。
	 */
	public static final class Value extends CaptureSetting.Value {

		/**
		 * インスタンスを生成します。
		 * パラメータを指定します。<br>
		 * <br>
		 * 
		 * @param state 構図補正の状態 <br>
		 *            <ul>
		 *            <li>On : オン</li>
		 *            <li>Off : オフ</li>
		 *            </ul>
		 */
		public Value(String state) {
			super(state);
		}
	}
}
