package camera;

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
}
