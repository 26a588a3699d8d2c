/*
 * Reacts to the camera it is registered on dropping its connection. It logs a crash-report
 * breadcrumb, removes itself from the camera so it handles at most one disconnect per
 * registration, and, only when the camera no longer reports a WLAN connection, posts a
 * ReturnDelayedTask with mode 2 to the fragment's activity on the UI thread.
 */
package app.ui;

import app.util.AnalyticsLogger;
import app.util.PerformanceLog;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;

import deferred.ReturnDelayedTask;

public final class CameraDisconnectListener extends CameraEventListener {
    public final CameraImagesFragment fragment;

    public CameraDisconnectListener(CameraImagesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void deviceDisconnected(CameraDevice camera) {
        super.deviceDisconnected(camera);
        AnalyticsLogger.logCrashlyticsMessage("[Disconnection] CameraImagesFragment.CameraImageDeviceEventListener deviceDisconnected()");
        int level = PerformanceLog.ZERO;
        camera.removeEventListener(this);
        if (!camera.isConnected(DeviceInterface.WLAN)) {
            fragment.getActivity().runOnUiThread(new ReturnDelayedTask(this, 2));
        }
    }
}
