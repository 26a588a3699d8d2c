/*
 * Refreshes the image list of every camera storage and, after the first successful pass, tells
 * listeners which images appeared and which captures finished. The public run() skips when
 * option.canUpdate refuses or a pass is already going, then the private run(storages) snapshots
 * the storages, calls update() and retries every second until it succeeds or the thread is
 * interrupted. update() pulls the storage list, then per available storage merges the pulled
 * images into that storage's private list and the adapter's combined list, in sorted or unsorted
 * mode per isSortMode. The snapshot is diffed by sendImageStoredEvent, whose count feeds
 * sendCaptureCompleteEvent.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.CaptureState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.StorageListImagesState;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Update the image lists of the storages, and send events according
 * to result.
 *
 */
class UpdateCameraImage implements SyncTrigger.DetectableByWebSocket, Runnable {

    private static final Logger LOG = LoggerFactory.getLogger(UpdateCameraStorage.class);
    private final ImplCameraDevice camera;
    private final ItemStorages storages;
    private final UpdateCameraStorage.Option option;
    private final ImplCameraDeviceWifiAdapter adapter;
    /**
     * One ItemImages per storage id; the sorted path reuses the cached entry across passes, while
     * the unsorted path replaces it every pass.
     */
    private final Map<String, ItemImages> images = new HashMap<>();
    private volatile boolean isRunning = false;
    /**
     * The first successful pass only fills the lists and sends no events, so images found on that
     * pass are never reported as stored.
     */
    private volatile boolean isFirst = true;
    /**
     * READING_LIST while the option pulls a list, READING_INFO while the result is merged, and
     * back to IDLE in update's finally after each storage.
     */
    private volatile UpdateState updateState = UpdateState.IDLE;
    /**
     * True selects the incremental pullImages path with sorted inserts; false selects
     * updateNotSorted, which rebuilds the lists each pass.
     */
    private volatile boolean isSortMode = true;

    public enum UpdateState {
        IDLE,
        READING_LIST,
        READING_INFO
    }

    /**
     * Create image updater.
     *
     * @param camera {@link ImplCameraDevice}.
     * @param storages {@link ItemStorages}.
     * @param option {@link UpdateCameraStorage.Option}.
     */
    public UpdateCameraImage(final ImplCameraDevice camera, final ItemStorages storages,
            final UpdateCameraStorage.Option option) {
        this.camera = camera;
        this.storages = storages;
        this.option = option;
        // The WLAN adapter must be an ImplCameraDeviceWifiAdapter, or the cast throws
        // ClassCastException at construction.
        this.adapter = (ImplCameraDeviceWifiAdapter) camera.adapter(DeviceInterface.WLAN);
    }

    /**
     * Fills the caller's empty list with the storages just pulled from the camera; if the pull
     * throws, nothing is added. With a null option the list stays as pulled.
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

    /**
     * Pull the image list of the storage, drop images which no longer exist
     * and add new images in sorted order.
     *
     * @param cs {@link ImplCameraStorage}
     * @throws RestCameraException
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void pullImages(final ImplCameraStorage cs) throws RestCameraException, IOException {
        // Marks the storage as listing before any work, so PENDING or LISTED below always follows
        // it.
        cs.setListImagesState(StorageListImagesState.LISTING);
        ItemImages is = this.images.get(cs.getId());
        // The first time a storage id is seen, an ItemImages is created, seeded with the storage's
        // current images, and cached for later passes.
        if (is == null) {
            is = this.option.createItemImages(cs.getId(),
                    cs.getImages());
            this.images.put(cs.getId(), is);
        }

        // pull images information
        try {
            this.updateState = UpdateState.READING_LIST;
            this.option.pullItemImages(is);
        } catch (final Exception ex) {
            LOG.warn("Failed to pull images", ex);
            cs.setListImagesState(StorageListImagesState.PENDING);
            throw ex;
        }
        this.updateState = UpdateState.READING_INFO;
        // Diff step: each known image is looked up in the freshly pulled list by folder and name.
        // A match is removed from the pulled list because it is already known. A known image with
        // no match is gone from the camera, so it leaves both the storage's and the adapter's
        // lists. Example: known {A, B}, pulled {B, C} drops A, consumes B, and leaves only C to
        // add.
        for (final ImplCameraImage privateImage : (List<ImplCameraImage>) (List) cs.getPrivateImages()) {
            boolean exist = false;
            final Iterator<ImplCameraImage> it = is.getData().iterator();
            while (it.hasNext()) {
                if (it.next().isSameFolderAndName(privateImage)) {
                    it.remove();
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                synchronized (cs.getPrivateImages()) {
                    cs.getPrivateImages().remove(privateImage);
                }
                synchronized (this.adapter.getPrivateImages()) {
                    this.adapter.getPrivateImages().remove(privateImage);
                }
            }
        }
        // Only new images remain here; they are taken from last to first, linked to this adapter
        // and storage, given their date-time by pullDateTime, and inserted by addWithSort into
        // both lists, each under its own lock.
        for (int i = is.getData().size(); i > 0; i--) {
            final ImplCameraImage image = (ImplCameraImage) is.getData().get(i - 1);
            image.setAdapter(this.adapter);
            image.setStorage(cs);
            is.pullDateTime(image, false);
            synchronized (cs.getPrivateImages()) {
                ImplCameraImage.addWithSort(cs.getPrivateImages(), image);
            }
            synchronized (this.adapter.getPrivateImages()) {
                ImplCameraImage.addWithSort(this.adapter.getPrivateImages(), image);
            }
        }
        // Reached only when nothing above threw.
        cs.setListImagesState(StorageListImagesState.LISTED);
    }

    /**
     * Unsorted variant: it always builds a fresh ItemImages and overwrites the cached one, then
     * replaces the storage's list instead of diffing it.
     */
    private void pullImagesNotSorted(final ImplCameraStorage cs) throws RestCameraException, IOException {
        cs.setListImagesState(StorageListImagesState.LISTING);

        // a new image list is created every time
        ItemImages is = this.option.createItemImages(cs.getId(),
                cs.getImages());
        this.images.put(cs.getId(), is);

        // pull images information
        try {
            this.updateState = UpdateState.READING_LIST;
            this.option.pullItemImages(is);
        } catch (final Exception ex) {
            LOG.warn("Failed to pull images", ex);
            cs.setListImagesState(StorageListImagesState.PENDING);
            throw ex;
        }
        this.updateState = UpdateState.READING_INFO;

        // Date-time and orientation are copied from the previous entry with the same folder and
        // name, because this path never calls pullDateTime. Images without a previous match keep
        // whatever pullItemImages gave them.
        synchronized (cs.getPrivateImages()) {
            for (final ImplCameraImage img : is.getData()) {
                for (final CameraImage privateImage : cs.getPrivateImages()) {
                    if (img.getFolderName().equals(privateImage.getFolderName())
                            && img.getName().equals(privateImage.getName())) {
                        img.setDateTime(privateImage.getDateTime());
                        img.setOrientation(privateImage.getOrientation());
                    }
                }
            }

            // The private list is rebuilt in reverse pulled order, so [x, y, z] becomes [z, y, x].
            // The adapter list is only appended to here and is rebuilt as a whole at the end of
            // updateNotSorted.
            cs.getPrivateImages().clear();
            // kind of sort desc
            for (int i = is.getData().size(); i > 0; i--) {
                final ImplCameraImage image = (ImplCameraImage) is.getData().get(i - 1);
                image.setAdapter(this.adapter);
                image.setStorage(cs);
                cs.getPrivateImages().add(image);
                this.adapter.getPrivateImages().add(image);
            }
        }
        cs.setListImagesState(StorageListImagesState.LISTED);
    }

    /**
     * Runs the same per-storage loop as update() but with pullImagesNotSorted, then replaces the
     * adapter's combined list with every storage's images.
     */
    private void updateNotSorted() throws RestCameraException, IOException {
        final List<CameraStorage> tmpCss = new ArrayList<>();
        initStorages(tmpCss);

        for (final CameraStorage tmpCs : tmpCss) {
            // A null storage or id aborts the whole pass with IOException, which run() logs and
            // retries.
            if (tmpCs == null || tmpCs.getId() == null) {
                throw new IOException("tmpCs or tmpCs.getId() is null");
            }
            // Finds by id the live storage object in the camera's list and refreshes it from the
            // pulled copy, so holders of the live object see new info.
            final ImplCameraStorage cs = (ImplCameraStorage)
                    ImplCameraStorage.getCameraStorage(this.camera.getStorages(), tmpCs.getId());
            cs.updateInfo(((ImplCameraStorage) tmpCs));
            // An unavailable storage gets zero counts and loses all its images from both lists. It
            // is marked NOT_LISTED, and no image pull is attempted for it.
            if (!cs.isAvailable()) {
                cs.setRemainingPictures(0);
                cs.setRecordableTime(0);
                for (final CameraImage image : cs.getPrivateImages()) {
                    this.adapter.getPrivateImages().remove(image);
                }
                cs.getPrivateImages().clear();
                cs.setListImagesState(StorageListImagesState.NOT_LISTED);
                continue;
            }

            // pull tmpCs information and capture information
            cs.setListImagesState(StorageListImagesState.LISTING);
            try {
                pullImagesNotSorted(cs);
            } catch (final InterruptedIOException ex) {
                cs.setListImagesState(StorageListImagesState.PENDING);
                throw ex;
            } finally {
                this.updateState = UpdateState.IDLE;
            }
        }

        // sync
        synchronized (this.adapter.getPrivateImages()) {
            this.adapter.getPrivateImages().clear();
            for (final CameraStorage tmpCs : this.camera.getStorages()) {
                this.adapter.getPrivateImages().addAll(tmpCs.getImages());
            }
        }
    }

    /**
     * Fixed key reported through SyncTrigger.DetectableByWebSocket for this updater.
     */
    @Override
    public String getChanged() {
        return "storage";
    }

    public UpdateState getUpdateState() {
        return this.updateState;
    }

    public boolean isRunning() {
        return this.isRunning;
    }

    /**
     * Entry point for a pass. isRunning is cleared only when the private run returns, and that
     * method handles IOException and RestCameraException itself through retries.
     */
    @Override
    public void run() {
        LOG.debug("Start to run " + Thread.currentThread().getId());
        // canUpdate is checked before the running flag, so a refused camera returns without
        // touching an ongoing pass's work; this path needs a non-null option.
        if (!option.canUpdate(this.camera)) {
            LOG.debug("Skip to run (canUpdate is false)");
            return;
        }
        if (this.isRunning) {
            LOG.debug("Skip to run");
            return;
        }
        this.isRunning = true;

        run(null);

        this.isRunning = false;
        LOG.debug("Finish to run " + Thread.currentThread().getId());
    }

    /**
     * Always throws; this updater is driven only through run().
     */
    @Override
    public boolean runReturningResult() {
        throw new UnsupportedOperationException("This method has been never used.");
    }

    /**
     * Send capture complete event to registered listener.
     *
     * @param count numbers of captures to be notified.
     */
    public void sendCaptureCompleteEvent(final int count) {
        List<ImplCapture> sendList = new ArrayList<>();
        synchronized (this.adapter.getCaptureList()) {
            LOG.debug("Number of captures with \"Not Complete\" is "
                    + this.adapter.getCaptureList().size());
            // An empty list returns at once, so count is ignored.
            if (this.adapter.getCaptureList().size() == 0) {
                return;
            }

            for (int i = 0; i < count; i++) {
                if (this.adapter.getCaptureList().size() > 0) {
                    ImplCapture c2 = (ImplCapture) this.adapter.getCaptureList().get(0);
                    c2.incrementNumGeneratedImages();
                    if (c2.isGeneratedAllImages()) {
                        this.adapter.getCaptureList().remove(c2);
                        sendList.add(c2);
                    }
                }
            }
        }

        for (ImplCapture c : sendList) {
            c.setState(CaptureState.COMPLETE);
            for (CameraEventListener l : this.camera.getEventListenersAsList()) {
                LOG.debug("Send CaptureComplete (" + c.getId() + ") to registered listener (" + l.hashCode() + ").");
                l.captureComplete(this.camera, c);
            }
        }
    }

    /**
     * Send image stored event for each image which is not in the old storage list.
     *
     * @param storages old storage list
     * @return numbers of images hit
     */
    public int sendImageStoredEvent(final List<CameraStorage> storages) {
        final List<CameraImage> cameraImages = new ArrayList<>();

        final List<CameraStorage> tmpCss = ImplCameraStorage.cloneStorages(this.camera.getStorages());

        for (final CameraStorage tmpCs : tmpCss) {
            final CameraStorage tmpStorage = ImplCameraStorage.getCameraStorage(storages, tmpCs.getId());
            if (tmpStorage == null) {
                continue;
            }

            LOG.debug("Number of buffered images is " + tmpStorage.getImages().size()
                    + " (" + tmpStorage.getId() + ").");

            final List<CameraImage> privateImages = ((ImplCameraStorage) tmpCs).getPrivateImages();
            synchronized (privateImages) {
                for (int i = privateImages.size() - 1; i >= 0; i--) {
                    final CameraImage image = privateImages.get(i);
                    if (!((ImplCameraStorage) tmpStorage).contain(image)) {
                        cameraImages.add(image);
                    }
                }
            }
        }

        // Listeners are called outside the private-list lock, one call per image per listener.
        for (final CameraImage ci : cameraImages) {
            for (final CameraEventListener l : this.camera.getEventListenersAsList()) {
                LOG.debug("Send ImageStored (" + ci.getName() + ") to registered listener (" + l.hashCode() + ").");
                l.imageStored(this.camera, ci);
            }
        }
        return cameraImages.size();
    }

    /**
     * set sort mode or not
     * @param isSortMode
     */
    public void setSortMode(boolean isSortMode) {
        this.isSortMode = isSortMode;
    }

    /**
     * Sorted path: each available storage gets an incremental pull through pullImages; unavailable
     * ones are emptied and skipped. The first error ends the pass, leaving later storages as they
     * were.
     */
    public void update() throws RestCameraException, IOException {
        if (!isSortMode) {
            updateNotSorted();
            return;
        }
        final List<CameraStorage> tmpCss = new ArrayList<>();
        initStorages(tmpCss);

        for (final CameraStorage tmpCs : tmpCss) {
            if (tmpCs == null || tmpCs.getId() == null) {
                throw new IOException("tmpCs or tmpCs.getId() is null");
            }
            final ImplCameraStorage cs = (ImplCameraStorage)
                    ImplCameraStorage.getCameraStorage(this.camera.getStorages(), tmpCs.getId());
            cs.updateInfo(((ImplCameraStorage) tmpCs));
            if (!cs.isAvailable()) {
                cs.setRemainingPictures(0);
                cs.setRecordableTime(0);
                for (final CameraImage image : cs.getPrivateImages()) {
                    this.adapter.getPrivateImages().remove(image);
                }
                cs.getPrivateImages().clear();
                cs.setListImagesState(StorageListImagesState.NOT_LISTED);
                continue;
            }

            // pull tmpCs information and capture information
            cs.setListImagesState(StorageListImagesState.LISTING);
            try {
                pullImages(cs);
            } catch (final InterruptedIOException ex) {
                cs.setListImagesState(StorageListImagesState.PENDING);
                throw ex;
            } finally {
                this.updateState = UpdateState.IDLE;
            }
        }
    }

    /**
     * Takes the snapshot only on the first call, and retries pass the same list on, so the diff is
     * always against the state before the first attempt.
     */
    private void run(List<CameraStorage> storages) {
        // A pending interrupt stops the retry chain here.
        if (Thread.currentThread().isInterrupted()) {
            LOG.debug("This thread is terminated by interrupted.");
            return;
        }

        if (storages == null) {
            storages = ImplCameraStorage.cloneStorages(this.camera.getStorages());
        }

        try {
            update();
        } catch (IOException | RestCameraException ex) {
            LOG.warn("Failed to update", ex);
            // Raising the interrupt flag makes the sleep throw at once and the recursive call
            // return at its first check.
            if (ex instanceof InterruptedIOException) {
                // the retry below returns at once when interrupted
                Thread.currentThread().interrupt();
            }
            // wait while for retry
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            run(storages);
            return;
        }

        // Only passes after the first send events; the stored-image count becomes the number of
        // capture images to credit.
        if (!this.isFirst) {
            sendCaptureCompleteEvent(sendImageStoredEvent(storages));
        } else {
            this.isFirst = false;
        }
    }
}
