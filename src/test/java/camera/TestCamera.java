package camera;

import com.velralio.camera.sdk.wireless.impl.CameraHost;

import java.io.IOException;

/**
 * The camera stand-in the tests share: started once on a free loopback port, with the SDK's
 * camera address (CameraHost) pointed at it. The SDK keeps the cameras it has found, so tests
 * reuse this one rather than start another camera with the same serial number.
 */
public final class TestCamera {
    private static CameraStandIn camera;

    private TestCamera() {
    }

    public static synchronized CameraStandIn start() throws IOException {
        if (camera == null) {
            camera = new CameraStandIn(0);
        }
        CameraHost.setHost(camera.getHost());
        return camera;
    }
}
