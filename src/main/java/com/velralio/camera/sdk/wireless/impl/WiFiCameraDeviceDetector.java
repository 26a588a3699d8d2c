/*
 * Identifies the camera reachable over Wi-Fi by pulling its info, first with an empty host and
 * then with a fixed fallback host if no model came back. Models outside the supported set are
 * rejected. An already known CameraDevice is returned when it equals the new candidate or shares
 * its device name; otherwise the fresh candidate is returned.
 */
package com.velralio.camera.sdk.wireless.impl;

import android.content.Context;

import com.velralio.camera.sdk.wireless.api.CameraDevice;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WiFiCameraDeviceDetector {

    private static final Logger LOG = LoggerFactory
        .getLogger(WiFiCameraDeviceDetector.class);

    /**
     * Detects the connected camera and returns a cached CameraDevice when one matches.
     *
     * @param context
     *            context
     * @param cdList
     *            List of available CameraDevice.
     * @return CameraDevice candidate to establish a connection, or null if the model is unsupported.
     *
     */
    public CameraDevice detect(Context context, List<CameraDevice> cdList) {
        ItemCameraInfo cameraInfo = null;

        try {
            cameraInfo = new ItemCameraInfo(false, "");
            // Failures are only logged; a missing model after this attempt leads to the fallback
            // below.
            cameraInfo.pullWithShortTimeout();
        } catch (Exception e) {
            LOG.warn("Failed to camera info");
        }

        // Retried with the fixed host only when the first pull yielded no model.
        if (cameraInfo.getModel() == null) {
            try {
                final String DEFAULT_HOST = "G900 SE";
                cameraInfo = new ItemCameraInfo(false, DEFAULT_HOST);
                cameraInfo.pullWithShortTimeout();
            } catch (Exception e) {
                LOG.warn("Failed to camera info");
            }
        }

        // Models absent from the supported set end detection with null.
        if (!ImplCameraDeviceWiFiAdapterFactory.SUPPORT_CAMERA
            .contains(cameraInfo.getModel())) {
            LOG.info(cameraInfo.getModel() + " is unsupported");
            return null;
        }

        CameraDevice candidate = new ImplCameraDevice(
            cameraInfo.getManufacturer(),
            cameraInfo.getModel(),
            cameraInfo.getSerialNumber(),
            cameraInfo.getFirmwareVersion(),
            context,
            cameraInfo.getDeviceName()
        );

        // Cached devices win over the fresh candidate, matched by equals or else by equal non-null
        // device name, so callers keep using the same instance.
        for (CameraDevice cd : cdList) {
            if (cd.equals(candidate)) {
                LOG.debug("Return cached camera device");
                return cd;
            }

            if (((ImplCameraDevice)cd).getDeviceName() != null &&
                ((ImplCameraDevice)cd).getDeviceName().equals(((ImplCameraDevice)candidate).getDeviceName())) {
                LOG.debug("Return cached camera device");
                return cd;
            }
        }

        return candidate;
    }

    /**
     * Return the Device Name.
     *
     * @param camera Target CameraDevice
     * @return Device Name
     */
    public String getDevName(CameraDevice camera) {
        // Assumes the device is an ImplCameraDevice, as every device built by detect is.
        return ((ImplCameraDevice)camera).getDeviceName();
    }

}
