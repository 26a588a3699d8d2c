/*
 * Keeps the camera's capture-setting list in step with a freshly pulled parameter item, either as
 * a runnable task or when a "camera" change arrives. Both entry points share one volatile flag, so
 * a call that finds a refresh already in progress returns at once. Pull failures are logged rather
 * than thrown, and runReturningResult reports false for a skip or failure and true after a
 * refresh.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UpdateCaptureSetting implements Runnable,
    SyncTrigger.DetectableByWebSocket {
    private static final Logger LOG = LoggerFactory
        .getLogger(UpdateCaptureSetting.class);

    private final ImplCameraDevice camera;
    private final ItemCaptureParams params;

    /**
     * True only while update is running; a run that sees it set skips instead of pulling a second
     * time.
     */
    private volatile boolean isRunning = false;

    public UpdateCaptureSetting(ImplCameraDevice camera,
            ItemCaptureParams params) {
        this.camera = camera;
        this.params = params;
    }

    @Override
    public String getChanged() {
        return "camera";
    }

    @Override
    public void run() {
        LOG.debug("Start to run " + Thread.currentThread().getId());

        if (isRunning) {
            LOG.debug("Skip to run");
            return;
        }

        try {
            isRunning = true;
            update();
        } catch (RestCameraException | IOException e) {
            LOG.warn("Failed to update", e);
        } finally {
            isRunning = false;
        }

        LOG.debug("Finish to run " + Thread.currentThread().getId());
    }

    @Override
    public boolean runReturningResult() {
        LOG.debug("Start to run " + Thread.currentThread().getId());

        if (isRunning) {
            LOG.debug("Skip to run");
            return false;
        }

        try {
            isRunning = true;
            update();
        } catch (RestCameraException | IOException e) {
            LOG.warn("Failed to update", e);
            return false;
        } finally {
            isRunning = false;
        }

        LOG.debug("Finish to run " + Thread.currentThread().getId());
        return true;
    }

    /**
     * Pulls first and only then swaps the list contents under the list's own monitor, so a pull
     * that throws leaves the old settings intact, and readers that also lock the list never see it
     * half cleared.
     */
    public void update() throws RestCameraException, IOException {
        params.pull();

        synchronized (camera.getCaptureSettings()) {
            camera.getCaptureSettings().clear();
            for (CaptureSetting setting : params.getSettings()) {
                camera.getCaptureSettings().add(setting);
            }
        }
    }
}
