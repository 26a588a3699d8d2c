/*
 * Reads the camera's property endpoint and keeps its identity fields and movie-recording flag.
 * pull and pullWithShortTimeout fill the fields from one response, so getters,
 * compareFirmwareVersion and isSameCameraInfo see null values until a pull succeeds.
 * waitChangeCapturingMovie repeats pull until the movie flag reaches a wanted value.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemCameraInfo {
	private static final Logger LOG = LoggerFactory.getLogger(ItemCameraInfo.class);

	private static final String API_URL = "/v1/props";

	private static final double WAIT_CHANGING_TIMEOUT_SEC = 3.0;
	
	private String macAddress;
	private String deviceName;
	private String manufacturer;
	private String model;
	private String serialNumber;
	private String firmwareVersion;

	private volatile boolean capturingMovie;

	private boolean useCache;

	private final String baseURL;

	/**
	 * The model argument only picks the camera host for baseURL, one model using a different
	 * address from all others; the model field itself is filled by pull.
	 */
	public ItemCameraInfo(boolean useCache, String model) {

		this.useCache = useCache;
		if ("G900 SE".equals(model)) {
			baseURL = CameraHost.url("http://192.168.1.1");
		} else {
			baseURL = CameraHost.url("http://192.168.0.1");
		}
	}

	/**
	 * A manufacturer reported by the camera wins; otherwise a fixed name is used when the model is
	 * in the factory's supported set, and "UNKNOWN" for anything else.
	 */
	private String guessManufacturer(BeanProps beanProps) {
		if (beanProps.manufacturer != null) {
			return beanProps.manufacturer;
		}

		String model = beanProps.model;
		if (ImplCameraDeviceWiFiAdapterFactory.SUPPORT_CAMERA.contains(model)) {
			return "RICOH IMAGING COMPANY, LTD.";
		}

		return "UNKNOWN";
	}

	private void updateItems(BeanProps beanProps) {
		manufacturer = guessManufacturer(beanProps);
		model = beanProps.model;
		serialNumber = beanProps.serialNo;
		firmwareVersion = beanProps.firmwareVersion;
		macAddress = beanProps.macAddress;
		deviceName = beanProps.bdName;
		// Any stateMovie other than "busy", including null, clears the flag.
		if ("busy".equals(beanProps.stateMovie)) {
			capturingMovie = true;
		} else {
			capturingMovie = false;
		}
	}

	/**
	 * Compares numerically, major then minor, so with current "1.10" and argument "1.9" the majors
	 * tie and 10 > 9 gives 1; each side must be exactly major.minor, or the stored version throws
	 * IllegalStateException and the argument IllegalArgumentException, and a prior pull must have
	 * set firmwareVersion.
	 */
	public int compareFirmwareVersion(String version) {
		String currentVersion = firmwareVersion;
		String[] currentValue = currentVersion.split(Pattern.quote("."));
		if (currentValue.length != 2) {
			throw new IllegalStateException();
		}
		int currnetVersionMajor = Integer.parseInt(currentValue[0]);
		int currnetVersionMinor = Integer.parseInt(currentValue[1]);

		String[] otherValue = version.split(Pattern.quote("."));
		if (otherValue.length != 2) {
			throw new IllegalArgumentException();
		}
		int otherVersionMajor = Integer.parseInt(otherValue[0]);
		int otherVersionMinor = Integer.parseInt(otherValue[1]);

		if (currnetVersionMajor < otherVersionMajor) {
			return -1;
		} else if (currnetVersionMajor > otherVersionMajor) {
			return 1;
		}
		// major は同じ

		if (currnetVersionMinor == otherVersionMinor) {
			return 0;
		} else if (currnetVersionMinor < otherVersionMinor) {
			return -1;
		} else {
			// 1.x => 1.y(x > y)
			return 1;
		}
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public String getMACAddress() {
		return macAddress;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public boolean isCapturingMovie() {
		return capturingMovie;
	}

	/**
	 * Every argument is dereferenced, so none may be null; manufacturer and model must match
	 * exactly.
	 */
	public boolean isSameCameraInfo(String manufacturer, String model, String serialNumber, String deviceName) {
		if (!manufacturer.equals(this.manufacturer)) {
			return false;
		}

		if (!model.equals(this.model)) {
			return false;
		}

		// serial number is compared only when this camera reported one
		if (!"".equals(this.serialNumber)) {
			if (!serialNumber.equals(this.serialNumber)) {
				return false;
			}
		}

		// When both serial number and device name are empty, manufacturer and model alone decide.
		switch (model) {
		case "RICOH GR IIIx HDF":
		case "RICOH GR IIIx":
		case "RICOH GR III":
		case "RICOH GR III HDF":
			// without a serial number, fall back to comparing the device name
			if ("".equals(this.serialNumber) && !"".equals(this.deviceName)) {
				if (!deviceName.equals(this.deviceName)) {
					return false;
				}
			}
		}

		return true;
	}

	public void pull() throws RestCameraException, IOException {
		LOG.debug("pull (useCache=" + useCache + ")");
		final String url = baseURL + API_URL;
		final BeanProps beanProps;
		// A JSON parse failure becomes a RestCameraException with code -1, and any errCode other
		// than 200 throws with that code, so fields change only on a successful response.
		try {
			beanProps = RestCameraClient.getInstance().doGet(url, BeanProps.class, useCache, 7, 10);
		} catch (JSONException e) {
			throw new RestCameraException(url, -1);
		}
		if (beanProps.errCode != 200) {
			throw new RestCameraException(url, beanProps.errCode);
		}

		updateItems(beanProps);
	}

	
	public void pullWithShortTimeout() throws RestCameraException, IOException {
		LOG.debug("pull (useCache=" + useCache + ")");
		final String url = baseURL + API_URL;
		final BeanProps beanProps;
		try {
			// Differs from pull only in passing 1 instead of 7 as the fourth doGet argument.
			beanProps = RestCameraClient.getInstance().doGet(url, BeanProps.class, useCache, 1, 10);
		} catch (JSONException e) {
			throw new RestCameraException(url, -1);
		}
		if (beanProps.errCode != 200) {
			throw new RestCameraException(url, beanProps.errCode);
		}

		updateItems(beanProps);
	}

	/**
	 * Returns true at once if the cached flag already matches, else sleeps 100 ms and pulls each
	 * round until it matches or 3.0 * 1000 = 3000 ms pass; failed pulls are logged and retried,
	 * and an interrupt restores the thread's interrupt flag and returns false.
	 */
	public boolean waitChangeCapturingMovie(boolean isCapturingMovie) {
		final long startTime = System.currentTimeMillis();
		while(true) {
			if (capturingMovie == isCapturingMovie) {
				break;
			}
			if ((System.currentTimeMillis() - startTime) > (WAIT_CHANGING_TIMEOUT_SEC * 1000)) {
				LOG.warn("Exceed timeout waiting to change capturing movie(" + WAIT_CHANGING_TIMEOUT_SEC + "[sec])");
				return false;
			}
			try {
				Thread.sleep(100);
				pull();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			} catch (Exception e) {
				LOG.warn("Failed to pull");
			}
		}
		return true;
	}
}
