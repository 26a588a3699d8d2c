/*
 * Starts an image transfer once the camera SDK calls transferImagesNotEmptied for a device that
 * still reports images waiting. The event is first logged as a Crashlytics message, then the
 * owning ImageTransfer gets the same device through startTransfer.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import app.util.AnalyticsLogger;
import app.util.PerformanceLog;

public final class AutoTransferListener extends CameraEventListener {

    // Transfer that is started when the camera reports pending images.
    public final ImageTransfer owner;

    public AutoTransferListener(ImageTransfer owner) {
        this.owner = owner;
    }

    @Override
    public final void transferImagesNotEmptied(CameraDevice device) {
        AnalyticsLogger.logCrashlyticsMessage("[Auto Transfer] Auto transfer start.");
        int ignored = PerformanceLog.ZERO;
        owner.startTransfer(device);
    }
}
