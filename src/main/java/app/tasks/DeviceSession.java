package app.tasks;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;

/**
 * The application's session with the connected camera (SvApplication.syncSettings): made once when
 * a camera is first connected (CameraConnector.connect, which then resets the camera's focus
 * setting where the model needs it) and dropped when the camera disconnects
 * (MainCameraEventListener).
 */
public final class DeviceSession {

    /** Opens the camera's Bluetooth LE link, for a model that is then used over BLE alone. */
    public static void start(CameraDevice camera) {
        if (!camera.isConnected(DeviceInterface.BLE)) {
            camera.connect(DeviceInterface.BLE);
        }
    }
}
