/*
 * Handles camera disconnection: it logs a message, unregisters itself from that camera and clears
 * the application's stored camera device.
 */
package app.util;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.weldevex.imagesync.SvApplication;

public final class DisconnectListener extends CameraEventListener {

    public final SvApplication app;

    public DisconnectListener(SvApplication app) {
        super();
        this.app = app;
    }

    @Override
    public final void deviceDisconnected(CameraDevice camera) {
        super.deviceDisconnected(camera);
        AnalyticsLogger.logCrashlyticsMessage("[Disconnection] BleUtils.ConnectBleTask.CameraEventListener deviceDisconnected()");
        camera.removeEventListener(this);
        // Clearing this field marks the application as having no connected camera.
        this.app.cameraDevice = null;
    }

}
