/*
 * Represents the "AutoFocusRunning" capture setting as a boolean wrapped in a Value. TRUE and
 * FALSE are shared ready-made instances, and the no-arg constructor leaves the value to be stored
 * later.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * 動画撮影時のAF駆動の有無を表すクラスです。
 */
public final class AutoFocusRunning extends CaptureSetting {
	/**
	 * This is a compile-time constant, so it is already set when the static TRUE and FALSE
	 * instances below are built.
	 */
	private static final String SETTING_NAME = "AutoFocusRunning";

	/**
	 * 動画撮影時のAF駆動を行う場合の値です。
	 */
	public static final AutoFocusRunning TRUE = new AutoFocusRunning(true);
	/**
	 * 動画撮影時のAF駆動を行わない場合の値です。
	 */
	public static final AutoFocusRunning FALSE = new AutoFocusRunning(false);

	/**
	 * インスタンスを生成します。
	 */
	public AutoFocusRunning() {
		super(SETTING_NAME);
	}

	/**
	 * パラメータを指定してインスタンスを生成します。<br>
	 * <br>
	 * 
	 * @param enable 設定する状態
	 *            <ul>
	 *            <li>true : 動画撮影時のAF駆動を行う場合</li>
	 *            <li>false : 動画撮影時のAF駆動を行わない場合</li>
	 *            </ul>
	 */
	public AutoFocusRunning(boolean enable) {
		super(SETTING_NAME, new Value(enable));
	}

	/**
	 * {@link AutoFocusRunning}用の値クラスです。
	 */
	public static final class Value extends CaptureSetting.Value {

		/**
		 * インスタンスを生成します。
		 * パラメータを指定します。<br>
		 * <br>
		 * 
		 * @param enable 設定する状態
		 *            <ul>
		 *            <li>true : 動画撮影時のAF駆動を行う場合</li>
		 *            <li>false : 動画撮影時のAF駆動を行わない場合</li>
		 *            </ul>
		 */
		private Value(boolean enable) {
			// Private, so only AutoFocusRunning itself can create this Value; outside code goes
			// through the boolean constructor or the constants.
			super(enable);
		}
	}
}
