/*
 * Brings the camera's storage list in line with the device. update() pulls the storages, lets the
 * Option adjust them, then reconciles them with camera.getStorages through UtilSyncList using
 * callbacks that match by id, refresh matched storages and disable vanished ones. run and
 * runReturningResult guard update with a volatile isRunning flag and log RestCameraException. The
 * nested Option class holds the default per-model hooks that UpdateCameraImage also calls.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Update the storage list of the camera.
 *
 */
class UpdateCameraStorage implements SyncTrigger.DetectableByWebSocket, Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(UpdateCameraStorage.class);
    private final ImplCameraDevice camera;
    private final ItemStorages storages;
    private final Option option;
    private final ImplCameraDeviceWifiAdapter adapter;
    private final Map<String, ItemImages> images = new HashMap<>();
    private volatile boolean isRunning = false;
    private volatile boolean isFirst = true;

    /**
     * Create storage updater.
     *
     * @param camera {@link ImplCameraDevice}.
     * @param storages {@link ItemStorages}.
     * @param option {@link Option}.
     */
    public UpdateCameraStorage(
            final ImplCameraDevice camera, final ItemStorages storages, final Option option) {
        this.camera = camera;
        this.storages = storages;
        this.option = option;
        this.adapter = (ImplCameraDeviceWifiAdapter) camera.adapter(DeviceInterface.WLAN);
    }

    /**
     * Fills the caller's empty list with the pulled storages; a null option leaves the list as
     * pulled.
     */
    private void initStorages(final List<CameraStorage> tmpCss) throws RestCameraException, IOException {
        // get camera storage list information
        this.storages.pull();
        for (final ImplCameraStorage s : this.storages.getData()) {
            tmpCss.add(s);
        }

        if (this.option != null) {
            // lets the option adjust the list
            this.option.modifyStorage(tmpCss);
        }
    }

    private void update() throws RestCameraException, IOException {
        final List<CameraStorage> newStorages = new ArrayList<>();
        initStorages(newStorages);
        // The callbacks tell UtilSyncList that two storages are the same when their ids are equal.
        // They also say what to do with an old storage left without a new match, and how a matched
        // old storage takes the new data.
        UtilSyncList.updateList(newStorages, this.camera.getStorages(), CameraStorage.class,
                new UtilSyncList.InnerLogic() {

                    @Override
                    public <T> boolean isSame(T n, T o) {
                        ImplCameraStorage cs1 = (ImplCameraStorage) n;
                        ImplCameraStorage cs2 = (ImplCameraStorage) o;
                        return cs1.getId().equals(cs2.getId());
                    }

                    @Override
                    public <T> void remove(List<T> o, T v) {
                        // This callback leaves list o as it is. Instead it marks the vanished
                        // storage unavailable, zeroes its counts and clears its images under that
                        // list's lock, so code holding the object sees an empty, unavailable
                        // storage.
                        ImplCameraStorage cs2 = (ImplCameraStorage) v;
                        cs2.setAvailable(false);
                        cs2.setRemainingPictures(0);
                        cs2.setRecordableTime(0);
                        synchronized (cs2.getPrivateImages()) {
                            cs2.getPrivateImages().clear();
                        }
                    }

                    @Override
                    public <T> void update(T n, T o) {
                        ((ImplCameraStorage) o).updateInfo((ImplCameraStorage) n);
                    }
                });
    }

    @Override
    public String getChanged() {
        // Fixed key reported through SyncTrigger.DetectableByWebSocket.
        return "camera";
    }

    public Option getOption() {
        return this.option;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    @Override
    public void run() {
        LOG.debug("Start to run " + Thread.currentThread().getId());
        if (this.isRunning) {
            LOG.debug("Skip to run");
            return;
        }

        // isRunning is reset in finally, so a failed pull never blocks later runs.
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
            // False covers both a skipped overlapping call and a failed pull.
            return false;
        } finally {
            this.isRunning = false;
        }
        LOG.debug("Finish to run " + Thread.currentThread().getId());
        return true;
    }

    /**
     * Default hooks per model; the methods are public and non-final, so a subclass can replace any
     * of them.
     */
    public static class Option {

        final String model;

        public Option(final String model) {
            this.model = model;
        }

        public boolean canUpdate(final ImplCameraDevice camera) {
            // By default an update is always allowed.
            return true;
        }

        public ItemImages createItemImages(final String storageId, final List<CameraImage> images) {
            // Builds an ItemImages with a null first argument, the date pattern shown (no zone),
            // the storage's current images as its seed, and this model.
            return new ItemImages(null,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    images,
                    this.model);
        }

        /**
         * By default the pulled storage list is used unchanged.
         */
        public void modifyStorage(final List<CameraStorage> storages) {
        }

        public void pullItemImages(final ItemImages is) throws RestCameraException, IOException {
            // The default lists images without date-time; the sorted path of UpdateCameraImage
            // later calls pullDateTime for each new image.
            is.pullWithoutDateTime();
        }
    }
}
