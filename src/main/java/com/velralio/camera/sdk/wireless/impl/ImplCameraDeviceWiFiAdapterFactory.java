/*
 * Builds the per-model WLAN adapter for a camera device. create reads the device's model string
 * and picks four model-specific pieces: a capture option with flags and endpoints, a
 * storage-update option that adjusts how storages and images are listed, an additional check, and
 * a sync mode. It then hands all four to a new ImplCameraDeviceWifiAdapter. Each choice is an
 * exact string match against the MODEL_ constants, so an unlisted or null model falls through to
 * plain default objects. Several capture options work out how many files one still shot produces.
 * They use the still format reported by the device's storages and, on dual-slot models, the
 * DualCardSlotsMode setting read from the device at call time.
 */
package com.velralio.camera.sdk.wireless.impl;

import java.io.IOException;

import android.content.Context;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.StorageListImagesState;
import com.velralio.camera.sdk.wireless.api.StoragePermission;
import com.velralio.camera.sdk.wireless.api.StorageType;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.DualCardSlotsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Factory of adapters for WiFi-API
 */
class ImplCameraDeviceWiFiAdapterFactory {
    /* constant */
    static final String MODEL_GRII = "GR II";
    static final String MODEL_K1 = "PENTAX K-1";
    static final String MODEL_KS2 = "PENTAX K-S2";
    static final String MODEL_K1_MARK2 = "PENTAX K-1 Mark II";
    static final String MODEL_KP = "PENTAX KP";
    static final String MODEL_K70 = "PENTAX K-70";
    static final String MODEL_KF = "PENTAX KF";
    static final String MODEL_WGM2 = "RICOH WG-M2";
    static final String MODEL_GRIII = "RICOH GR III";
    static final String MODEL_GRIIIx = "RICOH GR IIIx";
    static final String MODEL_G900SE = "G900 SE";
    static final String MODEL_K3_MARK3 = "PENTAX K-3 Mark III";
    static final String MODEL_K3_MARK3_MC = "PENTAX K-3 Mark III Monochrome";

    private static final Logger LOG = LoggerFactory.getLogger(ImplCameraDeviceWiFiAdapterFactory.class);

    /**
     * Lists every MODEL_ constant declared above, 13 in all, and is filled once in the static
     * block below.
     */
    static final List<String> SUPPORT_CAMERA = new ArrayList<>();
    /**
     * Holds MODEL_GRIII, MODEL_GRIIIx, MODEL_K3_MARK3 and MODEL_K3_MARK3_MC, set once in the
     * second static block.
     */
    static final List<String> SUPPORT_MODEL_XS_SIZE;

    static {
        SUPPORT_CAMERA.add(MODEL_GRII);
        SUPPORT_CAMERA.add(MODEL_K1);
        SUPPORT_CAMERA.add(MODEL_K70);
        SUPPORT_CAMERA.add(MODEL_KF);
        SUPPORT_CAMERA.add(MODEL_KP);
        SUPPORT_CAMERA.add(MODEL_WGM2);
        SUPPORT_CAMERA.add(MODEL_KS2);
        SUPPORT_CAMERA.add(MODEL_K1_MARK2);
        SUPPORT_CAMERA.add(MODEL_GRIII);
        SUPPORT_CAMERA.add(MODEL_GRIIIx);
        SUPPORT_CAMERA.add(MODEL_G900SE);
        SUPPORT_CAMERA.add(MODEL_K3_MARK3);
        SUPPORT_CAMERA.add(MODEL_K3_MARK3_MC);
    }

    static {
        SUPPORT_MODEL_XS_SIZE = new ArrayList<String>();
        SUPPORT_MODEL_XS_SIZE.add(ImplCameraDeviceWiFiAdapterFactory.MODEL_GRIII);
        SUPPORT_MODEL_XS_SIZE.add(ImplCameraDeviceWiFiAdapterFactory.MODEL_GRIIIx);
        SUPPORT_MODEL_XS_SIZE.add(ImplCameraDeviceWiFiAdapterFactory.MODEL_K3_MARK3);
        SUPPORT_MODEL_XS_SIZE.add(ImplCameraDeviceWiFiAdapterFactory.MODEL_K3_MARK3_MC);
    }

    /**
     * The class has only static members and is never instantiated.
     */
    private ImplCameraDeviceWiFiAdapterFactory() {

    }

    /**
     * Each of the four helpers depends only on the model string, so their order does not matter.
     * The device itself is passed straight through to the adapter.
     */
    static ImplCameraDeviceWifiAdapter create(Context context, ImplCameraDevice device) {
        String model = device.getModel();
        final ActionCapture.Option adapterNameResource = createOption(model);
        final UpdateCameraStorage.Option rule = createAdditionalRule(model);
        LOG.debug("create Adapter for " + device.getModel());

        final ImplCameraDeviceWifiAdapter.AdditionalCheck check = createAdditionalCheck(model);

        final ImplCameraDeviceWifiAdapter.SYNC_MODE syncMode = getSyncMode(model);

        return new ImplCameraDeviceWifiAdapter(context, device, adapterNameResource, rule, check, syncMode);
    }

    /**
     * Only MODEL_GRII gets an overriding isLocked. Two models get the flags (false, true) and all
     * others (false, false), with the flags' meaning defined by AdditionalCheck.
     */
    private static ImplCameraDeviceWifiAdapter.AdditionalCheck createAdditionalCheck(final String model) {

        if (MODEL_GRII.equals(model)) {
            return new ImplCameraDeviceWifiAdapter.AdditionalCheck(true, true) {
                @Override
                public boolean isLocked(List<CameraStorage> storages) {
                    CameraStorage sd1 = ImplCameraStorage.getCameraStorage(storages, "sd1");
                    CameraStorage in = ImplCameraStorage.getCameraStorage(storages, "in");
                    // An available sd1 counts as locked unless its permission is exactly
                    // READ_WRITE. For example, an available sd1 with UNKNOWN permission is locked,
                    // while an unavailable sd1 is not, whatever its permission.
                    return sd1.isAvailable() && sd1.getPermission() != StoragePermission.READ_WRITE;
                }
            };
        } else if (MODEL_WGM2.equals(model) || MODEL_G900SE.equals(model)) {
            return new ImplCameraDeviceWifiAdapter.AdditionalCheck(false, true);

        } else {
            return new ImplCameraDeviceWifiAdapter.AdditionalCheck(false, false);

        }
    }

    /**
     * The overrides come in three kinds. canUpdate allows a refresh only when updateCameraInfo
     * succeeds and no movie is being captured. modifyStorage patches the storage list after it is
     * read. pullItemImages and createItemImages change how image items are fetched and which date
     * pattern parses their timestamps.
     */
    private static UpdateCameraStorage.Option createAdditionalRule(final String model) {
        if (MODEL_WGM2.equals(model) || MODEL_G900SE.equals(model)) {
            return new UpdateCameraStorage.Option(model) {

                @Override
                public boolean canUpdate(ImplCameraDevice device) {
                    // The cast requires the device's WLAN adapter to be an
                    // ImplCameraDeviceWifiAdapter.
                    ImplCameraDeviceWifiAdapter adapter = (ImplCameraDeviceWifiAdapter) device.adapter(DeviceInterface.WLAN);

                    // Available to update list of camera storage
                    if (!adapter.updateCameraInfo()) {
                        return false;
                    }
                    // Unavailable to update list of camera storage while capturing movie
                    if (adapter.isCapturingMovie()) {
                        return false;
                    }
                    return true;
                }

                // The list is changed in place, and each missing storage is appended with
                // availability false, permission UNKNOWN and state NOT_LISTED. A list that already
                // holds both "in" and "sd1" is left unchanged.
                @Override
                public void modifyStorage(List<CameraStorage> storages) {
                    /*
                     * "in" does not exist when Auction camera gets storage
                     * information. Add information of "in" from creating data.
                     */
                    CameraStorage in = ImplCameraStorage.getCameraStorage(storages, "in");
                    CameraStorage sd1 = ImplCameraStorage.getCameraStorage(storages, "sd1");
                    if (in == null) {
                        in = new ImplCameraStorage("in", false, 0, 0, StoragePermission.UNKNOWN,
                                StorageType.FIXED_RAM, true, false);
                        ((ImplCameraStorage) in).setListImagesState(StorageListImagesState.NOT_LISTED);
                        storages.add(in);
                    }
                    /*
                     * "sd1" does not exist when Auction camera gets storage
                     * information. Add information of "sd1" from creating data.
                     */
                    if (sd1 == null) {
                        sd1 = new ImplCameraStorage("sd1", false, 0, 0, StoragePermission.UNKNOWN,
                                StorageType.REMOVABLE_RAM, false, false);
                        ((ImplCameraStorage) sd1).setListImagesState(StorageListImagesState.NOT_LISTED);
                        storages.add(sd1);

                        /*
                         * Overwrite to Read Write on storage of "in" when
                         * Auction camera gets storage information. "in" cannot
                         * be deleted.
                         */
                        if (in != null) {
                            ((ImplCameraStorage) in).setPermission(StoragePermission.READ_WRITE);
                        }
                    }
                }
            };
        } else if (MODEL_GRII.equals(model)) {
            return new UpdateCameraStorage.Option(model) {
                @Override
                public void modifyStorage(List<CameraStorage> storages) {
                    CameraStorage sd1 = ImplCameraStorage.getCameraStorage(storages, "sd1");

                    // When sd1 is available, the internal storage becomes unavailable, not a
                    // writing target and of UNKNOWN permission, which leaves sd1 as the only
                    // usable storage. When sd1 is unavailable, "in" is kept as reported.
                    if (sd1.isAvailable()) {
                        CameraStorage in = ImplCameraStorage.getCameraStorage(storages, "in");

                        // set internal to read/write non-connect status
                        ((ImplCameraStorage) in).setAvailable(false);
                        ((ImplCameraStorage) in).setWritingTarget(false);
                        ((ImplCameraStorage) in).setPermission(StoragePermission.UNKNOWN);
                    }
                }

                @Override
                public void pullItemImages(ItemImages itemImages) throws RestCameraException, IOException {
                    // Replaces the base pull with the variant that skips date-time data, passing
                    // 3000 through.
                    itemImages.pullWithoutDateTime(3000);
                }
            };
        } else if (MODEL_K1.equals(model) || MODEL_K1_MARK2.equals(model)) {
            return new UpdateCameraStorage.Option(model) {
                @Override
                public ItemImages createItemImages(final String storageName, final List<CameraImage> previousImageList) {
                    // Keeps the storage name and parses timestamps such as "2020-01-31T12:05:00"
                    // with the ISO-style pattern.
                    return new ItemImages(storageName, "yyyy-MM-dd'T'HH:mm:ss", previousImageList, model);
                }
            };
        } else if (MODEL_KP.equals(model)) {
            return new UpdateCameraStorage.Option(model) {
                @Override
                public boolean canUpdate(ImplCameraDevice device) {
                    ImplCameraDeviceWifiAdapter adapter = (ImplCameraDeviceWifiAdapter) device.adapter(DeviceInterface.WLAN);

                    // Available to update list of camera storage
                    if (!adapter.updateCameraInfo()) {
                        return false;
                    }
                    // Unavailable to update list of camera storage while capturing movie
                    if (adapter.isCapturingMovie()) {
                        return false;
                    }
                    return true;
                }
                @Override
                public ItemImages createItemImages(final String storageName, final List<CameraImage> previousImageList) {
                    // Shares the movie and camera-info gate used above, but builds items with a
                    // null storage name.
                    return new ItemImages(null, "yyyy-MM-dd'T'HH:mm:ss", previousImageList, model);
                }
            };
        } else if (MODEL_KS2.equals(model)) {
            return new UpdateCameraStorage.Option(model) {
                @Override
                public ItemImages createItemImages(final String storageName, final List<CameraImage> previousImageList) {
                    // Uses a colon-separated pattern with a two-digit year, so "20:01:31:12:05:00"
                    // parses, and like MODEL_KP it passes a null storage name.
                    return new ItemImages(null, "yy:MM:dd:HH:mm:ss", previousImageList, model);
                }
            };
        } else if (MODEL_GRIII.equals(model) || MODEL_GRIIIx.equals(model)
                || MODEL_K3_MARK3.equals(model) || MODEL_K3_MARK3_MC.equals(model)) {
            // Combines all three kinds of override: the movie and camera-info gate, the date-free
            // pull, and a per-model choice of storage name.
            return new UpdateCameraStorage.Option(model) {
                @Override
                public boolean canUpdate(ImplCameraDevice device) {
                    ImplCameraDeviceWifiAdapter adapter = (ImplCameraDeviceWifiAdapter) device.adapter(DeviceInterface.WLAN);

                    // Available to update list of camera storage
                    if (!adapter.updateCameraInfo()) {
                        return false;
                    }
                    // Unavailable to update list of camera storage while capturing movie
                    if (adapter.isCapturingMovie()) {
                        return false;
                    }
                    return true;
                }

                @Override
                public void pullItemImages(ItemImages itemImages) throws RestCameraException, IOException {
                    itemImages.pullWithoutDateTime(3000);
                }

                @Override
                public ItemImages createItemImages(final String storageName, final List<CameraImage> previousImageList) {
                    /*
                     * PENTAX K-3 Mark III SD2 mode is share mode.
                     * Need to call listImages API with 'share=true' for getting thumbnails image
                     */
                    if (MODEL_K3_MARK3.equals(model) || MODEL_K3_MARK3_MC.equals(model)) {
                        return new ItemImages(storageName, "yyyy-MM-dd'T'HH:mm:ss", previousImageList, model);
                    } else {
                        return new ItemImages(null, "yyyy-MM-dd'T'HH:mm:ss", previousImageList, model);
                    }
                }
            };
        } else {
            // Has no overrides, so all behaviour comes from the UpdateCameraStorage.Option base
            // class.
            return new UpdateCameraStorage.Option(model) {

            };
        }
    }

    /**
     * The eight constructor flags vary by model and are read by ActionCapture.Option itself.
     * Several branches also set endpoint paths for focus, movie, bulb or compose. Most branches
     * override getNumGeneratedStillImages to report how many files one still shot is expected to
     * produce.
     */
    static ActionCapture.Option createOption(final String model) {
        if (MODEL_WGM2.equals(model)) {
            return new ActionCapture.Option(true, false, true, false, true, false, true, false);
        } else if (MODEL_GRII.equals(model)) {
            ActionCapture.Option adapterName = new ActionCapture.Option(true, true, false, true, false, true, false,
                    false) {

                @Override
                public int getNumGeneratedStillImages(CameraDevice device) {
                    // A format of "jpegdng" yields 2, and any other format yields 1, including
                    // null when no storage reports one.
                    return "jpegdng".equals(getStillFormatOnStorage(device)) ? 2: 1;
                }
            };

            // Focus requests go to the lock path, and both plain stills and stills with focus send
            // the same af=camera query.
            adapterName.setFocusURL("/v1/lens/focus/lock");
            adapterName.setStillQuery("af=camera");
            adapterName.setStillWithFocusQuery("af=camera");
            return adapterName;
        } else if (MODEL_K70.equals(model) || MODEL_KS2.equals(model) || MODEL_KF.equals(model)) {
            return new ActionCapture.Option(true, true, false, true, false, false, false, false) {

                @Override
                public int getNumGeneratedStillImages(CameraDevice device) {
                    final String format = getStillFormatOnStorage(device);
                    // Only the two raw formats count as 2; for example "rawpef" gives 2 and a null
                    // format gives 1.
                    return "rawpef".equals(format) || "rawdng".equals(format) ? 2 : 1;
                }
            };
        } else if (MODEL_K1.equals(model) || MODEL_K1_MARK2.equals(model)) {
            return new ActionCapture.Option(true, true, false, true, false, false, false, false) {

                @Override
                public int getNumGeneratedStillImages(CameraDevice device) {
                    String format = getStillFormatOnStorage(device);

                    // The slot mode is read from the device on every call, so the count follows
                    // the setting at that moment. Because Arrays.asList is backed by the array,
                    // whatever the call stores in the list is seen through sets[0].
                    CameraDeviceSetting[] sets = new CameraDeviceSetting[] { new DualCardSlotsMode() };
                    device.getCameraDeviceSettings(Arrays.asList(sets));
                    // SEPARATE_RAW_JPEG gives 2 for any format. SAVE_TO_BOTH gives 4 for rawpef or
                    // rawdng and 2 otherwise. SEQUENTIAL_USE gives 2 for raw and 1 otherwise. Any
                    // other mode gives 1.
                    if (DualCardSlotsMode.SEPARATE_RAW_JPEG.equals(sets[0])) {
                        return  2;
                    } else if (DualCardSlotsMode.SAVE_TO_BOTH.equals(sets[0])) {
                        return "rawpef".equals(format) || "rawdng".equals(format) ? 4 : 2;
                    } else if (DualCardSlotsMode.SEQUENTIAL_USE.equals(sets[0])) {
                        return "rawpef".equals(format) || "rawdng".equals(format) ? 2 : 1;
                    } else {
                        return 1;
                    }
                }
            };

        } else if (MODEL_KP.equals(model)) {
            final ActionCapture.Option adapterName = new ActionCapture.Option(true, true, true, true, false, false, true, false) {

                @Override
                public int getNumGeneratedStillImages(CameraDevice device) {
                    final String format = getStillFormatOnStorage(device);
                    return "rawpef".equals(format) || "rawdng".equals(format) ? 2 : 1;
                }
            };
            // Movie and bulb start and stop all point at the same shoot path.
            adapterName.setStartMovieURL("/v1/camera/shoot");
            adapterName.setStopMovieURL("/v1/camera/shoot");
            adapterName.setStartBulbURL("/v1/camera/shoot");
            adapterName.setStopBulbURL("/v1/camera/shoot");

            return adapterName;
        } else if (MODEL_GRIII.equals(model) || MODEL_GRIIIx.equals(model)) {
            ActionCapture.Option adapterName = new ActionCapture.Option(true, true, true, true, false, true, true, true) {

                @Override
                public int getNumGeneratedStillImages(CameraDevice device) {
                    // Only "rawdng" counts as 2 here, so "rawpef" gives 1 on these models.
                    return "rawdng".equals(getStillFormatOnStorage(device)) ? 2 : 1;
                }
            };
            adapterName.setStartMovieURL("/v1/camera/shoot");
            adapterName.setStopMovieURL("/v1/camera/shoot");
            adapterName.setStartBulbURL("/v1/camera/shoot");
            adapterName.setStopBulbURL("/v1/camera/shoot");
            // A compose path is set only for this branch and the MODEL_K3_MARK3 branch.
            adapterName.setComposeURL("/v1/camera/shoot/compose");
            return adapterName;
        } else if (MODEL_G900SE.equals(model)) {
            // No method override, so the base image count applies, as for MODEL_WGM2 and the
            // default branch.
            return new ActionCapture.Option(true, true, true, true, true, false, false, false);
        } else if (MODEL_K3_MARK3.equals(model) || MODEL_K3_MARK3_MC.equals(model)) {
            ActionCapture.Option adapterName = new ActionCapture.Option(true, true, true, true, false, false, true, false) {

                @Override
                public int getNumGeneratedStillImages(CameraDevice device) {
                    // Uses the same slot-mode table as the MODEL_K1 branch, reading
                    // DualCardSlotsMode at each call.
                    String format = getStillFormatOnStorage(device);

                    CameraDeviceSetting[] sets = new CameraDeviceSetting[] { new DualCardSlotsMode() };
                    device.getCameraDeviceSettings(Arrays.asList(sets));
                    if (DualCardSlotsMode.SEPARATE_RAW_JPEG.equals(sets[0])) {
                        return  2;
                    } else if (DualCardSlotsMode.SAVE_TO_BOTH.equals(sets[0])) {
                        return "rawpef".equals(format) || "rawdng".equals(format) ? 4 : 2;
                    } else if (DualCardSlotsMode.SEQUENTIAL_USE.equals(sets[0])) {
                        return "rawpef".equals(format) || "rawdng".equals(format) ? 2 : 1;
                    } else {
                        return 1;
                    }
                }
            };
            adapterName.setStartMovieURL("/v1/camera/shoot");
            adapterName.setStopMovieURL("/v1/camera/shoot");
            adapterName.setStartBulbURL("/v1/camera/shoot");
            adapterName.setStopBulbURL("/v1/camera/shoot");
            // Endpoint setup matches the MODEL_GRIII branch: one shoot path for movie and bulb,
            // plus the compose path.
            adapterName.setComposeURL("/v1/camera/shoot/compose");

            return adapterName;
        } else {
            // Covers every model not matched above, including a null model, since the constant's
            // equals returns false for null.
            return new ActionCapture.Option(true, true, false, true, false, false, false, false);
        }
    }

    /**
     * Keeps the last non-null format found, so when two storages report formats the later one in
     * getStorages order wins. Returns null when the list is empty or no storage reports a format.
     * The double cast does not check elements, so any element that is not an ImplCameraStorage
     * throws ClassCastException during iteration.
     */
    private static String getStillFormatOnStorage(CameraDevice device) {
        String format = null;
        for (ImplCameraStorage storage : (List<ImplCameraStorage>) (List) device.getStorages()) {
            if (storage.getFormat() != null) {
                format = storage.getFormat();
            }
        }
        return format;
    }

    /**
     * WEBSOCKET goes to the same two models that get the storage-patching rule and the (false,
     * true) check, and every other model polls.
     */
    private static ImplCameraDeviceWifiAdapter.SYNC_MODE getSyncMode(String model) {
        if (MODEL_WGM2.equals(model) || MODEL_G900SE.equals(model)) {
            return ImplCameraDeviceWifiAdapter.SYNC_MODE.WEBSOCKET;
        } else {
            return ImplCameraDeviceWifiAdapter.SYNC_MODE.POLLING;
        }
    }
}
