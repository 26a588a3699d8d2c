/*
 * Holds a compensation-adjust JSON object: flags for direction and rotation plus x, y and r
 * integers. Unknown keys are skipped.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanCompAdjust {
	public boolean setting;
	public boolean active;
	public boolean up;
	public boolean down;
	public boolean left;
	public boolean right;
	public boolean ccw;
	public boolean cw;
	
	public int x;
	public int y;
	public int r;
}
