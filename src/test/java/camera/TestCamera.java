package camera;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.impl.CameraHost;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The camera stand-ins the tests share: one per model, each started once on a free loopback port,
 * with the SDK's camera address (CameraHost) pointed at the one asked for. The SDK keeps the
 * cameras it has found, so tests reuse these rather than start another camera with the same
 * serial number.
 */
public final class TestCamera {
    private static final Map<String, CameraStandIn> cameras = new HashMap<>();

    private TestCamera() {
    }

    public static CameraStandIn start() throws IOException {
        return start("PENTAX KP");
    }

    /** A camera that reports this model (a serial number of its own). */
    public static synchronized CameraStandIn start(String model) throws IOException {
        CameraStandIn camera = cameras.get(model);
        if (camera == null) {
            camera = new CameraStandIn(0, String.valueOf(1234567 + cameras.size()), model);
            cameras.put(model, camera);
        }
        CameraHost.setHost(camera.getHost());
        return camera;
    }

    /**
     * The SDK finds a camera of the Bluetooth models (GR III, ...) over Wi-Fi only by building its
     * device with the hidden BLE definitions; so a test finds a stand-in of its own as the Wi-Fi
     * model it starts as, and then gives it and its device the model's name.
     */
    public static void rename(CameraStandIn camera, CameraDevice device, String model) throws ReflectiveOperationException {
        camera.setProp("model", model);
        java.lang.reflect.Method setModel = device.getClass().getMethod("setModel", String.class);
        setModel.setAccessible(true);
        setModel.invoke(device, model);
    }

    /**
     * Leaves a test's camera: the SDK keeps the device it found (and one event link), so without
     * its listeners and disconnected, no later test meets this one's.
     */
    public static void leave(CameraDevice device) {
        if (device == null) return;
        for (CameraEventListener listener : device.getEventListeners()) device.removeEventListener(listener);
        device.disconnect(DeviceInterface.WLAN);
    }
}
