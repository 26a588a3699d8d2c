/*
 * Runnable that waits for the camera's transfer queue to move past pendingImage, then refreshes
 * the camera images view and lets the owner process the queue. The wait applies only when this
 * activity is transferring and the queue is not empty; it polls every 100 ms and gives up after 10
 * seconds. The refresh is posted to the main thread only if MainActivity is the current activity
 * and its cameraImages tab is showing.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraTransferImage;
import com.weldevex.imagesync.MainActivity;

import java.util.List;

import tracking.AppInfo;

public final class TransferImageWaiter implements Runnable {
    public final CameraDevice cameraDevice;

    public final ImageTransfer owner;

    public final boolean isTransferringThisActivity;

    public final CameraTransferImage pendingImage;

    public TransferImageWaiter(ImageTransfer owner, CameraDevice cameraDevice,
                               boolean isTransferringThisActivity,
                               CameraTransferImage pendingImage) {
        this.owner = owner;
        this.cameraDevice = cameraDevice;
        this.isTransferringThisActivity = isTransferringThisActivity;
        this.pendingImage = pendingImage;
    }

    @Override
    public void run() {
        List<CameraTransferImage> images = cameraDevice.getTransferImages();
        CameraTransferImage image;

        if (isTransferringThisActivity && !images.isEmpty()) {
            long startTime = System.currentTimeMillis();
            image = cameraDevice.getTransferImages().get(0);

            // 先頭の画像が入れ替わるまで最大10秒待つ
            while (!images.isEmpty() && pendingImage.equals(image)) {
                images = cameraDevice.getTransferImages();

                if (!images.isEmpty()) {
                    image = cameraDevice.getTransferImages().get(0);
                }

                if (System.currentTimeMillis() - startTime > 10_000) {
                    break;
                }

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ignored) {
                }
            }
        }

        CameraDevice currentDevice = MainActivity.cameraDevice;
        // The activity name is checked before owner.activity is cast to MainActivity.
        if (AppInfo.currentActivityName.equals(MainActivity.class.getCanonicalName())) {
            if (((MainActivity) owner.activity).getCurrentTabName().equals("cameraImages")) {
                new Handler(Looper.getMainLooper()).post(
                        new androidx.constraintlayout.motion.widget.a_2(12, this, cameraDevice));
            }
        }

        // Runs whether or not the wait timed out and whether or not the refresh was posted.
        owner.processTransferImages(cameraDevice);
    }
}
