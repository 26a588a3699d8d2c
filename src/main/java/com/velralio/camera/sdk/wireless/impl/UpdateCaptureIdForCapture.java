/*
 * Handles a "capture" change: when it carries a non-empty captureId, that id's entry is removed
 * from the adapter's shoot-action result map, and null or empty ids are ignored.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.DeviceInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handler for captureId in Capture.
 *
 */
class UpdateCaptureIdForCapture implements SyncTrigger.HandleCameraDirectByWebSocket {

    private static final Logger LOG = LoggerFactory.getLogger(UpdateCaptureIdForCapture.class);
    private final ImplCameraDeviceWifiAdapter adapter;

    /**
     * Create handler.
     *
     * @param camera {@link ImplCameraDevice}.
     */
    public UpdateCaptureIdForCapture(final ImplCameraDevice camera) {
        this.adapter = (ImplCameraDeviceWifiAdapter) camera.adapter(DeviceInterface.WLAN);
    }

    @Override
    public String getChanged() {
        // Fixed key reported through SyncTrigger.HandleCameraDirectByWebSocket.
        return "capture";
    }

    @Override
    public void handle(BeanChanges beanChanges) {
        if (beanChanges.captureId != null && !beanChanges.captureId.isEmpty()) {
            LOG.debug("KB588: websocket(capture) captureId" + beanChanges.captureId);
            this.adapter.getShootActionResultMap().remove(beanChanges.captureId);
        }
    }

}
