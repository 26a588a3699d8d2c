/*
 * Reads the connected camera's capture and device settings, along with stored app preferences, and
 * brings each row of the shooting-settings screen up to date. As a TimerTask, run executes off the
 * main thread, so every view change is wrapped in a small runnable and posted to a main-looper
 * Handler, which runs them in the order posted. The capture method is read first, because movie
 * mode decides which still-image and movie rows get hidden. Each later section follows one
 * pattern: read the setting, check that it offers choices and that the model qualifies, then post
 * either a hide runnable or an updater that carries the value just read.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.CardSlot;
import com.velralio.camera.sdk.wireless.api.setting.camera.DualCardSlotsMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustmentEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FlashMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.MovieCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormatAndQuality;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageQuality;
import com.velralio.camera.sdk.wireless.api.setting.capture.WGM2Option;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.common.TextViewUpdate;
import app.data.PreferenceKey;
import app.shooting.CaptureMethod2;
import app.shooting.SettingValueMapper;
import app.util.PermissionUtil;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.TimerTask;

public final class ShootingSettingRefresher extends TimerTask {

    /**
     * Supplies the views, preferences, camera device and model label that every section of run
     * reads.
     */
    public final ShootingSettingActivity activity;
    /**
     * Bound to the main looper at construction, so posts made from the timer thread run on the UI
     * thread no matter which thread built this object.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ShootingSettingRefresher(ShootingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Stays false when the capture method cannot be read, so a failed read leads the rest of
        // run to treat the camera as being in still mode.
        boolean isMovieCaptureMode = false;
        SettingRow target;
        CaptureSetting localCaptureMethod = new CaptureMethod();
        Result ret = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{localCaptureMethod}, activity.cameraDevice);
        if (ret == Result.OK) {
            // Compares the setting object that was just filled by the read with the movie
            // constant.
            if (localCaptureMethod.equals(CaptureMethod.MOVIE)) {
                isMovieCaptureMode = true;
            }
        }

        TextView sectionTitle = (TextView) activity.findViewById(R.id.textView_section_app_settings);
        // Posted before any camera-dependent row, so the section title is updated first on the UI
        // thread.
        handler.post(new TextViewUpdate(6, this, sectionTitle));

        target = (SettingRow) activity.findViewById(R.id.setting_row_grid_style);
        int value;
        String gridStyle = activity.preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_GRID_STYLE);
        // An empty stored grid style is replaced by a default that is written back to preferences,
        // so later refreshes take the else branch; this pass uses 1.
        if (gridStyle.isEmpty()) {
            activity.preferences.putString(PreferenceKey.SHARED_PREFERENCE_KEY_GRID_STYLE, "none");
            value = 1;
        } else {
            // Starts at 1 and is overwritten by each candidate whose string equals the stored one,
            // so the last match wins and an unmatched string leaves 1.
            value = 1;
            for(int i : CameraSettingAccess.enumValues(8)){
                if (gridStyle.equals(androidx.fragment.app.e.u(i))) {
                    value = i;
                }
            }
        }
        int gridStyleValue = androidx.fragment.app.e.s(value);
        handler.post(new StatusUpdateRunnable(this, target, gridStyleValue, 0));

        target = (SettingRow) activity.findViewById(R.id.setting_row_grid_color);
        String gridColor = activity.preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_GRID_COLOR);
        // Follows the same default-and-match steps as the grid style, but takes its candidates
        // from enumValues(3) and writes a different default string.
        if (gridColor.isEmpty()) {
            activity.preferences.putString(PreferenceKey.SHARED_PREFERENCE_KEY_GRID_COLOR, "black");
            value = 1;
        } else {
            value = 1;
            for(int i : CameraSettingAccess.enumValues(3)){
                if (gridColor.equals(androidx.fragment.app.e.t(i))) {
                    value = i;
                }
            }
        }
        int gridColorValue = androidx.fragment.app.e.r(value);
        handler.post(new StatusUpdateRunnable(this, target, gridColorValue, 1));

        target = (SettingRow) activity.findViewById(R.id.setting_row_LiveView_Orientation);
        // The orientation row needs model support, a live WLAN link and still mode together;
        // failing any one of them hides the row.
        if (!PermissionUtil.isLiveViewOrientationSupported(activity.cameraDevice)
                || !activity.cameraDevice.isConnected(DeviceInterface.WLAN)
                || isMovieCaptureMode) {
            handler.post(new SettingRowHideRunnable(target, 24));
        } else {
            boolean isFollowCameraOrientation = activity.preferences.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_CAMERA_ORIENTATION_FOLLOW);
            handler.post(new CameraOrientationRowUpdater(this, target, isFollowCameraOrientation));
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_flash_mode);
        FlashMode localFlashMode = new FlashMode();
        // When a read does not return OK, nothing is posted and the row keeps whatever the
        // previous refresh left; the same holds for every section below.
        ret = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{localFlashMode}, activity.cameraDevice);
        if (ret == Result.OK) {
            if (localFlashMode.getAvailableSettings().isEmpty() || !PermissionUtil.isFlashModeSupported(activity.deviceModel)) {
                handler.post(new SettingRowHideRunnable(target, 25));
            } else {
                handler.post(new FlashModeUpdater(this, target, localFlashMode));
            }
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_card_slot);
        CardSlot localCardSlot = new CardSlot();
        // Card slot is a device setting, so it is read through the camera device directly rather
        // than through the capture-setting helper, and its result is unwrapped with getResult.
        if (activity.cameraDevice.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{localCardSlot})).getResult() == Result.OK) {
            // Shown only when the camera offers slot choices and the label matches one of two
            // model names.
            if (localCardSlot.getAvailableSettings().isEmpty()
                    || !(activity.deviceModel.equals("PENTAX K-3 Mark III") || activity.deviceModel.equals("PENTAX K-3 Mark III Monochrome"))) {
                handler.post(new SettingRowHideRunnable(target, 0));
            } else {
                handler.post(new CardSlotRowUpdater(this, target, isMovieCaptureMode, localCardSlot));
            }
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_focus_method);
        String touchAF = activity.preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_TOUCH_AF);
        // An empty stored focus method is saved as "AF" and also used for this pass, so the mapper
        // below never receives an empty string.
        if (touchAF.isEmpty()) {
            activity.preferences.putString(PreferenceKey.SHARED_PREFERENCE_KEY_TOUCH_AF, "AF");
            touchAF = "AF";
        }
        // Hidden for one model outright, and for models limited over BLE only while the BLE link
        // is the one connected.
        if (activity.deviceModel.equals("RICOH WG-M2") || (PermissionUtil.isLimitedOverBle(activity.deviceModel) && activity.cameraDevice.isConnected(DeviceInterface.BLE))) {
            handler.post(new SettingRowHideRunnable(target, 20));
        } else {
            // Position and duration both come from the same stored string and go together into one
            // fling runnable.
            int position = SettingValueMapper.touchAfPosition(touchAF);
            int durationMillis = SettingValueMapper.touchAfDuration(touchAF);
            handler.post(new FlingScrollRunnable(this, target, position, durationMillis));
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_still_image_capture_format);
        // In movie mode the still-image rows are hidden without reading the camera at all.
        if (isMovieCaptureMode) {
            handler.post(new SettingRowHideRunnable(target, 1));
        } else {
            StillImageCaptureFormat stillImageCaptureFormat = new StillImageCaptureFormat();
            ret = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{stillImageCaptureFormat}, activity.cameraDevice);
            if (ret == Result.OK) {
                List<CaptureSetting> availableSettings = stillImageCaptureFormat.getAvailableSettings();
                // fromLabel turns the model label into a CameraModel; the row qualifies only when
                // that model is one of the nine listed.
                boolean isSupportedAndDHGFPermission = EnumSet.of(CameraModel.KP, CameraModel.K_1, CameraModel.K_1_MARK2, CameraModel.GR3, CameraModel.GR3_HDF, CameraModel.GR3X, CameraModel.GR3X_HDF, CameraModel.K_3_MARK3, CameraModel.K_3_MARK3_Monochrome).contains(CameraModel.fromLabel(activity.deviceModel));
                // A null current value also hides the row, which keeps the toString call in the
                // else branch from failing.
                if (availableSettings.isEmpty() || stillImageCaptureFormat.getValue() == null || !isSupportedAndDHGFPermission) {
                    handler.post(new SettingRowHideRunnable(target, 2));
                } else {
                    int formatIndex = SettingValueMapper.stillFormatIndex(stillImageCaptureFormat.getValue().toString());
                    handler.post(new StillFormatUpdate(this, target, stillImageCaptureFormat, formatIndex));
                }
            }
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_still_image_quality);
        if (isMovieCaptureMode) {
            handler.post(new SettingRowHideRunnable(target, 3));
        } else {
            StillImageQuality stillImageQuality = new StillImageQuality();
            ret = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{stillImageQuality}, activity.cameraDevice);
            if (ret == Result.OK) {
                // The combined format-and-quality row below is shown only for these same two
                // labels, so it and this separate quality row are never both shown.
                if (stillImageQuality.getAvailableSettings().isEmpty() || (activity.deviceModel.equals("RICOH WG-M2") || activity.deviceModel.equals("G900 SE"))) {
                    handler.post(new SettingRowHideRunnable(target, 4));
                } else {
                    handler.post(new StillQualityUpdate(this, target, stillImageQuality));
                }
            }
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_still_image_capture_format_and_quality);
        if (isMovieCaptureMode) {
            handler.post(new SettingRowHideRunnable(target, 5));
        } else {
            StillImageCaptureFormatAndQuality stillImageCaptureFormatAndQuality = new StillImageCaptureFormatAndQuality();
            ret = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{stillImageCaptureFormatAndQuality}, activity.cameraDevice);
            if (ret == Result.OK) {
                if (stillImageCaptureFormatAndQuality.getAvailableSettings().isEmpty() || (!activity.deviceModel.equals("RICOH WG-M2") && !activity.deviceModel.equals("G900 SE"))) {
                    handler.post(new SettingRowHideRunnable(target, 6));
                } else {
                    handler.post(new SettingRowUpdater(this, target, stillImageCaptureFormatAndQuality));
                }
            }
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_still_image_capture_format_and_quality_jpeg_image_quality);
        if (isMovieCaptureMode) {
            handler.post(new SettingRowHideRunnable(target, 7));
        } else {
            // Reads the same setting again into a new instance; this JPEG-quality row qualifies
            // for only one of the two labels that show the combined row.
            StillImageCaptureFormatAndQuality stillImageCaptureFormatAndQuality2 = new StillImageCaptureFormatAndQuality();
            ret = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{stillImageCaptureFormatAndQuality2}, activity.cameraDevice);
            if (ret == Result.OK) {
                if (stillImageCaptureFormatAndQuality2.getAvailableSettings().isEmpty() || !activity.deviceModel.equals("G900 SE")) {
                    handler.post(new SettingRowHideRunnable(target, 8));
                } else {
                    handler.post(new FormatRowUpdater(this, target, stillImageCaptureFormatAndQuality2));
                }
            }
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_dual_card_slot_mode);
        if (isMovieCaptureMode) {
            handler.post(new SettingRowHideRunnable(target, 9));
        } else {
            DualCardSlotsMode dualCardSlotsMode = new DualCardSlotsMode();
            // Like card slot, this is a device setting read straight from the camera device.
            if (activity.cameraDevice.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{dualCardSlotsMode})).getResult() == Result.OK) {
                if (dualCardSlotsMode.getAvailableSettings().isEmpty() || !PermissionUtil.isDualCardSlotSupported(activity.deviceModel)) {
                    handler.post(new SettingRowHideRunnable(target, 10));
                } else {
                    handler.post(new DualCardRowUpdater(this, target, dualCardSlotsMode));
                }
            }
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_capturemethod_selftimer_remocon);
        if (isMovieCaptureMode) {
            handler.post(new SettingRowHideRunnable(target, 11));
        } else {
            CaptureMethod selfTimerRemoteController = new CaptureMethod();
            ret = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{selfTimerRemoteController}, activity.cameraDevice);
            if (ret == Result.OK && selfTimerRemoteController.getValue() != null) {
                // The value is dereferenced only once the read returns OK with a current value.
                String captureMethodValue = selfTimerRemoteController.getValue().toString();
                CameraModel cameraModel = CameraModel.fromLabel(activity.deviceModel);
                // The ordinal depends on the declaration order in CameraModel, so reordering its
                // constants changes which models match here and in the manual-mode section.
                int ordinal = cameraModel.ordinal();
                // Only the camera models at these ordinals offer the self-timer / remote control row
                boolean isEnabled = ordinal == 3 || ordinal == 4 || (ordinal >= 10 && ordinal <= 13);
                if (!isEnabled) {
                    handler.post(new SettingRowHideRunnable(target, 12));
                } else if (CaptureMethod2.isSingleShotMode(captureMethodValue)) {
                    handler.post(new ExposureUpdateRunnable(this, target, cameraModel, selfTimerRemoteController, captureMethodValue, 1));
                }
            }
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_capture_method);
        if (isMovieCaptureMode) {
            handler.post(new SettingRowHideRunnable(target, 13));
        } else if (activity.deviceModel.equals("PENTAX KP")) {
            CaptureMethod captureMethod = new CaptureMethod();
            ret = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{captureMethod}, activity.cameraDevice);
            if (ret == Result.OK) {
                SettingRowRunnable captureMethodRow = new SettingRowRunnable(this, target, captureMethod);
                handler.post(captureMethodRow);
            }
        } else {
            handler.post(new SettingRowHideRunnable(target, 14));
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_composition_adjustment);
        if (isMovieCaptureMode) {
            handler.post(new SettingRowHideRunnable(target, 15));
        } else {
            // The setting is held in a one-element array, and that array is what the updater
            // receives.
            CompositionAdjustmentEnable[] compositionAdjustmentEnable = new CompositionAdjustmentEnable[]{new CompositionAdjustmentEnable()};
            ExposureProgram exposureProgram = new ExposureProgram();
            // Both settings are filled by a single call and judged by a single result; the
            // exposure program read here is handed to the updater with the array.
            ret = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{compositionAdjustmentEnable[0], exposureProgram}, activity.cameraDevice);
            if (ret == Result.OK) {
                if (compositionAdjustmentEnable[0].getAvailableSettings().isEmpty() || !(activity.deviceModel.equals("PENTAX KP") || activity.deviceModel.equals("PENTAX K-3 Mark III") || activity.deviceModel.equals("PENTAX K-3 Mark III Monochrome"))) {
                    handler.post(new SettingRowHideRunnable(target, 16));
                } else {
                    handler.post(new CompositionAdjustUpdater(this, target, exposureProgram, compositionAdjustmentEnable));
                }
            }
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_capturemethod_mmode);
        if (isMovieCaptureMode) {
            handler.post(new SettingRowHideRunnable(target, 17));
        } else {
            ExposureProgram mMode = new ExposureProgram();
            ret = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{mMode}, activity.cameraDevice);
            // Requires a non-null value, because the mapper is given its string form.
            if (ret == Result.OK && mMode.getValue() != null) {
                int exposureProgramIndex = SettingValueMapper.exposureProgramIndex(mMode.getValue().toString());
                CameraModel modelForMMode = CameraModel.fromLabel(activity.deviceModel);
                int modelOrdinal = modelForMMode.ordinal();
                // Uses ordinals 10 to 13, the same range that enables the self-timer row; for
                // those models an index of 0 posts nothing and leaves the row as it was, while
                // every other model hides the row.
                if (modelOrdinal >= 10 && modelOrdinal <= 13) {
                    if (exposureProgramIndex != 0) {
                        handler.post(new ExposureProgramRowUpdater(this, target, mMode, exposureProgramIndex, modelForMMode));
                    }
                } else {
                    handler.post(new SettingRowHideRunnable(target, 18));
                }
            }
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_movie_capture_format);
        // The movie rows invert the mode test, so they are hidden whenever the camera is in still
        // mode, including when the capture method could not be read.
        if (!isMovieCaptureMode) {
            handler.post(new SettingRowHideRunnable(target, 19));
        } else {
            MovieCaptureFormat movieCaptureFormat = new MovieCaptureFormat();
            ret = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{movieCaptureFormat}, activity.cameraDevice);
            if (ret == Result.OK) {
                // Shown for five model labels, and only when the camera reports format choices.
                if (movieCaptureFormat.getAvailableSettings().isEmpty() || !(activity.deviceModel.equals("RICOH WG-M2") || activity.deviceModel.equals("PENTAX KP") ||  activity.deviceModel.equals("G900 SE") || activity.deviceModel.equals("PENTAX K-3 Mark III") || activity.deviceModel.equals("PENTAX K-3 Mark III Monochrome"))) {
                    handler.post(new SettingRowHideRunnable(target, 21));
                } else {
                    handler.post(new MovieFormatRowUpdater(this, target, movieCaptureFormat));
                }
            }
        }

        target = (SettingRow) activity.findViewById(R.id.setting_row_wgm2_option);
        if (!isMovieCaptureMode) {
            handler.post(new SettingRowHideRunnable(target, 22));
        } else {
            WGM2Option wGM2Option = new WGM2Option();
            ret = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{wGM2Option}, activity.cameraDevice);
            if (ret == Result.OK) {
                // Shown for just one model label, and only when it reports option choices.
                if (wGM2Option.getAvailableSettings().isEmpty() || !activity.deviceModel.equals("RICOH WG-M2")) {
                    handler.post(new SettingRowHideRunnable(target, 23));
                } else {
                    handler.post(new WgmOptionUpdater(this, target, wGM2Option));
                }
            }
        }
    }
}
