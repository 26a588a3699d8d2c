/*
 * Waits after a camera transfer for the head of the camera's transfer queue to move past the image
 * just handled. It then refreshes the shown count and calls the controller's transferImageAuto to
 * go on. It shares the controller's mActivity and _view, and because it sleeps it has to run off
 * the main thread, posting only the view update back to it.
 */
package com.weldevex.imagesync;

import android.os.Handler;
import android.os.Looper;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraTransferImage;
import com.weldevex.imagesync.eventlistener.LifecycleListener;

import java.util.ArrayList;
import java.util.List;

        class CameraImagesControllerClosure
        implements Runnable {
    final CameraImagesController controller;
        final boolean result;
        final CameraTransferImage transferImage;
        final CameraDevice camera;

        CameraImagesControllerClosure(CameraImagesController controller, final CameraDevice camera, final boolean result, final CameraTransferImage transferImage) {
            this.controller = controller;
            this.camera = camera;
            this.result = result;
            this.transferImage = transferImage;
        }

    public void run() {
        List<CameraTransferImage> images = new ArrayList<>(camera.getTransferImages());
        if (result && !images.isEmpty()) {
            long timeTaken = System.currentTimeMillis();
            CameraTransferImage currentTransferImage = images.get(0);
            // wait up to 10 seconds until the head of the transfer queue changes
            while (!images.isEmpty() && transferImage.equals(currentTransferImage)) {
                // Each pass takes a fresh copy of the queue and sleeps 100 ms, so there are at
                // most about 100 polls. The loop also stops when the queue empties, and an
                // interrupted sleep is ignored.
                images = new ArrayList<>(camera.getTransferImages());
                if (!images.isEmpty()) {
                    currentTransferImage = images.get(0);
                }
                if (System.currentTimeMillis() - timeTaken > 10000) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {
                }
            }
        }
        // The cast is reached only once the activity name matches MainActivity, and the count is
        // read when the posted lambda runs on the main thread.
        if (LifecycleListener.getCurrentActivityName().equals(MainActivity.NAME) && ((MainActivity) controller.mActivity).getCurrentTabTag().equals("cameraImages")) {
            new Handler(Looper.getMainLooper()).post(() -> controller._view.updateTransferCount(camera.getTransferImages().size()));
        }
        controller.transferImageAuto(camera);
    }
}
