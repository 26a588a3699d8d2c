/*
 * Holds a JSON description of one photo: its directory, file, size, time, flags and error fields.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanPhotoInfo {
	public String dir;
	public String file;
	public long size;
	public String datetime;
	public boolean captured;
	public int orientation;

	//Error
	public int errCode;
	public String errMsg;
}
