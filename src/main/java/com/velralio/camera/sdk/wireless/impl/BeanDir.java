/*
 * Holds one JSON directory entry: its name and the list of file names it contains.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanDir {
	public String name;
	public List<String> files;
}
