/*
 * Handles "storage" notifications by recording the path and storage of a newly added file on the
 * WLAN adapter, then telling each registered listener that the latest capture image changed.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UpdateLatestCaptureImage implements
        SyncTrigger.HandleCameraDirectByWebSocket {
    private static final Logger LOG = LoggerFactory
            .getLogger(UpdateLatestCaptureImage.class);

    private final ImplCameraDevice camera;
    private final ImplCameraDeviceWifiAdapter adapter;

    public UpdateLatestCaptureImage(ImplCameraDevice camera) {
        this.camera = camera;
        // The WLAN adapter is looked up once here, so it must already exist when this handler is
        // built.
        adapter = (ImplCameraDeviceWifiAdapter)camera.adapter(DeviceInterface.WLAN);
    }

    @Override
    public String getChanged() {
        return "storage";
    }

    @Override
    public void handle(BeanChanges changes) {
        // With no action, listeners are still notified. Any action other than add, or an add with
        // capture id "0", returns before notifying and keeps the stored path.
        if (changes.action != null) {
            if ("add".equals(changes.action) && !"0".equals(changes.captureId)) {
                adapter.setLatestFilePath(changes.filepath);
                adapter.setLatestStorage(changes.storage);
            }
            else {
                return;
            }
        }

        // call event
        List<CameraEventListener> listeners = camera
            .getEventListenersAsList();
        for (CameraEventListener listener : listeners) {
            listener.latestCaptureImageChanged(camera);
        }
    }
}
