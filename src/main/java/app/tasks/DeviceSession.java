package app.tasks;

/**
 * The application's session with the connected camera (SvApplication.syncSettings): made once when
 * a camera is first connected (CameraConnector.connect, which then resets the camera's focus
 * setting where the model needs it) and dropped when the camera disconnects
 * (MainCameraEventListener).
 */
public final class DeviceSession {
}
