/*
 * Keeps the WLAN adapter's list of images awaiting transfer in step with "transfer" notifications.
 * Entries are matched by index and storage through getTarget. An add or an untransferred state
 * creates an entry if none exists, and a transferred state or a delete removes one. Format drops
 * every entry of one storage, or of all storages. Deleted and formatted entries are also
 * terminated asynchronously. When the list goes from empty to non-empty, listeners are told.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.CameraTransferImage;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UpdateTransfer implements
    SyncTrigger.HandleCameraDirectByWebSocket {

    private static final Logger LOG = LoggerFactory
        .getLogger(UpdateTransfer.class);

    private final ImplCameraDevice camera;

    public UpdateTransfer(ImplCameraDevice camera) {
        this.camera = camera;
    }

    @Override
    public String getChanged() {
        return "transfer";
    }

    @Override
    public void handle(BeanChanges changes) {
        CameraDeviceAdapter adapter = camera
            .adapter(DeviceInterface.WLAN);
        // Without a WLAN adapter there is no list to maintain, so the notification is ignored.
        if (adapter == null) {
            return;
        }

        ImplCameraDeviceWifiAdapter implAdapter = (ImplCameraDeviceWifiAdapter)adapter;
        List<CameraTransferImage> images = implAdapter
            .getPrivateTransferImages();

        String storage = changes.storage;
        int index = changes.index;

        // Compared with the final size: 0 before and 1 after an add notifies listeners, while 3
        // before and 4 after does not.
        int preSize = images.size();

        LOG.info("**dev-transfer WS: action="
            + changes.action + ", storage=" + storage + ", filepath="
            + changes.filepath + ", state=" + changes.state);

        if ("add".equals(changes.action)) {
            // Adds for files in any state other than untransferred are not tracked and return
            // before the listener check.
            if (!"untransferred".equals(changes.state)) {
                return;
            }

            // Repeated notifications for the same index and storage leave a single entry.
            CameraTransferImage target = getTarget(storage, index, images);
            if (target != null) {
                LOG.info("**dev-transfer Added image has already added");
                return;
            }

            ImplCameraTransferImage image = new ImplCameraTransferImage(
                changes.index,
                changes.filepath,
                changes.size,
                storage,
                "yyyy-MM-dd'T'HH:mm:ss",
                camera.getModel()
            );
            // Each new entry is bound to the WLAN adapter before it joins the list.
            image.setAdapter(camera.adapter(DeviceInterface.WLAN));
            images.add(image);
            LOG.info("**dev-transfer Add to list");
        } else if ("state".equals(changes.action)) {
            // A state change back to untransferred re-creates the entry exactly as an add would.
            if ("untransferred".equals(changes.state)) {
                CameraTransferImage target = getTarget(storage, index, images);
                if (target != null) {
                    LOG.info("**dev-transfer Added image has already added");
                    return;
                }

                ImplCameraTransferImage image = new ImplCameraTransferImage(
                    changes.index,
                    changes.filepath,
                    changes.size,
                    storage,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    camera.getModel()
                );
                image.setAdapter(camera.adapter(DeviceInterface.WLAN));
                images.add(image);
                LOG.info("**dev-transfer Add to list");
            } else if ("transferred".equals(changes.state)) {
                CameraTransferImage target = getTarget(storage, index, images);
                if (target == null) {
                    LOG.info("**dev-transfer Deleted image has already deleted");
                    return;
                }

                // Entries that became transferred leave the list without terminateAsync, unlike
                // delete and format.
                images.remove(target);
                LOG.info("**dev-transfer Removed from list");
            }
        }
        else if ("delete".equals(changes.action)) {
            CameraTransferImage target = getTarget(storage, index, images);
            if (target == null) {
                LOG.info("**dev-transfer Deleted image has already deleted");
                return;
            }

            ((ImplCameraTransferImage)target).terminateAsync();
            images.remove(target);
            LOG.info("**dev-transfer Removed from list");
        }
        else if ("format".equals(changes.action)) {
            // A non-empty storage limits the format to entries stored there. A null or empty
            // storage terminates every entry and then clears the list.
            if (storage != null && !storage.isEmpty()) {
                for (CameraTransferImage image : images) {
                    if (((ImplCameraTransferImage)image).getStoredStorage().equals(storage)) {
                        ((ImplCameraTransferImage) image).terminateAsync();
                        images.remove(image);
                    }
                }
                LOG.info("**dev-transfer Removed all in " + storage);
            }
            else {
                for (CameraTransferImage image : images) {
                    ((ImplCameraTransferImage) image).terminateAsync();
                }
                images.clear();
                LOG.info("**dev-transfer Removed all");
            }
        }

        if (preSize == 0 && images.size() > 0) {

            List<CameraEventListener> listeners = camera
                .getEventListenersAsList();
            for (CameraEventListener listener : listeners) {
                listener.transferImagesNotEmptied(camera);
            }
        }
    }

    /**
     * Returns the first entry with the given index whose stored storage equals storage, or null if
     * none matches. A null storage accepts any storage, so index 5 with storage null matches the
     * first index-5 entry anywhere in the list.
     */
    private CameraTransferImage getTarget(String storage, int index, List<CameraTransferImage> images) {
        CameraTransferImage target = null;
        for (CameraTransferImage image : images) {
            ImplCameraTransferImage imageBody = (ImplCameraTransferImage)image;
            if (imageBody.getIndex() == index) {
                if (storage == null || imageBody.getStoredStorage().equals(storage)) {
                    target = image;
                    break;
                }
            }
        }

        return target;
    }
}
