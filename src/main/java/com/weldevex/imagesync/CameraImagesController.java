/*
 * Lists the images on a connected camera, records each one as a Photo row under a composite ID,
 * and copies selected or camera-reserved images to device storage while showing progress on each
 * thumbnail. Listing goes through updateCameraImageList, which picks readable storages and polls
 * until the camera reports them listed. LoadImages instead pages through the camera list 50 images
 * at a time, using the size of mUuidList as its cursor. A transfer writes through
 * CustomImageDataStream into a temp file under the app files directory; its success callback then
 * copies the file to the shared Pictures or Movies folder and fills in the Photo row. Automatic
 * transfer starts from camera events that set _autoTransfering, and transferImageAuto then saves
 * one reserved image per step, starting itself again on a new thread after each completion.
 * mUuidList, the static view holder and the volatile transfer flags are shared between the UI
 * thread, the threads this class starts and SDK callbacks.
 */
package com.weldevex.imagesync;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.CameraTransferImage;
import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.ImageDataStream;
import com.velralio.camera.sdk.wireless.api.ImageFormat;
import com.velralio.camera.sdk.wireless.api.ImageType;
import com.velralio.camera.sdk.wireless.api.StorageListImagesState;
import com.velralio.camera.sdk.wireless.api.StoragePermission;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.db.SvAppSharedPreferences;
import com.weldevex.imagesync.entity.Photo;
import com.weldevex.imagesync.eventlistener.LifecycleListener;
import com.weldevex.imagesync.eventlistener.TransferCompleteListener;
import com.weldevex.imagesync.util.CameraModelUtil;
import com.weldevex.imagesync.util.FileUtils;
import com.weldevex.imagesync.util.LogUtil;
import com.weldevex.imagesync.view.CameraImagesView;
import com.weldevex.imagesync.view.CameraImagesViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * setActivity and setView must be called before the loading and transfer methods, because those
 * dereference mActivity and _view without checking for null.
 */
public class CameraImagesController {
    /**
     * Text shown in a thumbnail's progress label when a transfer has finished; it is also set
     * directly when an image already has a local file.
     */
    static final String TRANSFER_COMPLETED_TEXT = "100%";
    private static final String CAMERA_MODEL_NAME_WGM2 = "RICOH WG-M2";
    /**
     * UUID of the image whose CustomImageDataStream was created last; setViewHolder compares
     * against it, so only the row for the image being transferred can take over progress display.
     */
    private static String mUuidSub;
    /**
     * Static, so the inner stream callbacks and setViewHolder share one holder; progress is drawn
     * on it only while its thumbnail tag equals the transferring UUID.
     */
    private static CameraImagesViewHolder mViewHolder;
    /**
     * Thumbnail alpha while a transfer runs (half transparent); THUMB_ALPHA_OFF restores full
     * opacity once the transfer reaches 100%.
     */
    private static final float THUMB_ALPHA_ON = 0.5f;
    private static final float THUMB_ALPHA_OFF = 1f;
    /**
     * Tag of the camera images tab; phase changes are posted only when MainActivity is the current
     * activity and this tab is selected.
     */
    private static final String TAB_CAMERA_IMAGES = "cameraImages";
    CameraImagesView _view;
    Activity mActivity;
    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private LoadImageCallBack callBack;
    private CameraDevice mCameraDevice;
    private CustomImageDataStream mCustomImageDataStream;
    private SvAppDatabase mDb;
    private SvApplication mSvApplication;
    /**
     * IDs of the camera images seen since the last full refresh. Its size is the paging cursor in
     * LoadImages, and it decides which Photo rows removeInvalidPhoto keeps. Writes are made under
     * the view's transfer image lock.
     */
    private List<String> mUuidList = new ArrayList<>();
    private AtomicLong mFileSize;
    /**
     * Caches name + date + folder to the full ID, so a movie's file size, which may need a partial
     * download, is fetched only once per key.
     */
    private Map<String, String> mUuidMap = new HashMap<>();
    private CustomCameraImageEventListener mCustomCameraImageEventListener = new CustomCameraImageEventListener();
    private AutoTransferListener _autoTransferListener = new AutoTransferListener();
    /**
     * Set when an automatic transfer check was skipped or stopped early; a later
     * latestCaptureImageChanged event then calls checkAutoImageTransfer again.
     */
    private volatile boolean _isCheckAutoTransferIncomplete = false;
    /**
     * True from the moment checkAutoImageTransfer starts a run until transferImageAuto finds
     * nothing left, or until a save step clears it.
     */
    private volatile boolean _autoTransfering = false;
    /**
     * Records that the current run switched a Bluetooth LE connection to WLAN; it is cleared when
     * the run ends.
     */
    private volatile boolean _connectedByBluetooth = false;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setView(CameraImagesView view) {
        this._view = view;
    }

    /**
     * Registers the shared auto-transfer listener only if no listener of type AutoTransferListener
     * is on the camera yet, so repeated calls never add a second one. Any instance of that type
     * counts, not just this controller's.
     */
    public void addAutoTransferListenerTo(CameraDevice camera) {
        CameraEventListener[] eventListeners = camera.getEventListeners();
        if (eventListeners != null) {
            for (CameraEventListener listener : eventListeners) {
                if (listener instanceof CameraImagesController.AutoTransferListener) {
                    return;
                }
            }
        }
        LogUtil.write("CameraImagesController.addAutoTransferListenerTo() - add event listener.");
        camera.addEventListener(_autoTransferListener);
    }

    /**
     * Applies the same type-based guard to the listener that retries incomplete auto-transfer
     * checks.
     */
    private void addCameraEventListenerTo(CameraDevice camera) {
        CameraEventListener[] eventListeners = camera.getEventListeners();
        for (CameraEventListener listener : eventListeners) {
            if (listener instanceof CustomCameraImageEventListener) {
                return;
            }
        }
        LogUtil.write("CameraImagesController.addCameraEventListenerTo() - add event listener.");
        camera.addEventListener(mCustomCameraImageEventListener);
    }

    /**
     * Rebuilds the displayed list from a full storage refresh, resets the ID list so that
     * LoadImages paging starts again at index 0, and groups the images by folder after dropping
     * the formats hidden by preferences. It can block for about a minute per storage while
     * updateCameraImageList polls the camera.
     */
    public Map<String, List<CameraImage>> getImages() {
        LogUtil.write("CameraImagesController.getImages() - start.");
        // The device is read from the application on every call, so a device replaced there is
        // picked up here.
        mSvApplication = (SvApplication) mActivity.getApplication();
        mCameraDevice = mSvApplication.getCameraDevice();
        addEventListenerIfNeed(mCameraDevice);
        // 表示リスト更新
        List<CameraImage> cameraImages = new ArrayList<>(updateCameraImageList());
        mSvApplication.setCameraImageList(cameraImages);

        // Cleared under the same lock that guards the other writes to this list.
        synchronized (_view.getTransferImageLock()) {
            mUuidList.clear(); // 表示リスト更新時にクリア
        }
        SvAppSharedPreferences sharedPreferences =
                new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, mActivity);
        boolean shouldExcludeRaw = sharedPreferences.getBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_RAW_IMAGE_DISPLAY);
        boolean shouldExcludeVideo = sharedPreferences.getBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_VIDEO_DISPLAY);
        // LinkedHashMap keeps the folders in the order in which their first image appears in the
        // camera list.
        Map<String, List<CameraImage>> images = new LinkedHashMap<>();
        for (CameraImage image : cameraImages) {
            ImageFormat format = image.getFormat();
            // A true flag hides the format: the raw flag skips PEF and DNG, and the video flag
            // skips AVI, MOV and MP4. Every other format is always kept.
            if ((shouldExcludeRaw && (format.equals(ImageFormat.PEF) || format.equals(ImageFormat.DNG)))
                    || (shouldExcludeVideo && (format.equals(ImageFormat.AVI) || format.equals(ImageFormat.MOV) || format.equals(ImageFormat.MP4)))) {
                continue;
            }
            String folderName = image.getFolderName();
            LogUtil.write("CameraImagesController.getImages() - add map folderName : " + folderName + ", image : " + image.getName());
            addMap(images, folderName, image);
        }
        LogUtil.write("CameraImagesController.getImages() - done.");
        return images;
    }

    /**
     * Builds the image's composite ID, makes sure a Photo row exists for it (saving a camera
     * thumbnail when the row is new), and returns the row. The ID is name + formatted date +
     * folder + size, so IMG_0001.JPG in folder 100_A with size 0 gives IMG_0001.JPG, then the date
     * text, then 100_A0.
     */
    public Photo createUUID(CameraImage cameraImage) {
        // Info is fetched before any of the getters below are read.
        cameraImage.retrieveInfo();
        String filename = cameraImage.getName();
        Date captureDate = cameraImage.getDateTime();
        // Images without a date fall back to a fixed Date, so the ID stays stable; getCaptureDate
        // uses the same constructor arguments, which keeps the IDs from both paths equal.
        if (captureDate == null) {
            captureDate = new Date(1,1,1,1,1);
        }
        // kk is the 1–24 hour field, so midnight formats as 24; LoadImages uses the same pattern
        // through getStringCaptureDate.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss", Locale.getDefault());
        String date = dateFormat.format(captureDate);
        long size = 0;
        String storageId = cameraImage.getStorage().getId();
        String folderName = cameraImage.getFolderName();
        // Only MOV and AVI add a real size, and only when the model label is not the WG_M2 label;
        // every other image uses 0, which keeps the ID identical to the one LoadImages builds.
        if (cameraImage.getFormat().equals(ImageFormat.MOV) || cameraImage.getFormat().equals(ImageFormat.AVI)) {
            mSvApplication = (SvApplication) mActivity.getApplication();
            if (!mSvApplication.getCameraDevice().getModel().equals(CameraModel.WG_M2.getLabel())) {
                size = getFileSize(cameraImage);
            }
        }
        String uuid = filename + date + folderName + size;
        // Adding the ID keeps this row safe from removeInvalidPhoto and moves the LoadImages
        // cursor forward.
        if (!mUuidList.contains(uuid)) {
            synchronized (_view.getTransferImageLock()) {
                mUuidList.add(uuid);
            }
        }

        mDb = SvAppDatabase.getSvAppDatabase(mActivity);
        Photo photo = mDb.photoDao().getPhoto(uuid);
        // New rows start with null file, thumbnail and view paths, and the camera thumbnail is
        // saved straight away.
        if (photo == null) {
            photo = new Photo(uuid, filename, captureDate, size, 0, null, null, null, null, storageId, folderName);
            mDb.photoDao().insertPhotos(photo);
            FileUtils.saveCameraThumbnail(mActivity, mDb, cameraImage, photo);
        } else {
            // 2つのSDカードにある場合はステータスを変更
            if (photo.getStorageId().equals("sd1") && storageId.equals("sd2")
                    || photo.getStorageId().equals("sd2") && storageId.equals("sd1")) {
                // An image seen on sd1 and later on sd2, or the other way round, is marked as
                // present on both cards, in both the returned object and the database.
                photo.setStorageId("sd1_sd2");
                mDb.photoDao().updateStorageId("sd1_sd2", uuid);

            } else if (photo.getStorageId().equals("")) {
                photo.setStorageId(storageId);
                mDb.photoDao().updateStorageId(storageId, uuid);
            }
        }
        return photo;
    }

    /**
     * Deletes the Photo rows, together with their camera thumbnail and view files, for images that
     * are not in mUuidList and were never saved locally (null file path). Rows with a file path
     * are kept even after the image leaves the camera. This relies on mUuidList being complete: if
     * the list is empty, every unsaved row is removed. It returns early when no earlier load has
     * opened the database.
     */
    public void removeInvalidPhoto() {
        if (mDb == null || mDb.photoDao() == null) {
            LogUtil.write("CameraImagesController.removeInvalidPhoto() - mDb or photoDao is null");
            return;
        }
        List<Photo> photos = mDb.photoDao().getAll();
        for (Photo photo : photos) {
            if (!mUuidList.contains(photo.getUuid()) && photo.getFilePath() == null) {
                String cameraThumbnailPath = photo.getCameraThumbnailPath();
                if (cameraThumbnailPath != null) {
                    LogUtil.write("CameraImagesController.removeInvalidPhoto() - remove file path : " + cameraThumbnailPath);
                    File file = new File(cameraThumbnailPath);
                    FileUtils.delete(file);
                }
                String viewPath = photo.getViewPath();
                if (viewPath != null) {
                    LogUtil.write("CameraImagesController.removeInvalidPhoto() - remove view path : " + viewPath);
                    File file = new File(viewPath);
                    FileUtils.delete(file);
                }
                LogUtil.write("CameraImagesController.removeInvalidPhoto() - remove photo " + photo.getFileName());
                mDb.photoDao().deletePhoto(photo.getUuid());
            }
        }
    }

    /**
     * Drops the map entries whose ID value is not in the given list; keys are collected first, so
     * the map is not changed while it is being iterated.
     */
    private void removeInvalidUUID(Map<String, String> uuids, List<String> uuidList) {
        List<String> removeList = new ArrayList<>();
        for (Map.Entry<String, String> entry : uuids.entrySet()) {
            if (!uuidList.contains(entry.getValue())) {
                removeList.add(entry.getKey());
            }
        }
        for (String remove : removeList) {
            LogUtil.write("CameraImagesController.removeInvalidUUID() - remove uuid : " + remove);
            uuids.remove(remove);
        }
    }

    /**
     * Uses the same fixed fallback as createUUID for images without a date, so the IDs from both
     * paths agree.
     */
    private Date getCaptureDate(CameraImage cameraImage) {
        Date captureDate = cameraImage.getDateTime();
        if (captureDate == null) {
            captureDate = new Date(1, 1, 1, 1,  1);
        }
        return captureDate;
    }

    /**
     * Loads the next page of at most 50 images, starting at the index equal to mUuidList.size(),
     * records their IDs and Photo rows, and returns that page grouped by folder. For example, with
     * 120 distinct images, two calls leave 100 IDs in the list, so the third call covers indices
     * 100 to 119. Returns an empty map when the task is cancelled or the camera is connected over
     * Bluetooth LE.
     */
    public Map<String, List<CameraImage>> LoadImages(AsyncTask task) {
        LogUtil.write("CameraImagesController.LoadImages() - start.");
        mSvApplication = (SvApplication) mActivity.getApplication();
        if (mSvApplication == null) {
            LogUtil.write("CameraImagesController.LoadImages() - Application is null.");
            throw new NullPointerException("Application is null.");
        }
        mCameraDevice = mSvApplication.getCameraDevice();
        addEventListenerIfNeed(mCameraDevice);
        mDb = SvAppDatabase.getSvAppDatabase(mActivity);

        if (task.isCancelled() || mCameraDevice.isConnected(DeviceInterface.BLE)) {
            return new HashMap<>();
        }

        // get image list from camera
        mCameraDevice.updateImages();
        LogUtil.write("CameraDevice.getImages() - start.");
        List<CameraImage> cameraImages = new ArrayList<>(mCameraDevice.getImages());
        LogUtil.write("CameraDevice.getImages() - done: " + cameraImages.size() +  " images");
        // Replaces the cached list that acquireCameraImageTransfer searches first.
        mSvApplication.setCameraImageList(cameraImages);
        Map<String, List<CameraImage>> images = new LinkedHashMap<>();
        try {
            // 1回あたり最大50件を処理する
            int start = mUuidList.size();
            // Stops early at the end of the camera list or on cancel; with 30 images and a cursor
            // of 0, it runs i = 0 to 29.
            for (int i = start; i < start + 50; i++) {
                if (task.isCancelled() || i >= cameraImages.size()) {
                    break;
                }

                CameraImage cameraImage = cameraImages.get(i);
                // A null entry adds no ID, so the next page starts one index earlier and handles
                // again an image whose ID is already present.
                if (cameraImage == null) {
                    LogUtil.write("CameraImagesController.LoadImages() - CameraImage is null.");
                    continue;
                }
                cameraImage.retrieveInfo();
                String filename = cameraImage.getName();
                String folderName = cameraImage.getFolderName();
                Date captureDate = getCaptureDate(cameraImage);
                String date = getStringCaptureDate(captureDate);
                long size = 0;
                String uuid = "";
                // The cache key leaves out the size, so a movie's size lookup, which can download
                // data, runs once per name, date and folder.
                String key = filename + date + folderName;
                if (mUuidMap.containsKey(key)) {
                    uuid = mUuidMap.get(key);
                } else {
                    // Sizes are worked out the same way as in createUUID, so both methods build
                    // the same ID for the same image.
                    switch (cameraImage.getFormat()) {
                        case MOV:
                        case AVI:
                            if (!mCameraDevice.getModel().equals(CameraModel.WG_M2.getLabel())) {
                                LogUtil.write("CameraImagesController.LoadImages() - get file size - start: " + filename);
                                size = getFileSize(cameraImage);
                                LogUtil.write("CameraImagesController.LoadImages() - get file size - done: " + size + "bytes.");
                            }
                            break;
                        default:
                            break;
                    }
                    uuid = filename + date + folderName + size;
                    mUuidMap.put(key, uuid);
                }
                LogUtil.write("CameraImagesController.LoadImages() - create uuid : " + uuid);
                // The same image on both cards yields one ID, which is added only once.
                synchronized (_view.getTransferImageLock()) {
                    if (!mUuidList.contains(uuid)) {
                        mUuidList.add(uuid);
                    }
                }

                LogUtil.write("CameraImagesController.LoadImages() - add map folderName : " + folderName + ", image : " + cameraImage.getName());
                addMap(images, folderName, cameraImage);

                Photo photo = mDb.photoDao().getPhoto(uuid);
                CameraStorage cameraStorage = cameraImage.getStorage();
                // An image without storage info is still listed, but no Photo row is created or
                // updated for it here.
                if (cameraStorage == null) {
                    LogUtil.write("CameraImagesController.LoadImages() - camera storage is null: " + filename);
                } else if (photo == null) {
                    photo = new Photo(uuid, filename, captureDate, size, 0, null, null, null, null, cameraStorage.getId(), folderName);
                    LogUtil.write("CameraImagesController.LoadImages() - insert photos uuid : " + uuid + ", filename : " + filename);
                    mDb.photoDao().insertPhotos(photo);
                } else {
                    // 2つのSDカードにある場合はステータスを変更
                    if (photo.getStorageId().equals("sd1") && cameraStorage.getId().equals("sd2")
                            || photo.getStorageId().equals("sd2") && cameraStorage.getId().equals("sd1")) {
                        // Merges sd1 and sd2 the way createUUID does, but only in the database;
                        // the local photo object is not used afterwards.
                        mDb.photoDao().updateStorageId("sd1_sd2", uuid);
                    } else if (photo.getStorageId().equals("")) {
                        mDb.photoDao().updateStorageId(cameraStorage.getId(), uuid);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure is logged with its stack trace and rethrown, so the calling task sees
            // it.
            LogUtil.write("CameraImagesController.LoadImages() - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
            for (StackTraceElement stbuf: e.getStackTrace()) {
                LogUtil.write(stbuf.toString());
            }
            throw e;
        }
        LogUtil.write("CameraImagesController.LoadImages() - done.");
        return images;
    }

    /**
     * Appends to the folder's list, creating the list on first use; map order is fixed by the
     * first put for each folder.
     */
    private static void addMap(Map<String, List<CameraImage>> map, String folderName, CameraImage cameraImage) {
        List<CameraImage> images = map.get(folderName);
        if (images == null) {
            images = new ArrayList<>();
        }
        images.add(cameraImage);
        map.put(folderName, images);
    }

    /**
     * Removes the image from its folder list if it is there; a list left empty stays in the map.
     */
    private static void removeMap(Map<String, List<CameraImage>> map, String folderName, CameraImage cameraImage) {
        List<CameraImage> images = map.get(folderName);
        if (images != null && images.contains(cameraImage)) {
            images.remove(cameraImage);
            map.put(folderName, images);
        }
    }

    /**
     * Returns the path of the app-private Temp directory with a trailing slash, creating the
     * directory if needed; a failure to create it is only logged, and the path is still returned.
     */
    private String createDirectory() {
        String saveDir = "Temp";
        saveDir = mActivity.getFilesDir().getPath() + "/" + saveDir + "/";
        File tempfile = new File(saveDir);
        try {
            if (!tempfile.exists()) {
                tempfile.mkdirs();
            }
        } catch (Throwable e) {
            LogUtil.write("CameraImagesController.createDirectory - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
            for (StackTraceElement stbuf: e.getStackTrace()) {
                LogUtil.write(stbuf.toString());
            }
        }
        return saveDir;
    }

    /**
     * Starts an asynchronous download of one image into a temp file and passes completion to the
     * listener through CustomImageDataStream. A non-null filePath means a local copy already
     * exists, so no data is requested: the label is set to 100% and the listener gets false on the
     * main thread. Each early exit, and any exception, clears _autoTransfering and sets
     * _isCheckAutoTransferIncomplete.
     */
    public void saveImageToExStorage(
            CameraImage cameraImage,
            String uuid,
            String filePath,
            boolean isResize,
            CameraImagesViewHolder viewHolder,
            final TransferCompleteListener listener) {
        LogUtil.write("CameraImagesController.saveImageToExStorage() - start.");
        String saveDir = createDirectory();
        // Both names point to the same Temp directory, so the stream writes the very file at
        // filepath that the success callback later copies.
        String externalDir = saveDir;
        String filename = cameraImage.getName();
        // xsファイルのファイル名からxsを除外
        if (Pattern.compile("\\?xs").matcher(filename).find()) {
            filename = filename.replace("?xs","");
        }
        // Keeps only the last path element, so DCIM/100_A/IMG_0001.JPG becomes IMG_0001.JPG.
        filename = baseFileName(filename);
        String filepath = saveDir + filename;
        String firmwareVersion = "";
        if (mCameraDevice != null) {
            firmwareVersion = mCameraDevice.getFirmwareVersion();
        }

        // Replaces the static holder, so this transfer's progress is drawn on the given row;
        // automatic transfer passes null, leaving rows to be bound later through setViewHolder.
        mViewHolder = viewHolder;
        if (mViewHolder != null) {
            mProgressBar = mViewHolder.mProgressBar;
            mProgressText = mViewHolder.mProgressText;
        }
        if (filePath != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                mProgressText.setText(TRANSFER_COMPLETED_TEXT);
                listener.transferComplete(false);
            });
            _autoTransfering = false;
            _isCheckAutoTransferIncomplete = true;
            return;
        }

        // The final copy goes to external storage, so the download does not start unless that
        // storage is mounted.
        if (!isExternalStorageWritable()) {
            LogUtil.write("CameraImagesController.saveImageToExStorage() - storage is not writable.");
            _autoTransfering = false;
            _isCheckAutoTransferIncomplete = true;
            return;
        }

        OutputStream os = null;
        try {
            File externalMediaFile = new File(externalDir, filename);
            os = new FileOutputStream(externalMediaFile);
            // OTHER makes the error callback clear the Photo's file path on failure.
            mCustomImageDataStream = new CustomImageDataStream(os, uuid, cameraImage, filepath, THUMBNAIL_TYPE.OTHER, isResize, firmwareVersion, listener);
            LogUtil.write("CameraImage.getDataAsync() - start.");
            // A resized request fetches the extra-small variant, but only for JPEG; every other
            // format downloads its full data even when isResize is true.
            if (isResize && cameraImage.getFormat().equals(ImageFormat.JPEG)) {
                cameraImage.getExtraSmallDataAsync(mCustomImageDataStream);
            } else {
                cameraImage.getDataAsync(mCustomImageDataStream);
            }
        } catch (Throwable e) {
            _autoTransfering = false;
            _isCheckAutoTransferIncomplete = true;
            // The callbacks may never run on this path, so the stream is closed here.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            LogUtil.write("CameraImagesController.saveImageToExStorage() - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
            for (StackTraceElement stbuf: e.getStackTrace()) {
                LogUtil.write(stbuf.toString());
            }
        }
    }

    /**
     * File.getName strips any directory part from the camera name.
     */
    private static String baseFileName(String name) {
        return new File(name).getName();
    }

    /**
     * Copies the camera thumbnail into Photo/App Thumbnail under the app files directory and
     * stores the copy's path on the row. Nothing is copied when the row has no camera thumbnail
     * path. The file name inside that directory comes from FileUtils.checkFileName.
     */
    private void saveAppThumbnail(CameraImage cameraImage, Photo photo) {
        String filename = baseFileName(cameraImage.getName());
        String filePath = photo.getCameraThumbnailPath();
        String saveDir = "/Photo/App Thumbnail/";
        saveDir = mActivity.getFilesDir().getPath() + saveDir;
        File dstDir = new File(saveDir);
        try {
            if (!dstDir.exists()) {
                dstDir.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (filePath != null) {
            File sourceFile = new File(filePath);
            saveDir = saveDir + FileUtils.checkFileName(filename, saveDir);
            File destinationFile = new File(saveDir);
            FileUtils.copy(sourceFile, destinationFile);
            mDb.photoDao().updateAppThumbnailPath(saveDir, photo.getUuid());
        }
    }

    /**
     * True only for MEDIA_MOUNTED; any other state, including a read-only mount, returns false.
     */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same yyyy/MM/dd kk:mm:ss pattern as createUUID; a null date maps to a fixed
     * placeholder label.
     */
    public String getStringCaptureDate(Date date) {
        String captureDate;
        if (date != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss", Locale.getDefault());
            captureDate = dateFormat.format(date);
        } else {
            // captureDateが取得できないものがあるため、そのための処理
            captureDate = "不明";
        }
        return captureDate;
    }

    /**
     * Registers both camera listeners when a device is present; each helper skips a listener type
     * that is already registered.
     */
    private void addEventListenerIfNeed(CameraDevice mCameraDevice) {
        if (mCameraDevice != null){
            addAutoTransferListenerTo(mCameraDevice);
            addCameraEventListenerTo(mCameraDevice);
        }
    }

    /**
     * Returns the live list itself, so callers see every later change made here.
     */
    public List<String> getUuidList() {
        return mUuidList;
    }

    /**
     * Cancels only a manual transfer; while an automatic run is active, the current stream keeps
     * running.
     */
    public void cancelTransfer() {
        if (!_autoTransfering && mCustomImageDataStream != null) {
            mCustomImageDataStream.cancel();
        }
    }

    /**
     * One step of the automatic loop. While the camera still reserves images and the run is
     * active, it picks the first image in storage, folder and name order, finds its Photo row and
     * starts the download, whose completion listener calls this method again on a new thread.
     * Reaching an empty list, or finding _autoTransfering cleared, resets both flags; failing to
     * find a Photo marks the check incomplete.
     */
    final void transferImageAuto(CameraDevice camera) {
        List<CameraTransferImage> cameraTransferImages = new ArrayList<>(camera.getTransferImages());
        // This branch is also reached after saveImageToExStorage cleared _autoTransfering; the
        // incomplete flag it set is then reset to false here.
        if (cameraTransferImages.isEmpty() || !_autoTransfering) {
            _autoTransfering = false;
            _isCheckAutoTransferIncomplete = false;
            if (_connectedByBluetooth) {
                _connectedByBluetooth = false;
            }
            // The view returns to the browsing phase only while the camera tab is showing, and a
            // thumbnail load starts unless one is already running.
            if (LifecycleListener.getCurrentActivityName().equals(MainActivity.NAME)
                    && ((MainActivity) mActivity).getCurrentTabTag().equals(TAB_CAMERA_IMAGES)) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    _view.changePhaseTo(CameraImagesFragment.Phase.BROWSING);
                    if (!_view.isLoading()) {
                        _view.startThumbnailTask();
                    }
                });
            }
            return;
        }
        LogUtil.write("CameraImagesController.transferImageAuto() - camera.getTransferImages() list count: " + cameraTransferImages.size());
        // Sorting fixes the order: with storages sd1 and sd2, all sd1 images come first, with
        // folders ascending within a storage and names ascending within a folder.
        cameraTransferImages = sortTransferImages(cameraTransferImages);
        CameraTransferImage transferTarget = cameraTransferImages.get(0);
        String targetFileName = transferTarget.getName();
        boolean isResize = false;
        // A trailing ?xs marks a request for the resized version; the marker is removed for the
        // lookup and isResize is passed on.
        if (Pattern.compile("\\?xs").matcher(targetFileName).find()) {
            targetFileName = targetFileName.replace("?xs", "");
            isResize = true;
        }
        // Looks up the stripped name, folder and storage; see acquireCameraImageTransfer for the
        // lookup order.
        Photo cameraImagePhoto = acquireCameraImageTransfer(targetFileName, transferTarget.getFolderName(), transferTarget.getStorage());
        LogUtil.write("CameraImagesController.transferImageAuto() - transfer target: " + transferTarget.getName()
                + " folderName: " + transferTarget.getFolderName()
                + " StorageID: " + transferTarget.getStorageID());
        if (cameraImagePhoto != null) {
            // filePath is null, so the image is always downloaded. The listener ignores the
            // result: both success and failure go on to the next step on a fresh thread, off the
            // main-thread callback.
            saveImageToExStorage(transferTarget, cameraImagePhoto.getUuid(), null, isResize, null, (completed) -> {
                new Thread(()->transferImageAuto(camera)).start();
            });
        } else {
            LogUtil.write("CameraImagesController.transferImageAuto() - transfer target is not found.");
            _autoTransfering = false;
            _isCheckAutoTransferIncomplete = true;
            if (LifecycleListener.getCurrentActivityName().equals(MainActivity.NAME)
                    && ((MainActivity) mActivity).getCurrentTabTag().equals(TAB_CAMERA_IMAGES)) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    _view.changePhaseTo(CameraImagesFragment.Phase.BROWSING);
                    if (!_view.isLoading()) {
                        _view.startThumbnailTask();
                    }
                });
            }
        }
    }

    /**
     * Entry point for automatic transfer. Returns false without starting when the camera is null
     * or unsupported, when the view is busy or a run is already active, when there is no activity,
     * or when the camera reserves nothing. Only the busy and no-activity cases set the incomplete
     * flag for a later retry. Otherwise it marks the run active, switches a Bluetooth LE
     * connection to WLAN, shows the auto-transferring phase and starts transferImageAuto on a new
     * thread.
     */
    public boolean checkAutoImageTransfer(CameraDevice camera) {
        LogUtil.write("CameraImagesController.checkAutoImageTransfer() - start.");
        if (camera == null) {
            LogUtil.write("CameraImagesController.checkAutoImageTransfer() - camera is null.");
            return false;
        }
        if (!CameraModelUtil.isSupportedTransferReserving(camera)) {
            // 自動転送非対応カメラ
            LogUtil.write("CameraImagesController.checkAutoImageTransfer() - unsupported camera.");
            return false;
        }
        // Cleared here, so that only the guards below can ask for a retry.
        _isCheckAutoTransferIncomplete = false;
        if (_view == null || _view.isLoading() || _view.isSelecting() || _view.isTransferring() || _autoTransfering) {
            _isCheckAutoTransferIncomplete = true;
            LogUtil.write("CameraImagesController.checkAutoImageTransfer() - "
                    + (_view != null ? "loading: " + _view.isLoading() : " view is null") + ", already: " + _autoTransfering);
            return false;
        }

        if (mActivity == null) {
            _isCheckAutoTransferIncomplete = true;
            LogUtil.write("CameraImagesController.checkAutoImageTransfer() - mActivity is null.");
            return false;
        }
        List<CameraTransferImage> cameraTransferImages = new ArrayList<>(camera.getTransferImages());
        if (cameraTransferImages.isEmpty()) {
            LogUtil.write("CameraImagesController.checkAutoImageTransfer() - transferImage is " +"empty.");
            return false;
        }
        LogUtil.write("CameraImagesController.checkAutoImageTransfer() - camera.getTransferImages() list count: " + cameraTransferImages.size());
        _autoTransfering = true;
        // Bluetooth接続の場合はWi-Fi接続に切り替える
        _connectedByBluetooth = camera.isConnected(DeviceInterface.BLE);
        if (_connectedByBluetooth) {
            LogUtil.write("CameraImagesController.checkAutoImageTransfer() - change connection method: Bluetooth -> Wi-Fi.");
            camera.connect(DeviceInterface.WLAN);
        }

        if (LifecycleListener.getCurrentActivityName().equals(MainActivity.NAME)
                && ((MainActivity) mActivity).getCurrentTabTag().equals(TAB_CAMERA_IMAGES)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                _view.changePhaseTo(CameraImagesFragment.Phase.AUTO_TRANSFERRING);
            });
        }
        // Runs on its own thread, because each step queries the database and may refresh the
        // camera list with waits of up to a minute per storage.
        new Thread(()->transferImageAuto(camera)).start();
        return true;
    }

    /**
     * Finds or creates the Photo row for a reserved image in three steps: rows still lacking a
     * file path, then the cached camera list, then a freshly refreshed list, which can block while
     * storages are polled. A null storage matches any storage. Returns null when none of the three
     * steps finds the name and folder.
     */
    private Photo acquireCameraImageTransfer(String filename, String folderName, CameraStorage cameraStorage) {
        Photo cameraImagePhoto = null;
        mSvApplication = (SvApplication) mActivity.getApplication();
        mCameraDevice = mSvApplication.getCameraDevice();
        if (mDb == null)
            mDb = SvAppDatabase.getSvAppDatabase(mActivity);
        List<Photo> cameraImagePhotoList = mDb.photoDao().getNotHasFilePathPhotoList();
        // This first pass needs no camera calls, so rows already known in the database are matched
        // cheaply.
        if (!cameraImagePhotoList.isEmpty()) {
            for (Photo photo : cameraImagePhotoList) {
                if (photo.getFileName().equals(filename)
                        && photo.getFolderName().equals(folderName)
                        && (cameraStorage == null || photo.getStorageId().equals(cameraStorage.getId()))) {
                    cameraImagePhoto = photo;
                    return cameraImagePhoto;
                }
            }
        }

        List<CameraImage> cameraImages = new ArrayList<>(mSvApplication.getCameraImageList());
        for (CameraImage cameraImage : cameraImages) {
            if (cameraImage.getName().equals(filename) && cameraImage.getFolderName().equals(folderName)
                    && (cameraStorage == null || cameraImage.getStorage().getId().equals(cameraStorage.getId()))) {
                // createUUID also inserts the row if it is missing and, for movies, reads the file
                // size.
                cameraImagePhoto = createUUID(cameraImage);
                return cameraImagePhoto;
            }
        }

        // キャッシュデータに存在しない場合は、データを更新する
        cameraImages = new ArrayList<>(updateCameraImageList());
        mSvApplication.setCameraImageList(cameraImages);
        for (CameraImage cameraImage : cameraImages) {
            if (cameraImage.getName().equals(filename) && cameraImage.getFolderName().equals(folderName)
                    && (cameraStorage == null || cameraImage.getStorage().getId().equals(cameraStorage.getId()))) {
                cameraImagePhoto = createUUID(cameraImage);
                return cameraImagePhoto;
            }
        }
        LogUtil.write("CameraImagesController.acquireCameraImageTransfer() - no photo found to transfer.");
        return cameraImagePhoto;
    }

    /**
     * Lets a newly bound row take over progress display, but only when it belongs to the image
     * whose stream was created last.
     */
    public static void setViewHolder(CameraImagesViewHolder viewHolder, String uuidSub) {
        if (uuidSub.equals(mUuidSub)) {
            mViewHolder = viewHolder;
        }
    }

    /**
     * Tells the error callback which Photo path column to clear.
     */
    private enum THUMBNAIL_TYPE {
        APP, CAMERA, VIEW, OTHER
    }

    /**
     * Returns the size the camera reports if it is non-zero. Otherwise it starts a download into
     * memory, takes the total size from the first progress callback that reports one, and cancels
     * the download at once. The caller waits on the latch until that progress or an error arrives;
     * after an error the result is 0 unless an earlier progress call stored a size.
     */
    private long getFileSize(CameraImage cameraImage) {
        try {
            if (cameraImage.getFileSize() != 0) {
                return cameraImage.getFileSize();
            }

            final CountDownLatch latch = new CountDownLatch(1);
            // Kept in a field because the anonymous stream writes it from its callback; each call
            // replaces it with a fresh zero.
            mFileSize = new AtomicLong(0);
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            cameraImage.getDataAsync(new ImageDataStream(os) {
                @Override
                protected void progress() {
                    super.progress();
                    try {
                        mFileSize.set(getTotalSize());
                        if (mFileSize.get() != 0) {
                            latch.countDown();
                            cancel();
                        }
                    } catch (Throwable e) {
                        LogUtil.write("ImageDataStream.getTotalSize() - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
                        for (StackTraceElement stbuf: e.getStackTrace()) {
                            LogUtil.write(stbuf.toString());
                        }
                    }
                }

                @Override
                protected void error() {
                    super.error();
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Releasing the latch on error stops the caller from waiting when no size ever
                    // arrives.
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            LogUtil.write("CameraImagesController.getFileSize() - Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
            for (StackTraceElement stbuf: e.getStackTrace()) {
                LogUtil.write(stbuf.toString());
            }
        }
        return mFileSize.get();
    }

    /**
     * Returns a sorted copy and leaves the input list untouched. Sort order is storage ID
     * ascending with null IDs last, then folder name, then file name, all by String.compareTo. For
     * example, sd2/100/B.JPG, sd1/101/A.JPG and sd1/100/C.JPG sort as sd1/100/C.JPG,
     * sd1/101/A.JPG, sd2/100/B.JPG.
     */
    public List<CameraTransferImage> sortTransferImages(List<CameraTransferImage> cameraTransferImages) {
        List<CameraTransferImage> temp = new ArrayList<>();
        temp.addAll(cameraTransferImages);

        Collections.sort(temp, new Comparator<CameraTransferImage>() {
            @Override
            public int compare(CameraTransferImage o1, CameraTransferImage o2) {
                if (!Objects.equals(o1.getStorageID(), o2.getStorageID())) { // storageID優先
                    if (o1.getStorageID() == null) {
                        return 1;
                    }
                    if (o2.getStorageID() == null) {
                        return -1;
                    }
                    return o1.getStorageID().compareTo(o2.getStorageID());
                } else if (!Objects.equals(o1.getFolderName(), o2.getFolderName())) { // フォルダ名が次順位
                    return o1.getFolderName().compareTo(o2.getFolderName());
                } else { // ファイル名が最後
                    return o1.getName().compareTo(o2.getName());
                }
            }
        });
        return temp;
    }

    /**
     * Asks the camera for a fresh image list, waits until each selected storage reports LISTED,
     * and then returns the device's image list. Returns an empty list when the permission check
     * finds the needed storage protected (UNKNOWN), when updateImages reports ERROR, or when a
     * storage is still not listed after 60 one-second polls.
     */
    private List<CameraImage> updateCameraImageList() {
        LogUtil.write("CameraImagesController.updateCameraImageList() - start. " + mSvApplication.getCameraImageList().size() + " images.");
        List<CameraImage> cameraImages = new ArrayList<>();
        List<CameraStorage> cameraStorages;
        cameraStorages = new ArrayList<>(mCameraDevice.getStorages());
        CameraStorage cameraStorage;
        // 内蔵メモリストレージ対応カメラの場合
        if (CameraModelUtil.isSupportedInternalMemoryStorage(mCameraDevice)) {
            if (cameraStorages.get(1).isAvailable()) {
                // SDカードが挿入されている場合
                cameraStorage = cameraStorages.get(1);
                LogUtil.write("CameraImagesController.updateCameraImageList() - get sd card:" + cameraStorage.getId());
                LogUtil.write("CameraImagesController.updateCameraImageList() - storage available:" + cameraStorage.isAvailable());
            } else {
                // SDカードが挿入されていない場合は、内蔵メモリストレージを取得する
                cameraStorage = cameraStorages.get(0);
                LogUtil.write("CameraImagesController.updateCameraImageList() - get internal memory storage:" + cameraStorage.getId());
                LogUtil.write("CameraImagesController.updateCameraImageList() - storage available:" + cameraStorage.isAvailable());
            }
        } else {
            // 内蔵メモリストレージ非対応カメラの場合
            cameraStorage = cameraStorages.get(0);
            LogUtil.write("CameraImagesController.updateCameraImageList() - get sd card:" + cameraStorage.getId());
            LogUtil.write("CameraImagesController.updateCameraImageList() - storage available:" + cameraStorage.isAvailable());
        }
        // ストレージパーミッション(Storage permission)で保護されているかのチェック
        // stroage permission：UNKNOWN( 保護されている )
        List<CameraStorage> tModeCameraStorages = new ArrayList<>(); // 画像一覧を取得するストレージのリスト
        // For double-slot cameras the listing fails only if the chosen storage and index 1 are
        // both UNKNOWN; otherwise every storage with a known permission is polled, including ones
        // other than the chosen storage.
        if (CameraModelUtil.isSupportedDoubleSlot(mCameraDevice)) { // ダブルスロットの判定が必要なカメラか
            if (cameraStorage.getPermission() == StoragePermission.UNKNOWN && cameraStorages.get(1).getPermission() == StoragePermission.UNKNOWN) {
                LogUtil.write("CameraImagesController.updateCameraImageList() - failure: protected by storage permission.");
                return cameraImages;
            } else {
                for (CameraStorage storage : cameraStorages) {
                    if (storage.getPermission() != StoragePermission.UNKNOWN) {
                        tModeCameraStorages.add(storage);
                    }
                }
            }
        } else { // ダブルスロット以外の場合は、取得したストレージを直接リストに追加する
            // For other cameras only the chosen storage is checked and polled.
            if (cameraStorage.getPermission() == StoragePermission.UNKNOWN) {
                LogUtil.write("CameraImagesController.updateCameraImageList() - failure: protected by storage permission.");
                return cameraImages;
            } else {
                tModeCameraStorages.add(cameraStorage);
            }
        }
        // The refresh is requested only after the permission checks pass.
        Response response = mCameraDevice.updateImages();
        LogUtil.write("CameraImagesController.updateCameraImageList() - mCameraDevice.updateImages():" + response.getResult().toString());
        if (response.getResult() == Result.ERROR) {
            return cameraImages;
        } else {
            List<CameraImage> deviceTempCameraImages = new ArrayList<>(mCameraDevice.getImages());
        }
        // 一覧取得が完了するまで1秒間隔で最大60回待つ
        for (CameraStorage storage : tModeCameraStorages) {
            StorageListImagesState imagesState = storage.getListImagesState();
            // Each storage gets up to 60 one-second waits, about a minute per storage and about
            // two minutes with two; an interrupted sleep is logged and the count goes on.
            for (int i = 0; imagesState != StorageListImagesState.LISTED; i++) {
                try {
                    if (i >= 60) {
                        LogUtil.write("CameraImagesController.updateCameraImageList() - timeout.");
                        return cameraImages;
                    } else {
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                imagesState = storage.getListImagesState();
            }
        }
        // Read again after polling, and not filtered by the storages selected above.
        cameraImages = new ArrayList<>(mCameraDevice.getImages());
        LogUtil.write("CameraImagesController.updateCameraImageList() - get " + cameraImages.size() + " images.");
        return cameraImages;
    }

    public void setCallBack(LoadImageCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean getAutoTransfering() {
        return _autoTransfering;
    }

    /**
     * Lets callers see whether an automatic transfer check is waiting for a retry.
     */
    public boolean getCheckAutoTransferIncomplete() {
        return _isCheckAutoTransferIncomplete;
    }

    public interface LoadImageCallBack {
        void progress();
    }

    /**
     * Download sink for one image that also drives the row's progress display and, once finished,
     * publishes the file and updates the Photo row; every view change is posted to the main
     * looper.
     */
    public class CustomImageDataStream extends ImageDataStream {
        private static final String TRANSFER_COMPLETED_TEXT = "100%";
        private boolean mIsResize = false; // リサイズ識別用
        private double mProgress;
        /**
         * Total size from the latest progress callback; it is logged, and on success it is stored
         * as the Photo size.
         */
        private double mFileSize;
        private String mUuid;
        private CameraImage mCameraImage;
        private String mFilePath;
        private OutputStream mOutputStream;
        private THUMBNAIL_TYPE mThumbnailType;
        private TransferCompleteListener mListener;
        private String mFirmwareVersion;
        /**
         * Time of the first progress callback, used to compute the transfer duration; it is reset
         * to 0 after each success or error.
         */
        private long _startTime = 0;

        public CustomImageDataStream(OutputStream outputStream, String uuid, CameraImage cameraImage, String filePath, THUMBNAIL_TYPE thumbnailType, boolean isResize, String firmwareVersion, TransferCompleteListener listener) {
            super(outputStream);
            mOutputStream = outputStream;
            mUuid = uuid;
            mCameraImage = cameraImage;
            mFilePath = filePath;
            mThumbnailType = thumbnailType;
            mListener = listener;
            mFirmwareVersion = firmwareVersion;

            mIsResize = isResize;
            // Publishes this UUID statically, so setViewHolder can match rebound rows against the
            // active transfer.
            mUuidSub = uuid;
        }

        @Override
        protected void progress() {
            if (_startTime == 0) {
                _startTime = System.currentTimeMillis();
            }
            // The integer division runs before the cast, so the percentage is truncated to a whole
            // number: 537 of 1000 bytes gives 53, shown as 53.0%.
            mProgress = (double) (getCurrentSize() * 100 / (mFileSize = getTotalSize()));
            String progress = String.format(Locale.US, "%.1f", mProgress);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                // The row is updated only while its thumbnail tag still equals this UUID, so a
                // recycled row that now shows another image is left alone.
                if ((mViewHolder != null) && (mViewHolder.mThumbnailSquareImageView.getTag().equals(mUuid))) {
                        mViewHolder.mProgressText.setVisibility(View.VISIBLE);
                        mViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                        mViewHolder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_ON);
                        // 転送完了前はハイライトでは無くチェックマークを有効にする
                        mViewHolder.mCheckArea.setVisibility(View.INVISIBLE);
                        mViewHolder.mCheckMark.setVisibility(View.VISIBLE);
                        mViewHolder.mProgressText.setText(progress + "%");
                        mViewHolder.mProgressBar.setProgress((int) mProgress);
                        // At completion the 100.0% text is shortened to 100% and the thumbnail
                        // returns to full opacity.
                        if (mViewHolder.mProgressText.getText().equals("100.0%")) {
                            mViewHolder.mProgressText.setText("100%");
                            mViewHolder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_OFF);
                        }
                }
            }});
        }

        @Override
        protected void success() {
            LogUtil.write("CustomImageDataStream - success.");
            long transferredTime = System.currentTimeMillis() - _startTime;
            LogUtil.writeTransferLog(getCameraModelName(), mCameraImage.getName(), mFileSize, transferredTime, true, mFirmwareVersion);
            clearStartTime();
            try {
                mOutputStream.flush();
            } catch (IOException e) {
                LogUtil.write("CustomImageDataStream - OutputStream.flush() error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
                for (StackTraceElement stbuf: e.getStackTrace()) {
                    LogUtil.write(stbuf.toString());
                }
                e.printStackTrace();
            }
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            String filename = mCameraImage.getName();
            // xsファイルのファイル名からxsを除外
            if (Pattern.compile("\\?xs").matcher(filename).find()) {
                filename = filename.replace("?xs", "");
            }
            filename = baseFileName(filename);
            // Still images go under Pictures/Image Sync and every other type under Movies/Image
            // Sync.
            path = path + (mCameraImage.getType() == ImageType.STILL_IMAGE ? "/Pictures/Image Sync/" : "/Movies/Image Sync/");
            File dstDir = new File(path);
            try {
                if (!dstDir.exists()) {
                    dstDir.mkdirs();
                }
            } catch (SecurityException e) {
                LogUtil.write("CustomImageDataStream -  file.mkdirs() error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
                for (StackTraceElement stbuf: e.getStackTrace()) {
                    LogUtil.write(stbuf.toString());
                }
                e.printStackTrace();
            }
            // The final name comes from FileUtils.checkFileName for the destination folder, and
            // that name is the one stored on the row.
            String filename1 = FileUtils.checkFileName(filename, path);
            path = path + filename1;
            File sourceFile = new File(mFilePath);
            File destinationFile = new File(path);
            FileUtils.copy(sourceFile, destinationFile);
            SvAppSharedPreferences preferences = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, CameraImagesController.this.mActivity.getApplicationContext());
            boolean isTransferredImageResize = preferences.getBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_TRANSFERRED_STATE_RESIZE_IMAGE);
            // A resized copy is recorded only when the resize-state preference is off; a row that
            // already has a file path is never overwritten, so the first copy saved is kept.
            if ((!mIsResize || !isTransferredImageResize) && mDb.photoDao().getFilePath(mUuid) == null) {
                mDb.photoDao().updateFilePath(path, mUuid);
                // The recorded size is the total from the latest progress callback, or 0 if none
                // arrived.
                mDb.photoDao().updateSize((long) mFileSize, mUuid);
                mDb.photoDao().updateFileName(filename1, mUuid);
            }
            FileUtils.updateExternalMedia(CameraImagesController.this.mActivity, path);
            if (mOutputStream != null) {
                try {
                    mOutputStream.close();
                } catch (IOException e) {
                    LogUtil.write("CustomImageDataStream - OutputStream.close() error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
                    for (StackTraceElement stbuf: e.getStackTrace()) {
                        LogUtil.write(stbuf.toString());
                    }
                    e.printStackTrace();
                }
            }
            // Read again, so the row carries the paths just written before the thumbnails are
            // built from it.
            Photo photo = mDb.photoDao().getPhoto(mUuid);
            saveAppThumbnail(mCameraImage, photo);
            // Images that come from the reserved-transfer list skip the view image.
            if (!(mCameraImage instanceof CameraTransferImage)) {
                FileUtils.saveViewImage(CameraImagesController.this.mActivity, mDb, mCameraImage, photo);
            }
            new Handler(Looper.getMainLooper()).post(()-> {
                if (mViewHolder != null) {
                    mViewHolder.mProgressBar.setVisibility(View.INVISIBLE);
                }
                LogUtil.write("CustomImageDataStream - notify to listener : success.");
                mListener.transferComplete(true);
            });
        }

        @Override
        protected void error() {
            LogUtil.write("CustomImageDataStream - error.");
            // The duration is logged as 0 for failed transfers.
            LogUtil.writeTransferLog(getCameraModelName(), mCameraImage.getName(), mFileSize, 0, false, mFirmwareVersion);
            clearStartTime();
            for (com.velralio.camera.sdk.wireless.api.response.Error error : getErrors()) {
                LogUtil.write("CustomImageDataStream : " + error.getMessage());
            }
            if (mOutputStream != null) {
                try {
                    mOutputStream.close();
                } catch (IOException e) {
                    LogUtil.write("CustomImageDataStream - OutputStream.close()  error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
                    for (StackTraceElement stbuf: e.getStackTrace()) {
                        LogUtil.write(stbuf.toString());
                    }
                    e.printStackTrace();
                }
            }

            File file = new File(mFilePath);
            FileUtils.delete(file);
            if (mThumbnailType != null) {
                switch (mThumbnailType) {
                    case APP:
                        mDb.photoDao().removeAppThumbnailPath(mUuid);
                        break;
                    case CAMERA:
                        mDb.photoDao().removeCameraThumbnailPath(mUuid);
                        break;
                    case VIEW:
                        mDb.photoDao().removeViewPath(mUuid);
                        break;
                    case OTHER:
                        mDb.photoDao().removeFilePath(mUuid);
                        break;
                }
            }
            new Handler(Looper.getMainLooper()).post(()-> {
                LogUtil.write("CustomImageDataStream - notify to listener : failure.");
                mListener.transferComplete(false);
            });
        }

        public double getProgress() {
            return mProgress;
        }

        /**
         * Falls back to "unknown" when no application or model is available.
         */
        private String getCameraModelName() {
            String cameraModelName = "unknown";
            if (mSvApplication != null) {
                CameraDevice cameraDevice = mSvApplication.getCameraDevice();
                if (cameraDevice != null && cameraDevice.getModel() != null) {
                    cameraModelName = cameraDevice.getModel();
                }
            }
            return cameraModelName;
        }

        private void clearStartTime() {
            _startTime = 0;
        }
    }

    /**
     * Starts an automatic transfer check whenever the camera reports that its transfer list is no
     * longer empty.
     */
    public class AutoTransferListener extends CameraEventListener {
        @Override
        public void transferImagesNotEmptied(CameraDevice camera) {
            LogUtil.write("AutoTransferListener - event: transferImagesNotEmptied.");
            checkAutoImageTransfer(camera);
        }
    }

    /**
     * Retries a skipped or incomplete automatic transfer check when a new capture is reported; the
     * other overridden events do nothing.
     */
    private class CustomCameraImageEventListener extends CameraEventListener {
        @Override
        public void latestCaptureImageChanged(CameraDevice device) {
            LogUtil.write("CameraImagesController.CustomCameraImageEventListener.latestCaptureImageChanged()");
            if (_isCheckAutoTransferIncomplete) {
                // Uses the device stored by the last load, not the device passed with the event.
                checkAutoImageTransfer(mCameraDevice);
            }
        }

        @Override
        public void captureComplete(CameraDevice camera, Capture capture) {
        }

        @Override
        public void deviceDisconnected(CameraDevice camera) {
        }

        @Override
        public void imageStored(CameraDevice camera, CameraImage cameraImage) {
        }
    }

}
