/*
 * Names one capture setting whose values are fixed orientation-and-angle choices, each kept as a
 * ready-made constant that wraps its text in the nested Value type. Both constructors pass the
 * same setting name to CaptureSetting; only the second also attaches a value. The no-argument form
 * yields a setting that carries a name but no value. Callers pick one of the constants instead of
 * building the strings themselves, so the exact text, spaces included, must stay as written.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Class that represent setting of WGM2 option.
 *
 */
public final class WGM2Option extends CaptureSetting {

	/**
	 * Taken from the simple class name, so it is always "WGM2Option"; renaming the class would
	 * change the name sent with every instance.
	 */
	private static final String SETTING_NAME = WGM2Option.class.getSimpleName();

	/**
	 * Constructor
	 */
	public WGM2Option() {
		// Leaves the value unset, giving a setting that names itself without choosing any option.
		super(SETTING_NAME);
	}

	/**
	 * Constructor for WGM2Option with value(WGM2 Option)
	 *
	 * @param value
	 *            WGM2 Option Value.
	 */
	public WGM2Option(String value){
		// Wraps the raw text in this class's own Value type, so the value keeps the same
		// setting-specific subclass as every constant below.
		super(SETTING_NAME, new Value(value));
	}


	/**
	 * Class that inherits CaptureSetting.Value.
	 *
	 */
	public static final class Value extends CaptureSetting.Value {

		/**
		 * Constructor
		 *
		 * @param value
		 *            Value
		 */
		public Value(String value) {
			// Only forwards the text; no check is made that it matches one of the constants'
			// strings.
			super(value);
		}
	}

	/**
	 * Constant value(Wide Angle Orientation 0deg direction).
	 */
	public static final WGM2Option WIDE_ANGLE_ORIENTATION_0 = new WGM2Option("WideAngle Orientation0");

	/**
	 * Constant value(Wide Angle Orientation 90deg direction).
	 */
	public static final WGM2Option WIDE_ANGLE_ORIENTATION_90 = new WGM2Option("WideAngle Orientation90");

	/**
	 * Constant value(Wide Angle Orientation 180deg direction).
	 */
	public static final WGM2Option WIDE_ANGLE_ORIENTATION_180 = new WGM2Option("WideAngle Orientation180");

	/**
	 * Constant value(Wide Angle Orientation 270deg direction).
	 */
	public static final WGM2Option WIDE_ANGLE_ORIENTATION_270 = new WGM2Option("WideAngle Orientation270");

	/**
	 * Constant value(Narrow Angle Orientation 0deg direction, SR).
	 */
	public static final WGM2Option NARROW_ANGLE_ORIENTATION_0_SR = new WGM2Option("NarrowAngle Orientation0 SR");

	/**
	 * Constant value(Narrow Angle Orientation 180deg direction, SR).
	 */
	public static final WGM2Option NARROW_ANGLE_ORIENTATION_180_SR = new WGM2Option("NarrowAngle Orientation180 SR");

	/**
	 * Constant value(Narrow Angle Orientation 0deg direction).
	 */
	public static final WGM2Option NARROW_ANGLE_ORIENTATION_0 = new WGM2Option("NarrowAngle Orientation0");

	/**
	 * Constant value(Narrow Angle Orientation 90deg direction).
	 */
	public static final WGM2Option NARROW_ANGLE_ORIENTATION_90 = new WGM2Option("NarrowAngle Orientation90");

	/**
	 * Constant value(Narrow Angle Orientation 180deg direction).
	 */
	public static final WGM2Option NARROW_ANGLE_ORIENTATION_180 = new WGM2Option("NarrowAngle Orientation180");

	/**
	 * Constant value(Narrow Angle Orientation 270deg direction).
	 */
	public static final WGM2Option NARROW_ANGLE_ORIENTATION_270 = new WGM2Option("NarrowAngle Orientation270");
}
