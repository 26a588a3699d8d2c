/*
 * Copies images that a connected wireless camera has queued for transfer into the app's private
 * Temp folder and keeps a Photo row in the local database for each one. startTransfer checks the
 * camera model, the screen state and whether the app is in the foreground. It then sets the
 * transferring flag, asks for WLAN when the camera is linked over BLE, and starts a worker thread.
 * processTransferImages handles one queued image per call: it finds or creates the matching Photo
 * record, using saveImageRecord and falling back to a fresh listing from listCameraImages, and
 * then downloadImage streams the data to a file. The volatile flags transferring, transferIdle and
 * bleConnected are shared by these steps across threads, and the failure paths clear transferring.
 */
package app.ui;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.room.util.DBUtil;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.CameraTransferImage;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.ImageFormat;
import com.velralio.camera.sdk.wireless.api.StorageListImagesState;
import com.velralio.camera.sdk.wireless.api.StoragePermission;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.db.SvAppDatabase_Impl;

import app.db.ImageRepository;
import app.db.PhotoUpdater;
import app.util.PerformanceLog;
import app.util.PermissionUtil;
import com.weldevex.imagesync.util.FileUtils;
import gallery.ThumbnailViewHolder;
import com.weldevex.imagesync.entity.Photo;
import tracking.AppInfo;
import tasks.RepositoryTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * カメラから画像データを転送するクラス
 */
public final class ImageTransfer {

    /**
     * Static, so every instance shares it; downloadImage overwrites it on each call, even with
     * null.
     */
    public static ThumbnailViewHolder thumbnailHolder;
    public static String lastPath;

    /**
     * Record keys built by saveImageRecord; a key is added only when it is absent, and it is added
     * under the session fragment's selectionLock.
     */
    public final ArrayList<String> savedKeys = new ArrayList<>();

    public FragmentActivity activity;
    public SvApplication app;

    public SvAppDatabase database;
    public CameraDevice cameraDevice;
    /**
     * Replaced with a new counter before each in-memory size measurement of a video, and read
     * after the latch for that measurement is released.
     */
    public AtomicLong pendingSize;

    // ステータス表示用のTextView
    public TextView statusView;

    /**
     * Replaced on every successful downloadImage call, so it always refers to the latest download
     * only.
     */
    public TransferImageStream downloadCallback;

    public final CameraHelper connectionListener = new CameraHelper(this);
    /**
     * registerEventListener adds this listener to the camera device.
     */
    public final AutoTransferListener eventHandler = new AutoTransferListener(this);

    // アイドル状態のフラグ
    public volatile boolean transferIdle = false;
    // 転送中のフラグ
    public volatile boolean transferring = false;
    // BLEの接続状態のフラグ。転送開始時に保持しておいて終了時に判定を行う
    public volatile boolean bleConnected = false;

    /**
     * Gates startTransfer through its pendingLoad flag, and its selectionLock guards savedKeys;
     * while it is null, no transfer starts.
     */
    public CameraImagesFragment sessionState;

    /**
     * コンストラクタ
     */
    public ImageTransfer() {
        new HashMap<>();
    }

    /**
     * CameraEventListenerのアサイン（登録済みの場合は何もしない）
     */
    public void registerEventListener(CameraDevice cameraDevice) {
        // A null listener array is treated as having no listener, so eventHandler is then added.
        boolean added = false;
        // Registration is checked by type, not by instance, so any AutoTransferListener already on
        // the device stops a second one being added.
        CameraEventListener[] listeners = cameraDevice.getEventListeners();
        if (listeners != null) {
            for (CameraEventListener listener : listeners) {
                if (listener instanceof AutoTransferListener) {
                    added = true;
                    break;
                }
            }
        }
        if (!added) {
            int desired = PerformanceLog.ZERO;
            cameraDevice.addEventListener(eventHandler);
        }
    }

    /**
     * 転送を開始できる状態であれば転送スレッドを起動する。
     *
     * @return 転送を開始した場合はtrue
     */
    public boolean startTransfer(CameraDevice cameraDevice) {
        int desired = PerformanceLog.ZERO;
        // Refusals made before transferIdle is reset leave every flag unchanged.
        if (cameraDevice == null) {
            return false;
        }
        String model = cameraDevice.getModel();
        if (model == null) {
            return false;
        }
        // 転送に対応した機種のみ対象とする
        switch (CameraModel.fromLabel(model).ordinal()) {
            // These values are ordinal positions in CameraModel, not model labels, so reordering
            // that enum changes which cameras may transfer.
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
                break;
            default:
                return false;
        }
        // Each UI or lifecycle refusal below sets this back to true, but the empty-queue refusal
        // leaves it false.
        transferIdle = false;

        // The transferring check makes the method non-reentrant: a second call while a transfer
        // runs returns false.
        if (sessionState == null
                || sessionState.pendingLoad
                || CameraImagesFragment.selectionMode
                || CameraImagesFragment.copying
                || transferring) {
            transferIdle = true;
            if (sessionState != null && sessionState.pendingLoad) {
            }
            return false;
        }

        // Verify alive
        if (activity == null) {
            transferIdle = true;
            return false;
        }
        // processTransferImages reads app.inBackground before it assigns app itself, so this call
        // must come first.
        app = ((SvApplication) activity.getApplication());
        if (app.inBackground) {
            transferIdle = true;
            return false;
        }

        // Verify valid
        ArrayList<CameraTransferImage> transferImages = new ArrayList<>(cameraDevice.getTransferImages());
        // An empty queue returns false with transferring still false and transferIdle left false.
        if (transferImages.isEmpty()) {
            return false;
        }

        transferImages.size();
        // Set before the worker thread starts; processTransferImages ends the transfer as soon as
        // it sees this flag cleared.
        transferring = true;
        // The BLE state is recorded here so the end-of-transfer path in processTransferImages can
        // reset it.
        bleConnected = cameraDevice.isConnected(DeviceInterface.BLE);
        if (bleConnected) {
            cameraDevice.connect(DeviceInterface.WLAN);
        }

        // MainActivityのカメラ画像タブを表示中の場合のみUIスレッドへ通知する
        if (AppInfo.currentActivityName.equals("com.weldevex.imagesync.MainActivity")
                && ((MainActivity) activity).getCurrentTabName().equals("cameraImages")) {
            new Handler(Looper.getMainLooper()).post(new androidx.constraintlayout.helper.widget.a_2(this, 7));
        }

        // The worker runs in the background, so true means only that the transfer was started, not
        // that it finished.
        new Thread(new DeviceTaskRunnable(this, cameraDevice, 0)).start();
        return true;
    }

    /**
     * 写真データのレコード保存
     */
    public Photo saveImageRecord(CameraImage image) {
        // retrieveInfo is called first so that name, date, format and size reflect the camera's
        // data.
        image.retrieveInfo();
        String imageName = image.getName();
        Date imageDate = image.getDateTime();
        if (imageDate == null) {
            // 撮影日時が取得できない場合は固定の日時を用いる
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at zero, so this sets 1901-02-01 01:01:00 in the local time
            // zone.
            calendar.set(1901, 1, 1, 1, 1, 0);
            imageDate = calendar.getTime();
        }

        // The pattern uses kk (hours 1-24), so midnight formats as 24. The formatted text becomes
        // part of the record key, so changing the pattern would stop existing rows from matching.
        String dateString = new SimpleDateFormat("yyyy/MM/dd kk:mm:ss", Locale.getDefault()).format(imageDate);
        String storageId = image.getStorage().getId();

        String folderName = image.getFolderName();

        // 動画の場合はファイルサイズもレコードのキーに含める
        long fileSize = 0;
        // Only MOV and AVI videos get a size; stills keep 0 in their key.
        if ((image.getFormat().equals(ImageFormat.MOV) || image.getFormat().equals(ImageFormat.AVI))) {
            this.app = (SvApplication) activity.getApplication();

            // For WG_M2 videos the size stays 0.
            if (CameraModel.fromLabel(app.cameraDevice.getModel()) != CameraModel.WG_M2) {
                try {
                    // When the camera reports no size, the whole video is read into memory to
                    // count its bytes, and the calling thread blocks until the collector counts
                    // the latch down.
                    if (image.getFileSize() != 0) {
                        fileSize = image.getFileSize();
                    } else {
                        // ファイルサイズが取得できない場合はデータを取得してサイズを求める
                        CountDownLatch doneSignal = new CountDownLatch(1);
                        this.pendingSize = new AtomicLong(0);
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        image.getDataAsync(new ImageDataCollector(this, byteStream, doneSignal, byteStream));
                        try {
                            doneSignal.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // If the wait is interrupted, this reads whatever count has built up so
                        // far.
                        fileSize = this.pendingSize.get();
                    }
                } catch (Throwable t) {
                    t.getMessage();
                    int desired = PerformanceLog.ZERO;
                    for (StackTraceElement ste : t.getStackTrace()) {
                        ste.toString();
                        desired = PerformanceLog.ZERO;
                    }
                    fileSize = this.pendingSize.get();
                }
            }
        }
        // 名称・日時・フォルダ名・ファイルサイズからレコードのキーを生成する
        String key = imageName + dateString + folderName + fileSize;

        // For example, name "IMG_0001.JPG", folder "100DIR" and size 0 give "IMG_0001.JPG"
        // followed by the formatted date, then "100DIR0". sessionState must be non-null here
        // because its lock is used.
        if (!savedKeys.contains(key)) {
            synchronized (this.sessionState.selectionLock) {
                savedKeys.add(key);
            }
        }

        this.database = SvAppDatabase.getInstance(activity);
        // The composite key also serves as the record's uuid, so the same name, time, folder and
        // size always map to one row.
        Photo record = this.database.photoDao().findByUuid(key);
        if (record == null) {
            // A new row is inserted with a blocking write before saveViewImage runs for the image,
            // so that call sees the row already stored.
            record = new Photo(key, imageName, imageDate, fileSize, 0, null, null, null, null, storageId, folderName);
            ImageRepository repository = this.database.photoDao();
            Photo[] records = {record};
            DBUtil.performBlocking((SvAppDatabase_Impl) repository.database, false, true,
                    new RepositoryTask(1, repository, records));
            FileUtils.saveViewImage(activity, database, image, record);
        } else {
            // 両方のスロットに存在する画像は"sd1_sd2"とする
            if (record.storageId.equals("sd1") && storageId.equals("sd2") || record.storageId.equals("sd2") && storageId.equals("sd1")) {
                // Both the in-memory record and the stored row are updated; when the same slot is
                // seen again, or the row already says "sd1_sd2", nothing changes.
                record.storageId = "sd1_sd2";
                PhotoUpdater storageIDUpdater = new PhotoUpdater("sd1_sd2", key, 2);
                DBUtil.performBlocking((SvAppDatabase_Impl) database.photoDao().database, false, true, storageIDUpdater);
            } else if (record.storageId.equals("")) {
                record.storageId = storageId;
                PhotoUpdater storageIDUpdater = new PhotoUpdater(storageId, key, 2);
                DBUtil.performBlocking((SvAppDatabase_Impl) database.photoDao().database, false, true, storageIDUpdater);
            }
        }
        return record;
    }

    /**
     * 画像データをTempフォルダへダウンロードする
     *
     * @param isThumbnail JPEGの場合に縮小画像を取得するフラグ
     */
    public void downloadImage(CameraImage image, String key, String error, boolean isThumbnail, ThumbnailViewHolder holder, androidx.transition.a_2 resultCallback) {
        int desired = PerformanceLog.ZERO;
        // The Temp folder sits under the app's internal files directory.
        String downloadPath = this.activity.getFilesDir().getPath() + "/Temp/";
        File dir = new File(downloadPath);

        try {
            // A failed mkdirs is not checked here; it surfaces when the output stream is opened.
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Throwable t) {
            t.getMessage();
            desired = PerformanceLog.ZERO;
            for (StackTraceElement ste : t.getStackTrace()) {
                ste.toString();
                desired = PerformanceLog.ZERO;
            }
        }

        // Remove xs from image name
        String imageName = image.getName();
        // Every "?xs" marker is removed, so "IMG_0001.JPG?xs" is saved as "IMG_0001.JPG".
        Matcher placeHolder = Pattern.compile("\\?xs").matcher(imageName);
        if (placeHolder.find()) {
            imageName = imageName.replace("?xs", "");
        }
        String localPath = downloadPath + imageName;
        String firmwareVer = this.cameraDevice != null ? this.cameraDevice.getFirmwareVersion() : "";

        thumbnailHolder = holder;

        // Without a holder, statusView keeps whatever view it held before.
        if (holder != null) {
            this.statusView = holder.progressText;
        }

        // With an error, nothing is written: the error is handed to the UI thread and the transfer
        // ends.
        if (error != null) {
            new Handler(Looper.getMainLooper()).post(new androidx.work.impl.c_2(this, 4, holder, resultCallback));
            this.transferring = false;
            this.transferIdle = true;
            return;
        }
        String state = Environment.getExternalStorageState();
        // When external storage is not mounted, the transfer ends without a download.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            desired = PerformanceLog.ZERO;
            this.transferring = false;
            this.transferIdle = true;
            return;
        }
        FileOutputStream outputStream = null;
        try {
            File file = new File(downloadPath, imageName);
            // Names that resolve outside Temp, such as "../x.jpg", are rejected before any file is
            // created.
            if (!isInsideDirectory(dir, file)) {
                throw new IOException("Invalid image name: " + imageName);
            }
            // After the stream is handed to TransferImageStream, this method closes it only on
            // failure.
            outputStream = new FileOutputStream(file);
            this.downloadCallback = new TransferImageStream(this,
                    outputStream, key, image, localPath, isThumbnail,
                    firmwareVer, resultCallback);
            desired = PerformanceLog.ZERO;
            // The extra-small request is used only for thumbnail JPEGs; other formats always fetch
            // full data, even when isThumbnail is true.
            if (!isThumbnail || !image.getFormat().equals(ImageFormat.JPEG)) {
                image.getDataAsync(this.downloadCallback);
            } else {
                image.getExtraSmallDataAsync(downloadCallback);
            }
        } catch (Throwable t) {
            // On any failure the partly opened file is closed and the transfer flags are reset to
            // idle.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.transferring = false;
            this.transferIdle = true;

            t.getMessage();
            desired = PerformanceLog.ZERO;
            for (StackTraceElement ste : t.getStackTrace()) {
                ste.toString();
                desired = PerformanceLog.ZERO;
            }
        }
    }

    /**
     * Canonical paths resolve ".." and links. The added separator keeps "/files/Temp2/a" from
     * passing as inside "/files/Temp", and the directory itself never counts as inside.
     */
    private static boolean isInsideDirectory(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }

    /**
     * 転送待ちの画像のうち先頭の画像を転送する。
     * 転送待ちが無い場合は転送を終了する。
     */
    public void processTransferImages(CameraDevice cameraDevice) {
        // This is the camera's live queue; it is copied before sorting.
        final List<CameraTransferImage> transferImages = cameraDevice.getTransferImages();
        // The transfer ends when the queue is empty, when something has cleared transferring (for
        // example a failed download), or when the app is in the background.
        if (transferImages.isEmpty() || !this.transferring || this.app.inBackground) {
            this.transferring = false;

            // transferIdle ends true only when images are still queued but the app is in the
            // background; an empty queue or a cleared flag leaves it false.
            if (!transferImages.isEmpty() && this.app.inBackground) {
                this.transferIdle = true;
            } else {
                this.transferIdle = false;
            }

            if (this.bleConnected) {
                this.bleConnected = false;
            }

            // MainActivityのカメラ画像タブを表示中の場合のみUIスレッドへ通知する
            if (AppInfo.currentActivityName.equals("com.weldevex.imagesync.MainActivity")
                    && ((MainActivity) this.activity).getCurrentTabName().equals("cameraImages")) {
                new Handler(Looper.getMainLooper()).post(new DeviceTaskRunnable(this, cameraDevice, 1));
            }
        } else {
            transferImages.size();
            int desired = PerformanceLog.ZERO;
            ArrayList<CameraTransferImage> list = new ArrayList<>();
            list.addAll(transferImages);
            // Only the first image after sorting with MultiKeyComparator is handled on each call;
            // the comparator decides which one that is.
            Collections.sort(list, new MultiKeyComparator(0));
            CameraTransferImage cameraTransferImage = list.get(0);

            String imageName = cameraTransferImage.getName();
            boolean isThumb = false;

            // A "?xs" marker in the queued name means only a thumbnail is requested; the marker is
            // removed so the name matches stored records.
            Matcher placeHolder = Pattern.compile("\\?xs").matcher(imageName);
            if (placeHolder.find()) {
                imageName = imageName.replace("?xs", "");
                // Determine should downloading thumbnail or not
                isThumb = true;
            }
            String folderName = cameraTransferImage.getFolderName();
            CameraStorage storage = cameraTransferImage.getStorage();

            this.app = (SvApplication) activity.getApplication();
            this.cameraDevice = app.cameraDevice;

            if (this.database == null) {
                this.database = SvAppDatabase.getInstance(activity);
            }
            // Loads the stored Photo rows with a blocking read on the calling thread.
            List<Photo> recordList = (List<Photo>) DBUtil.performBlocking(
                    (SvAppDatabase_Impl) database.photoDao().database, true, false,
                    new androidx.room.CaseSwitchFunction(9));
            Photo pendingRecord = null;
            boolean found = false;
            // DBに登録済みのレコードから検索する
            if (!recordList.isEmpty()) {
                Iterator<Photo> it = recordList.iterator();
                while (it.hasNext()) {
                    Photo record = it.next();
                    // A match needs the same file name and folder; the slot id is compared only
                    // when the queued image has a storage.
                    if (!record.fileName.equals(imageName) || !record.folderName.equals(folderName)) {
                        continue;
                    }
                    if (storage != null && !record.storageId.equals(storage.getId())) {
                        continue;
                    }
                    found = true;
                    pendingRecord = record;
                    break;
                }
            }

            if (!found) {
                // 取得済みの画像一覧から検索してレコードを保存する
                ArrayList<CameraImage> cloned = new ArrayList<>(app.pendingItems);

                for (CameraImage pendingImage : cloned) {
                    if (pendingImage.getName().equals(imageName) && pendingImage.getFolderName().equals(folderName)) {
                        // A queued image without a storage matches an image in any slot.
                        if (storage == null || pendingImage.getStorage().getId().equals(storage.getId())) {
                            found = true;
                            pendingRecord = saveImageRecord(pendingImage);
                            break;
                        }
                    }
                }

                if (!found) {
                    // 該当イメージが無ければ改めて一覧の取得を行う
                    ArrayList<CameraImage> listed = listCameraImages();
                    // A timed-out listing (null) falls back to the copied list, and
                    // app.pendingItems is replaced with the result either way.
                    ArrayList<CameraImage> refreshed = new ArrayList<>(listed != null ? listed : cloned);
                    app.pendingItems = refreshed;

                    Iterator<CameraImage> it = refreshed.iterator();
                    while (it.hasNext()) {
                        CameraImage pendingImage = it.next();
                        if (pendingImage.getName().equals(imageName) && pendingImage.getFolderName().equals(folderName)) {
                            if (storage == null || pendingImage.getStorage().getId().equals(storage.getId())) {
                                pendingRecord = saveImageRecord(pendingImage);
                                break;
                            }
                        }
                    }
                    if (pendingRecord == null) {
                        desired = PerformanceLog.ZERO;
                    }
                }
            }

            cameraTransferImage.getName();
            cameraTransferImage.getFolderName();
            cameraTransferImage.getStorageID();
            desired = PerformanceLog.ZERO;

            Photo finalPhotoElement = pendingRecord;

            // The record's uuid becomes the download key, and the callback receives the device and
            // the queued image.
            if (finalPhotoElement != null) {
                downloadImage(cameraTransferImage, finalPhotoElement.uuid, null, isThumb, null,
                        new androidx.transition.a_2(this, 7, cameraDevice, cameraTransferImage));
            } else {
                // With no matching record the transfer stops as idle, and the camera tab is
                // notified when it is showing.
                this.transferring = false;
                this.transferIdle = true;

                // MainActivityのカメラ画像タブを表示中の場合のみUIスレッドへ通知する
                if (AppInfo.currentActivityName.equals("com.weldevex.imagesync.MainActivity")
                        && ((MainActivity) activity).getCurrentTabName().equals("cameraImages")) {
                    new Handler(Looper.getMainLooper()).post(new DeviceTaskRunnable(this, cameraDevice, 2));
                }
            }
        }
    }

    /**
     * カメラのストレージから画像一覧を取得する。
     * 一覧の取得が60秒以内に完了しない場合はnullを返す。
     */
    public ArrayList<CameraImage> listCameraImages() {
        // This empty list is what comes back on an ERROR response or on any exception.
        ArrayList<CameraImage> cameraImages = new ArrayList<>();
        try {
            app.pendingItems.size();
            int desired = PerformanceLog.ZERO;

            ArrayList<CameraStorage> cameraStorageList = new ArrayList<>(cameraDevice.getStorages());
            CameraStorage cameraStorage;
            // The second slot is used only when it is preferred and available. With fewer than two
            // storages, the index error is caught below and an empty list is returned.
            if (PermissionUtil.prefersSecondSlot(cameraDevice)) {
                if (cameraStorageList.get(1).isAvailable()) {
                    cameraStorage = cameraStorageList.get(1);
                    cameraStorage.getId();
                    cameraStorage.isAvailable();
                } else {
                    cameraStorage = cameraStorageList.get(0);
                    cameraStorage.getId();
                    cameraStorage.isAvailable();
                }
            } else {
                cameraStorage = cameraStorageList.get(0);
                cameraStorage.getId();
                cameraStorage.isAvailable();
            }

            // 一覧取得の対象とするストレージ
            List<CameraStorage> storageList = new ArrayList<>();
            boolean multiSlot;
            if (cameraDevice == null) {
                multiSlot = false;
            } else {
                multiSlot = PermissionUtil.supportsMultiSlot(cameraDevice.getModel());
            }
            if (multiSlot) {
                // In multi-slot mode every storage whose permission is known is listed, provided
                // the chosen slot or the second slot has a known permission; otherwise the result
                // is empty.
                if (cameraStorage.getPermission() != StoragePermission.UNKNOWN
                        || cameraStorageList.get(1).getPermission() != StoragePermission.UNKNOWN) {
                    for (CameraStorage storage : cameraStorageList) {
                        if (storage.getPermission() != StoragePermission.UNKNOWN) {
                            storageList.add(storage);
                        }
                    }
                } else {
                    return new ArrayList<>();
                }
            } else {
                // In single-slot mode only the chosen storage is listed, and only when its
                // permission is known.
                if (cameraStorage.getPermission() != StoragePermission.UNKNOWN) {
                    storageList.add(cameraStorage);
                } else {
                    return new ArrayList<>();
                }
            }

            // Request the listing of the image data in the storage, blocking
            Response response = cameraDevice.updateImages();
            response.getResult().toString();
            desired = PerformanceLog.ZERO;
            // An ERROR result returns the empty list instead of null, so callers treat it as a
            // finished listing with no images.
            if (response.getResult() == Result.ERROR) {
                return cameraImages;
            }

            // This snapshot is replaced once every storage reports LISTED.
            cameraImages = new ArrayList<>(cameraDevice.getImages());

            // ストレージごとの一覧取得の完了を待機する
            for (CameraStorage camerastorage : storageList) {
                // Each storage gets up to 60 polls one second apart, and the count restarts for
                // each storage, so two slots can wait about 120 seconds in total. An interrupted
                // sleep does not stop the polling.
                int tryCount = 0;
                StorageListImagesState state = camerastorage.getListImagesState();
                while (true) {
                    if (state == StorageListImagesState.LISTED) {
                        break;
                    }
                    if (tryCount >= 60) {
                        // タイムアウト対応
                        desired = PerformanceLog.ZERO;
                        // null means a timeout; processTransferImages then falls back to the
                        // earlier image list.
                        return null;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    state = camerastorage.getListImagesState();
                    tryCount++;
                }
            }

            // 待機完了後に一覧を再取得する
            cameraImages = new ArrayList<>(cameraDevice.getImages());
        } catch (Throwable t) {
            t.getMessage();
            int desired = PerformanceLog.ZERO;
            for (StackTraceElement ste : t.getStackTrace()) {
                ste.toString();
                desired = PerformanceLog.ZERO;
            }
        }
        cameraImages.size();
        int zero = PerformanceLog.ZERO;
        return cameraImages;
    }
}
