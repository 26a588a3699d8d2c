/*
 * Refreshes the camera's settings list from the device. update() pulls the parameters and, only if
 * that succeeds, replaces the contents of the camera's settings list with the pulled settings. run
 * and runReturningResult wrap update with a volatile isRunning flag that skips overlapping calls
 * and logs RestCameraException.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;

import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Update Camera's setting information.
 *
 */
class UpdateCameraSetting implements SyncTrigger.DetectableByWebSocket, Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(UpdateCameraSetting.class);

    private final ImplCameraDevice camera;
    private final ItemCameraParams params;
    private volatile boolean isRunning = false;

    /**
     * Create camera setting updater.
     *
     * @param camera {@link ImplCameraDevice}
     * @param params {@link ItemCameraParams}
     */
    public UpdateCameraSetting(final ImplCameraDevice camera, final ItemCameraParams params) {
        this.camera = camera;
        this.params = params;
    }

    /**
     * Fixed key reported through SyncTrigger.DetectableByWebSocket.
     */
    @Override
    public String getChanged() {
        return "camera";
    }

    @Override
    public void run() {
        LOG.debug("Start to run " + Thread.currentThread().getId());
        if (this.isRunning) {
            LOG.debug("Skip to run");
            return;
        }

        // The flag is cleared in finally, so a failed pull does not block later runs.
        try {
            this.isRunning = true;
            update();
        } catch (RestCameraException | IOException e) {
            LOG.warn("Failed to update", e);
        } finally {
            this.isRunning = false;
        }
        LOG.debug("Finish to run " + Thread.currentThread().getId());
    }

    @Override
    public boolean runReturningResult() {
        LOG.debug("Start to run " + Thread.currentThread().getId());
        if (this.isRunning) {
            LOG.debug("Skip to run");
            return false;
        }

        try {
            this.isRunning = true;
            update();
        } catch (RestCameraException | IOException ex) {
            LOG.warn("Failed to update", ex);
            // False means either that another run was in progress or that the pull failed; true
            // only when update finished.
            return false;
        } finally {
            this.isRunning = false;
        }
        LOG.debug("Finish to run " + Thread.currentThread().getId());
        return true;
    }

    public void update() throws RestCameraException, IOException {
        this.params.pull();
        // The pull comes first, so when it throws, the clear is never reached and the previous
        // settings stay in place.
        synchronized (this.camera.getCameraSettings()) {
            this.camera.getCameraSettings().clear();
            for (final CameraDeviceSetting cdd : this.params.getSettings()) {
                this.camera.getCameraSettings().add(cdd);
            }
        }
    }
}
