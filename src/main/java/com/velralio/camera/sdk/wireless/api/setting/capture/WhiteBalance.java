/*
 * Names the white-balance capture setting and offers each supported mode as a shared constant
 * built from one fixed text value. Both constructors hand the same setting name to CaptureSetting,
 * and the one-argument form wraps its text in the nested Value subclass. A constant's name does
 * not always match its text: CUSTOM carries "Details", TUNGSTEN carries "Tungsten Light", OUTDOOR
 * carries "Auto outdoor", and the COLOR_TEMPERATURE entries carry "Color Temperature
 * Configuration" with an optional number. Code that matches on the text must therefore use the
 * strings, not the field names, and the numbered variants such as MANUAL2 and MANUAL3 differ only
 * by a trailing " 2" or " 3".
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 * Class that represent setting of white balance.
 *
 */
public final class WhiteBalance extends CaptureSetting {

	/**
	 * Comes from the simple class name, so it is always "WhiteBalance" and shifts if the class is
	 * renamed.
	 */
	private static final String SETTING_NAME = WhiteBalance.class.getSimpleName();

	/**
	 * Constructor
	 */
	public WhiteBalance() {
		// Builds a setting with a name and no value.
		super(SETTING_NAME);
	}
	
	/**
	 * Constructor for WhiteBalance and Value(White Balance)
	 *
	 * @param value
	 *            White Balance value
	 */
	public WhiteBalance(String value){
		// Accepts any text; nothing limits it to the constants' strings, so a caller may send a
		// mode that none of the constants list.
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
			// Passes the text straight to CaptureSetting.Value without trimming or checking it.
			super(value);
		}
	}

	/**
	 * Constant value.
	 */
	public static final WhiteBalance UNDEFINED = new WhiteBalance("Undefined");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance AUTO = new WhiteBalance("Auto");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance MULTI_AUTO = new WhiteBalance("Multi Auto");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance DAYLIGHT = new WhiteBalance("Daylight");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance TUNGSTEN = new WhiteBalance("Tungsten Light");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance SHADE = new WhiteBalance("Shade");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance CLOUDY = new WhiteBalance("Cloudy");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance FLUORESCENT_DAYLIGHT = new WhiteBalance("Fluorescent Light Daylight Color");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance FLUORESCENT_DAYLIGHT_WHITE = new WhiteBalance("Fluorescent Light Daylight White");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance FLUORESCENT_COOL_WHITE = new WhiteBalance("Fluorescent Light Cool White");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance FLUORESCENT_WARM_WHITE = new WhiteBalance("Fluorescent Light Warm White");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance MANUAL = new WhiteBalance("Manual");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance MANUAL2 = new WhiteBalance("Manual 2");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance MANUAL3 = new WhiteBalance("Manual 3");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance COLOR_TEMPERATURE = new WhiteBalance("Color Temperature Configuration");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance COLOR_TEMPERATURE2 = new WhiteBalance("Color Temperature Configuration 2");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance COLOR_TEMPERATURE3 = new WhiteBalance("Color Temperature Configuration 3");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance CTE = new WhiteBalance("CTE");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance INCANDESCENT = new WhiteBalance("Incandescent Light");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance CUSTOM = new WhiteBalance("Details");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance CUSTOM1 = new WhiteBalance("Custom1");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance CUSTOM2 = new WhiteBalance("Custom2");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance CUSTOM3 = new WhiteBalance("Custom3");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance OUTDOOR = new WhiteBalance("Auto outdoor");

	/**
	 * Constant value.
	 */
	public static final WhiteBalance FLASH = new WhiteBalance("Flash");
	
	/**
	 * Constant value.
	 */
	public static final WhiteBalance RING_LIGHT = new WhiteBalance("Ring Light");
}
