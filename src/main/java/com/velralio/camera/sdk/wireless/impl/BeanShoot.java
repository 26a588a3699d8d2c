/*
 * Holds a shoot response: the focused flag, capture id, captured flag and error fields.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanShoot {
	public boolean focused;
	public String captureId;
	public boolean captured;

	//Error
	public int errCode;
	public String errMsg;
}
