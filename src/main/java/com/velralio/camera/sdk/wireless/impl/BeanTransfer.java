/*
 * Holds one transfer entry: the file path, the size as text and an index.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanTransfer {
	public String filepath;
	public String size;
	public int index;
}
