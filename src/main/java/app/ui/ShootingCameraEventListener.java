/*
 * Camera event listener for the shooting screen. A disconnect clears the application's camera
 * state and, while the app is in the foreground, returns to MainActivity. Each new capture is
 * saved to one fixed thumbnail file, decoded and posted to the main thread. Live view frames are
 * queued under lock, and only a frame that finds the queue empty schedules a LiveViewFrameTask on
 * the UI thread, chosen by capture mode and device orientation.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.ShootingActivity;
import com.weldevex.imagesync.SvApplication;

import com.weldevex.imagesync.util.FileUtils;
import app.util.AnalyticsLogger;
import app.util.PerformanceLog;
import app.view.ThumbnailPoster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;

public final class ShootingCameraEventListener extends CameraEventListener {
    /**
     * Every access to frames in this class happens under this lock.
     */
    public final Object lock;

    /**
     * The newest frame is at the head, and the queue holds at most four frames.
     */
    public final ArrayDeque frames;

    public final ShootingActivity activity;

    public ShootingCameraEventListener(ShootingActivity activity) {
        super();
        lock = new Object();
        frames = new ArrayDeque();
        this.activity = activity;
    }

    /**
     * Called when the camera has been disconnected
     *
     * @param cameraDevice The connected camera device which is disconnected
     */
    @Override
    public void deviceDisconnected(CameraDevice cameraDevice) {
        super.deviceDisconnected(cameraDevice);
        AnalyticsLogger.logCrashlyticsMessage(
                "[Disconnection] ShootingActivity.LiveViewEventListener deviceDisconnected()");
        int level = PerformanceLog.ZERO;
        ShootingActivity shootingActivity = activity;

        SvApplication application = shootingActivity.svApplication;
        // Both are cleared even while the app is in the background, so later reads see no camera
        // after a disconnect.
        application.cameraDevice = null;
        application.syncSettings = null;

        // In the background the activity is left as it is. A foreground app is sent to
        // MainActivity with cameraImages set to deviceImages, and this activity is finished.
        if (!application.inBackground) {
            Intent intent = new Intent(shootingActivity.activityInstance, MainActivity.class);
            intent.putExtra("cameraImages", "deviceImages");
            shootingActivity.startActivity(intent);
            shootingActivity.finish();
        }
    }

    /**
     * Called when the {@link CameraImage} which shows the latest image from the camera is changed.
     *
     * @param cameraDevice The camera device
     */
    @Override
    public void latestCaptureImageChanged(CameraDevice cameraDevice) {
        super.latestCaptureImageChanged(cameraDevice);

        // check null pointer
        CameraImage latestImage = cameraDevice.getLatestCaptureImage();

        if (latestImage == null) {
            return;
        }

        ShootingActivity activity = this.activity;
        // Long-exposure programs (bulb, time and bulb timer) clear flagD when the capture arrives.
        if (activity.exposureProgram.equals(ExposureProgram.BULB)
                || activity.exposureProgram.equals(ExposureProgram.TIME)
                || activity.exposureProgram.equals(ExposureProgram.BULB_TIMER)) {
            activity.flagD = false;
        }

        // <filesDirectory>/Photo/Camera Thumbnail/　設定
        // internal 固定
        String folderPath = activity.getFilesDir().getPath() + "/Photo/Camera Thumbnail/";

        // キャプチャ画像ファイルを作成する
        String fileName = "lastView";
        // Every capture overwrites the same lastView file, so only the latest image is kept on
        // disk.
        String catchFile = folderPath + fileName; // 画像ファイルパス
        File folder = new File(folderPath);
        Bitmap img = null;
        Handler mainLooperHandler = new Handler(Looper.getMainLooper());

        try {
            // フォルダがなければ作成する
            if (!folder.exists()) {
                folder.mkdirs();
            }

            // キャプチャ画像ファイルパスへのストリームを作成する
            try (FileOutputStream outputStream = new FileOutputStream(catchFile)) {

                // サムネイルがある場合は表示に使う
                if (latestImage.hasThumbnail()) {
                    // サムネイル取得
                    latestImage.getThumbnail(outputStream);
                } else {
                    // Without a thumbnail, the full view data is written instead.
                    latestImage.getViewData(outputStream);
                }
            }

            // Runs after the stream has been closed, so the helper sees the complete file.
            FileUtils.adjustImageOrientation(latestImage, catchFile);
            // ファイルから画像を取り出す
            img = BitmapFactory.decodeFile(catchFile);
            Bitmap image = img;
            // decodeFile returns null for a file it cannot decode, and that null is posted as is.
            // The post hands the bitmap over to the main thread.
            mainLooperHandler.post(new ThumbnailPoster(5, this, image));
        } catch (SecurityException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when the frame of the live view is updated.
     *
     * @param cameraDevice The camera device
     * @param data         The live view data
     */
    @Override
    public void liveViewFrameUpdated(CameraDevice cameraDevice, byte[] data) {
        synchronized (lock) {
            // Dropping the oldest frame before pushing caps the queue: at 4 frames one is removed,
            // and the new frame brings it back to 4.
            if (frames.size() > 3) {
                frames.pollLast();
            }
            frames.push(data);

            // 描画待ちのフレームがあれば今回は描画しない
            if (frames.size() > 1) {
                return;
            }
        }

        ShootingActivity shootingActivity = this.activity;

        // Movie capture always passes 1; otherwise the live view orientation decides which pair of
        // task types is used.
        if (CameraSettingAccess.matchesMode(
                shootingActivity.captureMethod.equals(CaptureMethod.MOVIE) ? 1
                        : ShootingActivity.liveViewOrientation)) {
            // Device orientation ordinals 1 and 2 share one task type, and ordinal 0 uses another.
            switch (CameraSettingAccess.ordinalOf(shootingActivity.deviceOrientation)) {
                case 1:
                case 2:
                    shootingActivity.runOnUiThread(new LiveViewFrameTask(this, 3));
                    break;
                case 0:
                    shootingActivity.runOnUiThread(new LiveViewFrameTask(this, 2));
                    break;
                default:
                    // No task is posted for other orientations, so the queue is emptied here. If
                    // it were left full, every later frame would return early above.
                    synchronized (lock) {
                        this.frames.clear();
                    }
            }
        } else {
            switch (CameraSettingAccess.ordinalOf(shootingActivity.deviceOrientation)) {
                case 1:
                case 2:
                    shootingActivity.runOnUiThread(new LiveViewFrameTask(this, 1));
                    break;
                case 0:
                    shootingActivity.runOnUiThread(new LiveViewFrameTask(this, 0));
                    break;
                default:
                    synchronized (lock) {
                        this.frames.clear();
                    }
            }
        }
    }
}
