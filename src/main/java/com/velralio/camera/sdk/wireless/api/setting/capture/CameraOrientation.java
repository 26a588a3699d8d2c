/*
 * Represents the "CameraOrientation" capture setting, whose value is one of the state strings
 * none, positive, reverse, vertical_right or vertical_left. Each constant builds a Value from its
 * string and hands it, with the setting name, to CaptureSetting; the no-arg constructor supplies
 * only the name.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * カメラボディで撮影して取得した画像の方向を表すクラスです。
 */
public final class CameraOrientation extends CaptureSetting {
	private static final String SETTING_NAME = "CameraOrientation";

	/**
	 * 取得した画像の方向を処理しない場合の値です。
	 */
	public static final CameraOrientation NONE = new CameraOrientation("none");
	/**
	 * 取得した画像の方向を回転補正しない場合の値です。
	 */
	public static final CameraOrientation POSITIVE = new CameraOrientation("positive");
	/**
	 * 取得した画像の方向を回転補正を行う場合の値です。
	 */
	public static final CameraOrientation REVERSE = new CameraOrientation("reverse");
	/**
	 * 取得した画像の方向を回転補正、画像の方向が縦に設定される場合の値です。
	 */
	public static final CameraOrientation VERTICAL_RIGHT = new CameraOrientation("vertical_right");
	/**
	 * 取得した画像の方向を回転補正、画像の方向が縦に設定される場合の値です。
	 */
	public static final CameraOrientation VERTICAL_LEFT = new CameraOrientation("vertical_left");

	/**
	 * インスタンスを生成します。
	 */
	public CameraOrientation() {
		// Builds the setting with its name only and no Value, so a value can be stored into it
		// afterwards through CaptureSettingAccessorImpl.setValue.
		super(SETTING_NAME);
	}

	/**
	 * パラメータを指定してインスタンスを生成します。<br>
	 * <br>
	 * 
	 * @param state 設定する状態
	 *            <ul>
	 *            <li>none : 画像の方向を処理しない</li>
	 *            <li>positive : 回転補正しない</li>
	 *            <li>reverse : 回転補正を行う</li>
	 *            <li>vertical_right : 回転補正を行う（右側が下になる）</li>
	 *            <li>vertical_left : 回転補正を行う（左側が下になる）</li>
	 *            </ul>
	 */
	public CameraOrientation(String state) {
		// Any string is accepted without checking. The constants use exact lower-case spellings,
		// so a caller must match them, e.g. "vertical_left", to carry the same content as
		// VERTICAL_LEFT.
		super(SETTING_NAME, new Value(state));
	}

	/**
	 * {@link CameraOrientation}用の値クラスです。
	 */
	public static final class Value extends CaptureSetting.Value {

		/**
		 * インスタンスを生成します。
		 * パラメータを指定します。<br>
		 * <br>
		 * 
		 * @param state 設定する状態
		 *            <ul>
		 *            <li>none : 画像の方向を処理しない</li>
		 *            <li>positive : 回転補正しない</li>
		 *            <li>reverse : 回転補正を行う</li>
		 *            <li>vertical_right : 回転補正を行う（右側が下になる）</li>
		 *            <li>vertical_left : 回転補正を行う（左側が下になる）</li>
		 *            </ul>
		 */
		public Value(String state) {
			super(state);
		}
	}
}
