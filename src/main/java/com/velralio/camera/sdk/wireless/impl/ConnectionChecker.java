package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks that the camera on the Wi-Fi network is still the connected one. Polled by the sync
 * trigger while connected: when the camera stops answering or another camera answers, the device
 * is disconnected over WLAN and its listeners get deviceDisconnected.
 */
class ConnectionChecker implements Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(ConnectionChecker.class);

    private final ImplCameraDevice camera;
    private final ItemCameraInfo cameraInfo;
    private volatile boolean lost = false;

    public ConnectionChecker(ImplCameraDevice camera, ItemCameraInfo cameraInfo) {
        this.camera = camera;
        this.cameraInfo = cameraInfo;
    }

    /**
     * Reads the camera's props and compares them with the device. A camera that does not answer
     * is not connected.
     */
    public boolean isConnected() {
        try {
            cameraInfo.pull();
        } catch (Exception e) {
            LOG.warn("Failed to get camera info", e);
            return false;
        }
        final boolean same = cameraInfo.isSameCameraInfo(camera.getManufacturer(), camera.getModel(),
                camera.getSerialNumber(), camera.getDeviceName());
        if (same) {
            lost = false;
        }
        return same;
    }

    @Override
    public void run() {
        if (lost || isConnected()) {
            return;
        }
        lost = true;
        LOG.info("The connection to the camera is lost");
        // The disconnect stops the polling this runs on, so it runs on its own thread.
        new Thread() {
            @Override
            public void run() {
                camera.disconnect(DeviceInterface.WLAN);
                for (CameraEventListener listener : camera.getEventListenersAsList()) {
                    listener.deviceDisconnected(camera);
                }
            }
        }.start();
    }
}
