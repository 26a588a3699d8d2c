/*
 * Holds a photo listing as directory entries, each decoded as a BeanDir, plus error fields.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanPhotos {
	public List<BeanDir> dirs; //"dirs"/"name"/"files"

	//Error
	public int errCode;
	public String errMsg;
}
