/*
 * Holds the details of one storage slot: its name, status flags and capacity fields, all as sent.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanStorage {
	public String name;
	public boolean active;
	public boolean available;
	public boolean equipped;
	public boolean writable;
	/**
	 * Kept as text, as is remain; no number is parsed from them.
	 */
	public String recordableTime;
	public String format;
	public String reservePriority;
	public String remain;
}
