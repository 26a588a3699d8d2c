/*
 * Holds one JSON message about camera changes, decoded by Jackson into public fields. Unknown keys
 * are ignored, and keys that are absent keep Java defaults: false, 0 or null.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanChanges {
	//Action/Changes
	public boolean focused;
	public boolean capturing;
	
	//StateChange
	public String state;
	public String stateStill;
	public String stateMovie;
	public String storage;
	
	//Error
	public int errCode;
	public String errMsg;
	
	//CaptureId
	public String captureId;
	
	/**
	 * A separate field from change below; each maps to its own JSON key.
	 */
	public String changed;

	public String filepath;
	public int index;
	public int shotsTotal;
	public int shotsCurrent;
	public String size;
	public String shootMode;
	public String countDown;
	public String change;

	public boolean result;
	public String action;
	public boolean onePushBracket;
}
