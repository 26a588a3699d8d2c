package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.CaptureState;
import com.velralio.camera.sdk.wireless.api.SelfTimer;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link Capture}.
 */
class ImplCapture implements Capture {
	@SuppressWarnings("unused")
	private static final Logger LOG = LoggerFactory.getLogger(ImplCapture.class);
	
	private volatile CaptureState state;
	private final CaptureMethod method;
	/**
	 * Starts at 1, so a capture counts its first shot from the moment it is created.
	 */
	private volatile int numCurrentShots = 1;
	private final int numGeneratedImages;
	private volatile int numCurrentGeneratedImages = 0;
	private volatile boolean isStopped = false;
	private volatile boolean isPaused = false;
	private volatile boolean isExposing = false;
	// creation time stamp, used as the capture ID
	private final String id = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	private volatile ImplSelfTimer selfTimer;

	/** captureId issued by the camera; null unless given to the constructor. */
	private final String captureId;

	
	/**
	 * Creates a capture with no self-timer; getSelfTimer returns null until one is given.
	 */
	public ImplCapture(CaptureState state, CaptureMethod method, int numGeneratedImages) {
		this.state = state;
		this.method = method;
		this.numGeneratedImages = numGeneratedImages;
		this.captureId = null;
	}

	public ImplCapture(CaptureState state, CaptureMethod method, int numGeneratedImages, ImplSelfTimer selfTimer) {
		this.state = state;
		this.method = method;
		this.numGeneratedImages = numGeneratedImages;
		this.selfTimer = selfTimer;
		this.captureId = null;
	}

	/**
	 * @param state
	 * @param method
	 * @param numGeneratedImages
	 * @param selfTimer
	 * @param captureId captureId issued by the camera.
	 */
	public ImplCapture(CaptureState state, CaptureMethod method, int numGeneratedImages, ImplSelfTimer selfTimer, String captureId) {
		this.state = state;
		this.method = method;
		this.numGeneratedImages = numGeneratedImages;
		this.selfTimer = selfTimer;
		this.captureId = captureId;
	}

	public String getCaptureId() {
		return captureId;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public CaptureMethod getMethod() {
		return method;
	}

	public int getNumCurrentGeneratedImages() {
		return numCurrentGeneratedImages;
	}

	@Override
	public int getNumCurrentShots() {
		return numCurrentShots;
	}

	public int getNumGeneratedImages() {
		return numGeneratedImages;
	}

	@Override
	public SelfTimer getSelfTimer() {
		return selfTimer;
	}

	@Override
	public CaptureState getState() {
		return state;
	}

	public void incrementNumGeneratedImages(){
		// Not atomic: the ++ on a volatile field can lose counts if two threads increment at once.
		numCurrentGeneratedImages++;
	}
	
	/**
	 * return current exposing state (if false, this shooting is in stopping, stopped or completed)
	 * @return isExposing
	 */	
	public boolean isExposing() {
		return isExposing;
	}

	/**
	 * Return generate the all images. It is true if number of generated images is equals number of images which should be generated. 
	 *  false otherwise.
	 * @return state
	 */
	public boolean isGeneratedAllImages(){
		// Requires an exact match; if the count goes past numGeneratedImages, this stays false.
		return numGeneratedImages == numCurrentGeneratedImages;
	}

	/**
	 * Return already paused or not.
	 * @return already paused if true, false otherwise.
	 */
	public boolean isPaused() {
		return isPaused;
	}

	/**
	 * Return if calling stop process.
	 * @return if calling stop process.
	 */
	public boolean isStopped(){
		return isStopped;
	}
	
	/**
	 * Set current exposing state
	 * @param isExposing exposing state
	 */
	public void setExposing(boolean isExposing) {
		this.isExposing = isExposing;
	}

	public void setNumCurrentShots(int numCurrentShots) {
		this.numCurrentShots = numCurrentShots;
	}

	/**
	 * Set pause flag.
	 * @param isPaused pause flag.
	 */
	public void setPaused(boolean isPaused) {
		this.isPaused = isPaused;
	}

	public void setState(CaptureState state) {
		this.state = state;
	}

	/**
	 * Set stop flag.
	 * @param isStopped stop flag.
	 */
	public void setStopped(boolean isStopped){
		this.isStopped = isStopped;
	}
}
