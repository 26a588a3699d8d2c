/*
 * Holds three optional angles as boxed Doubles. Each stays null until its setter is called.
 */
package com.weldevex.imagesync.util.exif.entity;

public class OmniInfo {
	/**
	 * A null value, unlike 0.0, means the angle was never set.
	 */
	private Double horizontalAngle = null;
	private Double elevationAngle  = null;
	private Double orientationAngle = null;

	public Double getHorizontalAngle() {
		return horizontalAngle;
	}

	public void setHorizontalAngle(Double horizontalAngle) {
		this.horizontalAngle = horizontalAngle;
	}

	public Double getElevationAngle() {
		return elevationAngle;
	}

	public void setElevationAngle(Double elevationAngle) {
		this.elevationAngle = elevationAngle;
	}

	public Double getOrientationAngle() {
		return orientationAngle;
	}

	public void setOrientationAngle(Double orientationAngle) {
		this.orientationAngle = orientationAngle;
	}

}
