/*
 * Holds the camera's property response decoded by Jackson into public fields, one per JSON key.
 * Most settings appear in pairs: the current value as a string and a matching List of allowed
 * values, for example zoomLevel with zoomLevelList. Keys the camera does not send keep Java
 * defaults, so battery and shotsTotal read 0 and strings and lists read null, and callers must
 * check for null before using them. Extra keys are ignored, so a camera that reports more
 * properties still decodes.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanProps {
	public String model;
	public String serialNo;
	public String ssid;
	public String manufacturer;
	public String datetime;
	public String firmwareVersion;
	public String macAddress;
	public String bdName;
	/**
	 * An int, unlike most fields here; a missing key reads as 0, which cannot be told apart from a
	 * reported 0.
	 */
	public int battery;
	public String batteryUsed;
	public String remocon;
	public String movieSize;
	public List<String> movieSizeList;
	public String stillSize;
	public List<String> stillSizeList;
	public String zoomLevel;
	public List<String> zoomLevelList;
	
	public String exposureMode;
	public List<String> exposureModeList;
	public String exposureModeOption;
	
	public String tv;
	public String av;
	public String sv;
	public String xv;
	
	public List<String> tvList;
	public List<String> avList;
	public List<String> svList;
	public List<String> xvList;
	
	public String flashMode;
	public List<String> flashModeList;
	public String flashxv;
	public List<String> flashxvList;

	public String focusMode;
	public List<String> focusModeList;
	public String focusSetting;
	public List<String> focusSettingList;
	/**
	 * A list of strings here, whereas BeanFocus holds the field of the same name as a list of
	 * integers.
	 */
	public List<String> focusEffectiveArea;

	public String meteringMode;
	public List<String> meteringModeList;
	public String gpsInfo;
	public String timerExposure;
	/**
	 * Decoded as a nested BeanCompAdjust object, not as a string.
	 */
	public BeanCompAdjust compAdjust;
	public int astroTrackingTime;
	
	public String shootMode;
	public String captureMode;
	public List<String> shootModeList;
	public List<String> captureModeList;

	/**
	 * The capitalised field name is also the JSON key Jackson matches.
	 */
	public String WBMode;
	public List<String> WBModeList;
	public String effect;
	public List<String> effectList;

	public List<String> filterList;
	public String filter;
	public String onePushBracket;
	public String gradND;
	public String countDown;
	public String geoTagging;
	public String autoResize;
	
	/**
	 * Each element is decoded as a BeanStorage.
	 */
	public List<BeanStorage> storages;
	public String cardSlot;
	
	public String operationMode;
	public List<String> operationModeList;
	
	public int shotsTotal;
	public String type3CaptureState;
	public String type3PreCaptureResult;
	
	public String state;
	public String stateMovie;
	
	public String stillFormat;
	public String rawFormat;
	public List<String> stillFormatList;
	
	public String channel;
	public List<String> channelList;
	
	public String cameraOrientation;
	public String powerOffTransfer;
	
	public String cameraMovieSetting;
	public List<String> cameraMovieSettingList;

	public String bleEnableCondition;
	
	public String key;
	public String slotMode;
	
	//Error
	public int errCode;
	public String errMsg;
}
