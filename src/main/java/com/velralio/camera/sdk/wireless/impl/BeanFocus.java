/*
 * Holds a focus response: running and focused flags, the capture id, focus points and error
 * fields. Unknown keys are ignored.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanFocus {
	public boolean focusRunning;
	public boolean focused;
	public String captureId;
	/**
	 * Each inner list holds the integers for one focus point.
	 */
	public List<List<Integer>> focusCenters;
	public List<Integer> focusEffectiveArea;
	
	//Error
	public int errCode;
	public String errMsg;
}
