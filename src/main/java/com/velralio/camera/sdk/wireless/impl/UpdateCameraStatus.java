/*
 * Refreshes the camera's battery state from the device. update() pulls the status item and copies
 * its battery level and battery-used values into the camera's status. run and runReturningResult
 * wrap it with a volatile isRunning flag that skips overlapping calls and log RestCameraException.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Update Camera status.
 *
 */
class UpdateCameraStatus implements SyncTrigger.DetectableByWebSocket, Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(UpdateCameraStatus.class);

    private final ImplCameraDevice camera;
    private final ItemStatus status;
    private volatile boolean isRunning = false;

    /**
     * Create camera status update.
     *
     * @param camera {@link ImplCameraDevice}
     * @param status {@link ItemStatus}
     */
    public UpdateCameraStatus(final ImplCameraDevice camera, final ItemStatus status) {
        this.camera = camera;
        this.status = status;
    }

    @Override
    public String getChanged() {
        // Fixed key reported through SyncTrigger.DetectableByWebSocket.
        return "battery";
    }

    @Override
    public void run() {
        LOG.debug("Start to run " + Thread.currentThread().getId());
        if (this.isRunning) {
            LOG.debug("Skip to run");
            return;
        }

        // isRunning is reset in finally even when the pull throws, so the next run is not skipped.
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
            // Returns false both when skipped as overlapping and when the pull fails.
            return false;
        } finally {
            this.isRunning = false;
        }
        LOG.debug("Finish to run " + Thread.currentThread().getId());
        return true;
    }

    /**
     * Both battery fields are written only after a successful pull; a failure leaves the previous
     * values untouched.
     */
    public void update() throws RestCameraException, IOException {
        this.status.pull();

        this.camera.getStatus().setBatteryLevel(this.status.getBatteryLevel());
        this.camera.getStatus().setBatteryUsed(this.status.getBatteryUsed());
    }
}
