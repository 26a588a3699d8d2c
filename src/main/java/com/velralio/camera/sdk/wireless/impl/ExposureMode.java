/*
 * Defines a fixed set of exposure-mode capture settings, each wrapping a mode string, and three
 * static lookup tables that classify every one of those constants by capture method, exposure
 * program and user exposure program. All constants share the setting name below and differ only in
 * the wrapped value. The constants are created first, then the empty maps, then the static block
 * fills them, so every key is non-null when it is stored. A caller holding one of these constants
 * reads its classification by passing that same instance to get on the wanted map.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.UserExposureProgram;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass of CaptureSetting whose instances differ only by their Value string; the class is
 * package-private, so only code in this package can name the constants or the maps.
 */
class ExposureMode extends CaptureSetting {

    /**
     * Single setting name handed to the superclass by both constructors, so every instance, with
     * or without a value, reports the same name.
     */
    private static final String CAPTURE_SETTING_NAME = "ExposureMode";

    /**
     * Each constant wraps its string verbatim, case and spaces included, for example "Advanced
     * HDR" and "movieP"; these instances are the keys of all three maps below, so a new constant
     * needs a matching put in each map or get returns null for it.
     */
    static final ExposureMode STILL = new ExposureMode("still");
    static final ExposureMode AUTO = new ExposureMode("auto");
	static final ExposureMode P = new ExposureMode("P");
	static final ExposureMode TV = new ExposureMode("TV");
	static final ExposureMode AV = new ExposureMode("AV");
	static final ExposureMode TAV = new ExposureMode("TAV");
	static final ExposureMode M = new ExposureMode("M");
	static final ExposureMode SV = new ExposureMode("SV");
	static final ExposureMode B = new ExposureMode("B");
	static final ExposureMode X = new ExposureMode("X");
	static final ExposureMode T = new ExposureMode("T");
	static final ExposureMode BT = new ExposureMode("BT");
	static final ExposureMode U1 = new ExposureMode("U1");
	static final ExposureMode U2 = new ExposureMode("U2");
	static final ExposureMode U3 = new ExposureMode("U3");
	static final ExposureMode U4 = new ExposureMode("U4");
	static final ExposureMode U5 = new ExposureMode("U5");
	static final ExposureMode GPS = new ExposureMode("gps");
	static final ExposureMode ASTRO_TRACER = new ExposureMode("ASTRO_TRACER");
	static final ExposureMode ASTRO_TRACER_T = new ExposureMode("ASTRO_TRACER_T");
	static final ExposureMode ASTRO_TRACER_BT = new ExposureMode("ASTRO_TRACER_BT");
	static final ExposureMode ASTRO_TRACER_TYPE1 = new ExposureMode("ASTRO_TRACER_TYPE1");
	static final ExposureMode ASTRO_TRACER_TYPE2 = new ExposureMode("ASTRO_TRACER_TYPE2");
	static final ExposureMode ASTRO_TRACER_TYPE3 = new ExposureMode("ASTRO_TRACER_TYPE3");
	static final ExposureMode SCENE = new ExposureMode("scene");
	static final ExposureMode AUTOPICT = new ExposureMode("autopict");
	static final ExposureMode MOVIE = new ExposureMode("movie");
	static final ExposureMode MOVIEP = new ExposureMode("movieP");
	static final ExposureMode MOVIETV = new ExposureMode("movieTV");
	static final ExposureMode MOVIEAV = new ExposureMode("movieAV");
	static final ExposureMode MOVIETAV = new ExposureMode("movieTAV");
	static final ExposureMode MOVIEM = new ExposureMode("movieM");
	static final ExposureMode ADVANCED_HDR = new ExposureMode("Advanced HDR");
	static final ExposureMode SFP = new ExposureMode("SFP");

    /**
     * Classifies every constant as still or movie capture: the six movie constants map to MOVIE
     * and all others to STILL_IMAGE. The maps are mutable HashMaps visible package-wide, so a put
     * made elsewhere changes the lookup for every caller.
     */
    static final Map<ExposureMode, CaptureMethod> CAPTURE_METHOD_MAP = new HashMap<>();
    /**
     * Maps each constant to an ExposureProgram; several constants share a program, such as P and
     * MOVIEP both giving PROGRAM.
     */
    static final Map<ExposureMode, ExposureProgram> EXPOSURE_PROGRAM_MAP = new HashMap<>();
    /**
     * Maps each constant to a UserExposureProgram, which is set to a user slot only for U1 to U5.
     */
    static final Map<ExposureMode, UserExposureProgram> USER_EXPOSURE_PROGRAM_MAP = new HashMap<>();

    /**
     * Builds a setting that carries only the name and no Value, unlike the String constructor
     * below.
     */
    public ExposureMode() {
    	super(CAPTURE_SETTING_NAME);
    }

    static {
        // Runs after the constants and maps above are initialised because static initialisers
        // execute in textual order; placing this block above the map declarations would make every
        // put hit a null map and fail class loading. Example: MOVIETV resolves to MOVIE,
        // SHUTTER_SPEED_PRIORITY and UNKNOWN across the three maps.
        CAPTURE_METHOD_MAP.put(STILL, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(AUTO, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(P, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(TV, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(AV, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(TAV, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(M, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(SV, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(B, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(X, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(T, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(BT, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(U1, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(U2, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(U3, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(U4, CaptureMethod.STILL_IMAGE);
        CAPTURE_METHOD_MAP.put(U5, CaptureMethod.STILL_IMAGE);
		CAPTURE_METHOD_MAP.put(GPS, CaptureMethod.STILL_IMAGE);
		CAPTURE_METHOD_MAP.put(ASTRO_TRACER, CaptureMethod.STILL_IMAGE);
		CAPTURE_METHOD_MAP.put(ASTRO_TRACER_T, CaptureMethod.STILL_IMAGE);
		CAPTURE_METHOD_MAP.put(ASTRO_TRACER_BT, CaptureMethod.STILL_IMAGE);
		CAPTURE_METHOD_MAP.put(ASTRO_TRACER_TYPE1, CaptureMethod.STILL_IMAGE);
		CAPTURE_METHOD_MAP.put(ASTRO_TRACER_TYPE2, CaptureMethod.STILL_IMAGE);
		CAPTURE_METHOD_MAP.put(ASTRO_TRACER_TYPE3, CaptureMethod.STILL_IMAGE);
		CAPTURE_METHOD_MAP.put(SCENE, CaptureMethod.STILL_IMAGE);
		CAPTURE_METHOD_MAP.put(AUTOPICT, CaptureMethod.STILL_IMAGE);
		CAPTURE_METHOD_MAP.put(MOVIE, CaptureMethod.MOVIE);
		CAPTURE_METHOD_MAP.put(MOVIEP, CaptureMethod.MOVIE);
		CAPTURE_METHOD_MAP.put(MOVIETV, CaptureMethod.MOVIE);
		CAPTURE_METHOD_MAP.put(MOVIEAV, CaptureMethod.MOVIE);
		CAPTURE_METHOD_MAP.put(MOVIETAV, CaptureMethod.MOVIE);
		CAPTURE_METHOD_MAP.put(MOVIEM, CaptureMethod.MOVIE);
		CAPTURE_METHOD_MAP.put(ADVANCED_HDR, CaptureMethod.STILL_IMAGE);
		CAPTURE_METHOD_MAP.put(SFP, CaptureMethod.STILL_IMAGE);


		// Modes without a fixed program, namely STILL, MOVIE and U1 to U5, map to
		// ExposureProgram.UNKNOWN; AUTOPICT shares AUTO with the AUTO constant, so the program
		// alone cannot tell those two apart.
		EXPOSURE_PROGRAM_MAP.put(STILL, ExposureProgram.UNKNOWN);
		EXPOSURE_PROGRAM_MAP.put(AUTO, ExposureProgram.AUTO);
		EXPOSURE_PROGRAM_MAP.put(P, ExposureProgram.PROGRAM);
		EXPOSURE_PROGRAM_MAP.put(TV, ExposureProgram.SHUTTER_SPEED_PRIORITY);
		EXPOSURE_PROGRAM_MAP.put(AV, ExposureProgram.APERTURE_PRIORITY);
		EXPOSURE_PROGRAM_MAP.put(TAV, ExposureProgram.SHUTTER_SPEED_ADN_APERTURE_PRIORITY);
		EXPOSURE_PROGRAM_MAP.put(M, ExposureProgram.MANUAL);
		EXPOSURE_PROGRAM_MAP.put(SV, ExposureProgram.ISO_PRIORITY);
		EXPOSURE_PROGRAM_MAP.put(B, ExposureProgram.BULB);
		EXPOSURE_PROGRAM_MAP.put(X, ExposureProgram.FLASH_X_SYNC_SPEED);
		EXPOSURE_PROGRAM_MAP.put(T, ExposureProgram.TIME);
		EXPOSURE_PROGRAM_MAP.put(BT, ExposureProgram.BULB_TIMER);
		EXPOSURE_PROGRAM_MAP.put(U1, ExposureProgram.UNKNOWN);
		EXPOSURE_PROGRAM_MAP.put(U2, ExposureProgram.UNKNOWN);
		EXPOSURE_PROGRAM_MAP.put(U3, ExposureProgram.UNKNOWN);
		EXPOSURE_PROGRAM_MAP.put(U4, ExposureProgram.UNKNOWN);
		EXPOSURE_PROGRAM_MAP.put(U5, ExposureProgram.UNKNOWN);
		EXPOSURE_PROGRAM_MAP.put(GPS, ExposureProgram.GPS);
		EXPOSURE_PROGRAM_MAP.put(ASTRO_TRACER, ExposureProgram.ASTRO_TRACER);
		EXPOSURE_PROGRAM_MAP.put(ASTRO_TRACER_T, ExposureProgram.ASTRO_TRACER_T);
		EXPOSURE_PROGRAM_MAP.put(ASTRO_TRACER_BT, ExposureProgram.ASTRO_TRACER_BT);
		EXPOSURE_PROGRAM_MAP.put(ASTRO_TRACER_TYPE1, ExposureProgram.ASTRO_TRACER_TYPE1);
		EXPOSURE_PROGRAM_MAP.put(ASTRO_TRACER_TYPE2, ExposureProgram.ASTRO_TRACER_TYPE2);
		EXPOSURE_PROGRAM_MAP.put(ASTRO_TRACER_TYPE3, ExposureProgram.ASTRO_TRACER_TYPE3);
		EXPOSURE_PROGRAM_MAP.put(SCENE, ExposureProgram.SCENE);
		EXPOSURE_PROGRAM_MAP.put(AUTOPICT, ExposureProgram.AUTO);
		EXPOSURE_PROGRAM_MAP.put(MOVIE, ExposureProgram.UNKNOWN);
		EXPOSURE_PROGRAM_MAP.put(MOVIEP, ExposureProgram.PROGRAM);
		EXPOSURE_PROGRAM_MAP.put(MOVIETV, ExposureProgram.SHUTTER_SPEED_PRIORITY);
		EXPOSURE_PROGRAM_MAP.put(MOVIEAV, ExposureProgram.APERTURE_PRIORITY);
		EXPOSURE_PROGRAM_MAP.put(MOVIETAV, ExposureProgram.SHUTTER_SPEED_ADN_APERTURE_PRIORITY);
		EXPOSURE_PROGRAM_MAP.put(MOVIEM, ExposureProgram.MANUAL);
		EXPOSURE_PROGRAM_MAP.put(ADVANCED_HDR, ExposureProgram.ADVANCED_HDR);
		EXPOSURE_PROGRAM_MAP.put(SFP, ExposureProgram.SFP);

        // Plain modes map to NONE while U1 to U5 map to USER and USER2 through USER5; for example
        // U3 gives STILL_IMAGE, ExposureProgram.UNKNOWN and USER3.
        USER_EXPOSURE_PROGRAM_MAP.put(STILL, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(AUTO, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(P, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(TV, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(AV, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(TAV, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(M, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(SV, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(B, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(X, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(T, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(BT, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(U1, UserExposureProgram.USER);
        USER_EXPOSURE_PROGRAM_MAP.put(U2, UserExposureProgram.USER2);
        USER_EXPOSURE_PROGRAM_MAP.put(U3, UserExposureProgram.USER3);
        USER_EXPOSURE_PROGRAM_MAP.put(U4, UserExposureProgram.USER4);
        USER_EXPOSURE_PROGRAM_MAP.put(U5, UserExposureProgram.USER5);
        USER_EXPOSURE_PROGRAM_MAP.put(GPS, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(ASTRO_TRACER, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(ASTRO_TRACER_T, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(ASTRO_TRACER_BT, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(ASTRO_TRACER_TYPE1, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(ASTRO_TRACER_TYPE2, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(ASTRO_TRACER_TYPE3, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(SCENE, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(AUTOPICT, UserExposureProgram.NONE);
        USER_EXPOSURE_PROGRAM_MAP.put(MOVIE, UserExposureProgram.NONE);
        // MOVIE gets NONE, but the five movie modes with a program share UNKNOWN through this
        // local, so changing it changes all five entries at once.
        UserExposureProgram movieProgram = UserExposureProgram.UNKNOWN;
        USER_EXPOSURE_PROGRAM_MAP.put(MOVIEP, movieProgram);
		USER_EXPOSURE_PROGRAM_MAP.put(MOVIETV, movieProgram);
		USER_EXPOSURE_PROGRAM_MAP.put(MOVIEAV, movieProgram);
		USER_EXPOSURE_PROGRAM_MAP.put(MOVIETAV, movieProgram);
		USER_EXPOSURE_PROGRAM_MAP.put(MOVIEM, movieProgram);
		USER_EXPOSURE_PROGRAM_MAP.put(ADVANCED_HDR, UserExposureProgram.NONE);
		USER_EXPOSURE_PROGRAM_MAP.put(SFP, UserExposureProgram.NONE);
    }

	/**
	 * Value subclass whose constructor is private, so only ExposureMode, through its String
	 * constructor, can create one.
	 */
	public static final class Value extends CaptureSetting.Value {
		private Value(String value) {
			super(value);
		}
	}

	/**
	 * Wraps the given string in a new Value under the shared setting name; every static constant
	 * above is built this way.
	 */
	public ExposureMode(String value){
		super(CAPTURE_SETTING_NAME, new Value(value));
	}
}
