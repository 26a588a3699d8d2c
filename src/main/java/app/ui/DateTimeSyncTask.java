/*
 * Timer task that writes the phone's current time to a connected camera and calls cancelClockSync
 * once syncing no longer applies. It checks the auto date-time preference, then the camera link,
 * its model, its power state and its operation mode, in that order. Turning the preference off, no
 * connection, a null or unsupported model, a powered-off camera or a successful time write all
 * reach cancelClockSync. A failed mode read, a mode other than capture or a failed write returns
 * without it, so a later run tries again.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraTime;
import com.velralio.camera.sdk.wireless.api.setting.camera.OperationMode;
import com.weldevex.imagesync.SvApplication;

import app.util.PerformanceLog;

import prefs.PreferenceStore;
import app.data.PreferenceKey;

import java.util.Arrays;
import java.util.Date;
import java.util.TimerTask;

public final class DateTimeSyncTask extends TimerTask {
    public final SvApplication application;

    public final PreferenceStore presenter;

    public DateTimeSyncTask(SvApplication application, PreferenceStore presenter) {
        this.application = application;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // 日時同期設定/カメラ日時設定を見る
        boolean isAutoSync =
                presenter.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_AUTO_DATETIME_SYNC);
        SvApplication application = this.application;

        // 日時同期設定がオフの場合は同期を止める
        if (!isAutoSync) {
            int level = PerformanceLog.ZERO;
            application.cancelClockSync();
        } else if (application.cameraDevice != null
                && (application.cameraDevice.isConnected(DeviceInterface.WLAN)
                || application.cameraDevice.isConnected(DeviceInterface.BLE))) {
            if (application.cameraDevice != null) {
                String modelName = application.cameraDevice.getModel();
                if (modelName != null) {
                    // Models are matched by enum ordinal, so the cases below depend on the
                    // declaration order of CameraModel; reordering its constants changes which
                    // models get synced.
                    int model = CameraModel.fromLabel(modelName).ordinal();
                    switch (model) {
                        case 3:
                        case 4:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            // A powered-off camera leads to cancelClockSync rather than a retry on
                            // a later run.
                            if (!application.cameraDevice.isPower()) {
                                int level = PerformanceLog.ZERO;
                                application.cancelClockSync();
                                return;
                            }

                            CameraDeviceSetting setting = new OperationMode();
                            Result result =
                                    application.cameraDevice
                                            .getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{setting}))
                                            .getResult();
                            // A failed read or a null value falls through to the return below
                            // without cancelling.
                            if (result == Result.OK) {
                                if (setting.getValue() != null) {
                                    setting.getValue().toString();
                                    int level = PerformanceLog.ZERO;

                                    // 設定取得に成功かつカメラのモードが静止画の場合のみ日時同期を行う
                                    if (setting.getValue().equals(OperationMode.CAPTURE.getValue())) {
                                        // 現在日時をカメラへ設定する
                                        Date tabletDateTime = new Date();
                                        CameraTime dateTimeSetting = new CameraTime(tabletDateTime);

                                        result = application.cameraDevice
                                                .setCameraDeviceSettings(
                                                        Arrays.asList(new CameraDeviceSetting[]{dateTimeSetting}))
                                                .getResult();
                                        // Cancelled only after the camera accepts the time; a
                                        // rejected write leaves the task to try again.
                                        if (result == Result.OK) {
                                            application.cancelClockSync();
                                        }
                                    }
                                    // Returning here also covers a mode other than capture, which
                                    // keeps the sync pending until the mode changes.
                                    return;
                                }
                            }

                            int resultLevel = PerformanceLog.ZERO;
                            return;
                        // Any other model ordinal is treated as unsupported and ends syncing.
                        default:
                            int unsupportedLevel = PerformanceLog.ZERO;
                            application.cancelClockSync();
                            return;
                    }
                }
            }

            // Reached when the camera reports a null model name.
            int level = PerformanceLog.ZERO;
            application.cancelClockSync();
        } else {
            int level = PerformanceLog.ZERO;
            application.cancelClockSync();
        }
    }
}
