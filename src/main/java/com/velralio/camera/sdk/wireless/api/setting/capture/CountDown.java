/*
 * Represents the "CountDown" capture setting for the self-timer countdown, as one of the strings
 * idle, busy2s, busy10s, busy12s or time. The constants and the String constructor wrap the string
 * in a Value and pass it, with the name, to CaptureSetting. The no-arg constructor supplies the
 * name alone, so a value can be stored later.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * セルフタイマーのカウントダウンの状態を表すクラスです。
 */
public final class CountDown extends CaptureSetting {
	private static final String SETTING_NAME = "CountDown";

	/**
	 * セルフタイマー設定ではなく、カウントダウン中でない場合の値です。
	 */
	public static final CountDown IDLE = new CountDown("idle");
	/**
	 * セルフタイマー（2s設定）でカウントダウン中の場合の値です。
	 */
	public static final CountDown BUSY2S = new CountDown("busy2s");
	/**
	 * セルフタイマー（10s設定）でカウントダウン中の場合の値です。
	 */
	public static final CountDown BUSY10S = new CountDown("busy10s");
	/**
	 * セルフタイマー（12s設定）でカウントダウン中の場合の値です。
	 */
	public static final CountDown BUSY12S = new CountDown("busy12s");
	/**
	 * カウントダウン中の残り時間を取得する場合に使用する値です。
	 */
	public static final CountDown TIME = new CountDown("time");

	/**
	 * インスタンスを生成します。
	 */
	public CountDown() {
		super(SETTING_NAME);
	}

	/**
	 * パラメータを指定してインスタンスを生成します。<br>
	 * <br>
	 * 
	 * @param state セルフタイマーのカウントダウン状態<br>
	 *            <ul>
	 *            <li>idle : セルフタイマー設定ではなく、カウントダウン中でない場合</li>
	 *            <li>busy2s : セルフタイマー（2s設定）でカウントダウン中の場合</li>
	 *            <li>busy10s : セルフタイマー（10s設定）でカウントダウン中の場合</li>
	 *            <li>busy12s : セルフタイマー（12s設定）でカウントダウン中の場合</li>
	 *            <li>time : カウントダウン中の残り時間を取得する場合</li>
	 *            </ul>
	 */
	public CountDown(String state) {
		// Accepts any string unchecked. The constants use lower case, so "Idle" would not match
		// IDLE. TIME differs from the others: per its Javadoc it is used when getting the
		// remaining time rather than describing a countdown state.
		super(SETTING_NAME, new Value(state));
	}

	/**
	 * {@link CountDown}用の値クラスです。
	 */
	public static final class Value extends CaptureSetting.Value {

		/**
		 * インスタンスを生成します。
		 * パラメータを指定します。<br>
		 * <br>
		 * 
		 * @param state セルフタイマーのカウントダウン状態<br>
		 *            <ul>
		 *            <li>idle : セルフタイマー設定ではなく、カウントダウン中でない場合</li>
		 *            <li>busy2s : セルフタイマー（2s設定）でカウントダウン中の場合</li>
		 *            <li>busy10s : セルフタイマー（10s設定）でカウントダウン中の場合</li>
		 *            <li>busy12s : セルフタイマー（12s設定）でカウントダウン中の場合</li>
		 *            <li>time : カウントダウン中の残り時間を取得する場合</li>
		 *            </ul>
		 */
		public Value(String state) {
			super(state);
		}
	}
}
