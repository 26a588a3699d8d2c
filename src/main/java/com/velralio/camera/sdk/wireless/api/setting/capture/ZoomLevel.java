/*
 * Names the zoom-level capture setting and lists its steps as constants whose text is the factor
 * followed by "x". The steps run from "1.0x" to "5.0x" in nine uneven increments, for example 1.8x
 * to 2.2x and then 2.7x. Both constructors use the same setting name, and the one-argument form
 * wraps its text in the nested Value type.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Class that represent setting of zoom level.
 *
 */
public final class ZoomLevel extends CaptureSetting {

	/**
	 * Always "ZoomLevel", derived from the class name.
	 */
	private static final String SETTING_NAME = ZoomLevel.class.getSimpleName();

	/**
	 * Constructor
	 */
	public ZoomLevel() {
		// Leaves the zoom value unset.
		super(SETTING_NAME);
	}
	
	/**
	 * Constructor for ZoomLevel and Value(Zoom Level)
	 *
	 * @param value
	 *            Zoom Level value
	 */
	public ZoomLevel(String value){
		// Any text is accepted, including factors outside the listed steps.
		super(SETTING_NAME, new Value(value));
	}


	/**
	 * Class that inherits CaptureSetting.Value.
	 */
	public static final class Value extends CaptureSetting.Value {

		/**
		 * Constructor
		 *
		 * @param value
		 *            Value
		 */
		public Value(String value) {
			// Keeps the text exactly as given, trailing "x" included.
			super(value);
		}
	}

	/**
	 * 1.0x.
	 */
	public static final ZoomLevel M1_0 = new ZoomLevel("1.0x");

	/**
	 * 1.2x.
	 */
	public static final ZoomLevel M1_2 = new ZoomLevel("1.2x");

	/**
	 * 1.5x.
	 */
	public static final ZoomLevel M1_5 = new ZoomLevel("1.5x");

	/**
	 * 1.8x.
	 */
	public static final ZoomLevel M1_8 = new ZoomLevel("1.8x");

	/**
	 * 2.2x.
	 */
	public static final ZoomLevel M2_2 = new ZoomLevel("2.2x");

	/**
	 * 2.7x.
	 */
	public static final ZoomLevel M2_7 = new ZoomLevel("2.7x");

	/**
	 * 3.3x.
	 */
	public static final ZoomLevel M3_3 = new ZoomLevel("3.3x");

	/**
	 * 4.1x.
	 */
	public static final ZoomLevel M4_1 = new ZoomLevel("4.1x");

	/**
	 * 5.0x.
	 */
	public static final ZoomLevel M5_0 = new ZoomLevel("5.0x");
}
