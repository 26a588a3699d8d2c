/*
 * Represents the "CompositionAdjustment" capture setting, whose value is a list of Integer table
 * numbers wrapped in a Value and passed, with the name, to CaptureSetting.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

import java.util.List;

/**
 * 構図補正機能で参照するテーブル番号を表すクラスです。
 */
public final class CompositionAdjustment extends CaptureSetting {
	private static final String SETTING_NAME = "CompositionAdjustment";

	/**
	 * インスタンスを生成します。
	 */
	public CompositionAdjustment() {
		super(SETTING_NAME);
	}

	/**
	 * パラメータを指定してインスタンスを生成します。<br>
	 * <br>
	 * 
	 * @param descriptions 参照するテーブル番号のリスト
	 */
	public CompositionAdjustment(List<Integer> descriptions) {
		super(SETTING_NAME, new Value(descriptions));
	}

	/**
	 * {@link CompositionAdjustment}用の値クラスです。
	 */
	public static final class Value extends CaptureSetting.Value {

		/**
		 * インスタンスを生成します。
		 * パラメータを指定します。<br>
		 * <br>
		 * 
		 * @param descriptions 参照するテーブル番号のリスト
		 */
		public Value(List<Integer> descriptions) {
			// The list reference goes to the base Value as is; this class makes no copy of its
			// own.
			super(descriptions);
		}
	}
}
