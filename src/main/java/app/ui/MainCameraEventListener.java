/*
 * Reacts to the camera dropping its connection while MainActivity is active. It detaches itself
 * from the device and clears the camera references held by the activity and the application. It
 * then refreshes the overlay fragment's cached camera and starts looking for devices again when
 * the app is in the foreground.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import app.util.AnalyticsLogger;
import app.util.PerformanceLog;
import deferred.ReturnDelayedTask;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.SvApplication;

public final class MainCameraEventListener extends CameraEventListener {

    public final MainActivity activity;

    public MainCameraEventListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void deviceDisconnected(CameraDevice device) {
        super.deviceDisconnected(device);
        AnalyticsLogger.logCrashlyticsMessage("[Disconnection] MainActivity.CustomEventListener deviceDisconnected()");
        int ignored = PerformanceLog.ZERO;
        // Removing itself first stops this listener from getting further events from the
        // disconnected device.
        device.removeEventListener(this);
        activity.connectedCamera = null;
        SvApplication application = activity.application;
        application.cameraDevice = null;
        application.syncSettings = null;

        // Refresh the bound fragment cached state and schedule the pending UI refresh.
        SettingsFragment fragment = activity.pendingOverlay;
        if (fragment != null) {
            // This has to come after the clearing above: fragment.camera is read again from the
            // application, so it becomes null here.
            fragment.app = (SvApplication) fragment.getActivity().getApplication();
            fragment.camera = fragment.app.cameraDevice;
            fragment.getActivity().runOnUiThread(new ReturnDelayedTask(fragment, 4));
        }

        // Restart device detection unless the app is in the background.
        if (!activity.application.inBackground) {
            activity.startDeviceDetection(activity.application);
        }
    }
}
