package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.HyperExposureProgramEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.UserExposureProgram;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.shooting.CaptureMethod2;
import app.shooting.DriveMode;
import app.util.PermissionUtil;
import app.util.ShootingModeResolver;

import java.util.TimerTask;

/**
 * Mode 0 refreshes the exposure-mode icons on the shooting screen; other modes set up the
 * capture-method row on the settings screen. The fields are Objects cast according to the mode.
 */
public final class ExposureUpdateRunnable implements Runnable {

    public final TimerTask task;
    public final Object exposureProgram;
    public final Object userExposure;
    public final CaptureMethod captureMethod;
    public final Object hyperExposure;
    public final int mode;

    public ExposureUpdateRunnable(TimerTask task, Object exposureProgram, Object userExposure, CaptureMethod captureMethod, Object hyperExposure, int mode) {
        this.mode = mode;
        this.task = task;
        this.exposureProgram = exposureProgram;
        this.userExposure = userExposure;
        this.captureMethod = captureMethod;
        this.hyperExposure = hyperExposure;
    }

    @Override
    public void run() {
        switch (mode){
            case 0:
                ExposureProgram program = (ExposureProgram) exposureProgram;
                UserExposureProgram userProgram = (UserExposureProgram) userExposure;
                CaptureMethod method = captureMethod;
                HyperExposureProgramEnable hyperEnable = (HyperExposureProgramEnable) hyperExposure;

                DriveMode mode = ShootingModeResolver.
                        resolveMode(program, userProgram, method, hyperEnable, ((ShootingActivityHolder)task).activity.cameraModel);
                // A null resolved mode leaves both icons unchanged.
                if (mode != null) {
                    int icon = mode.iconRes;
                    int hyperIcon = mode.hyperIconRes;
                    if (icon != 0) {
                        // The K-S2 uses its own icon in AUTO mode.
                        if (mode.equals(DriveMode.AUTO) && ((ShootingActivityHolder)task).activity.cameraModel.equals("PENTAX K-S2")) {
                            ((ShootingActivityHolder)task).activity.exposureProgramIcon.setImageResource(R.drawable.exp_greenautopict);
                        } else {
                            ((ShootingActivityHolder)task).activity.exposureProgramIcon.setImageResource(icon);
                        }
                        ((ShootingActivityHolder)task).activity.exposureProgramIcon.setVisibility(View.VISIBLE);
                    } else {
                        ((ShootingActivityHolder)task).activity.exposureProgramIcon.setVisibility(View.INVISIBLE);
                    }
                    // With no hyper icon the view is GONE, so it takes no layout space.
                    if (hyperIcon != 0) {
                        ((ShootingActivityHolder)task).activity.exposureProgramHyperIcon.setVisibility(View.VISIBLE);
                        ((ShootingActivityHolder)task).activity.exposureProgramHyperIcon.setImageResource(hyperIcon);
                    } else {
                        ((ShootingActivityHolder)task).activity.exposureProgramHyperIcon.setVisibility(View.GONE);
                    }
                }
                // The tracking-time layout shows only for ASTRO_TRACER_TYPE3 outside movie
                // capture; otherwise the green button shows instead.
                if (PermissionUtil.isCameraConnected(((ShootingActivityHolder)task).activity.cameraDevice) && ((ShootingActivityHolder)task).activity.showTopBar) {
                    if (((ShootingActivityHolder)task).activity.exposureProgram.equals(ExposureProgram.ASTRO_TRACER_TYPE3) && !method.equals(CaptureMethod.MOVIE)) {
                        ((ShootingActivityHolder)task).activity.astroTrackingTimeLayout.setVisibility(View.VISIBLE);
                        ((ShootingActivityHolder)task).activity.updateTrackingTime();
                        ((ShootingActivityHolder)task).activity.greenButton.setVisibility(View.INVISIBLE);
                        return;
                    }
                    ((ShootingActivityHolder)task).activity.astroTrackingTimeLayout.setAnimation(null);
                    ((ShootingActivityHolder)task).activity.astroTrackingTimeLayout.setVisibility(View.INVISIBLE);
                    ((ShootingActivityHolder)task).activity.greenButton.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                final SettingRow exposureProgramMode = (SettingRow) exposureProgram;
                final ShootingSettingActivity activity = ((SettingsRowHost)task).activity;
                // In this mode userExposure holds the camera model and hyperExposure holds a label
                // string.
                CameraModel model = (CameraModel) userExposure;

                exposureProgramMode.setVisibility(View.VISIBLE);
                // These model ordinals retitle the row as self-timer.
                switch (model.ordinal()) {
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                        exposureProgramMode.setTitle(activity.getString(R.string.title_capturemethod_selftimer));
                        break;
                    default:
                        break;
                }
                // The status text is updated only when the method differs from the activity's
                // current one.
                if (!captureMethod.equals(activity.captureMethod)) {
                    exposureProgramMode.setStatus(activity.getString(CaptureMethod2.getSettingValue((String) hyperExposure).intValue()));
                }
                exposureProgramMode.setOnClickListener(new CaptureSettingPicker(this));
        }
    }
}
