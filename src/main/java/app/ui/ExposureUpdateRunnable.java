/*
 * Runnable with two jobs picked by mode. Its untyped fields mean different things in each job, and
 * task is cast to the matching owner type, so mode and task must agree. Mode 0 runs for a
 * CameraStatusPoller. It resolves the exposure mode from program, user program, capture method and
 * hyper setting, sets the program and hyper icons, and toggles the astro tracking time layout
 * against the green button. Any other mode runs for a ShootingSettingRefresher. It shows the
 * capture-method row, retitles it for some models, updates its status when the method changed, and
 * attaches a CaptureSettingPicker.
 */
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
import com.weldevex.imagesync.view.converters.ExposureProgramConverter;
import app.util.PermissionUtil;
import app.util.ShootingModeResolver;

import java.util.TimerTask;

public final class ExposureUpdateRunnable implements Runnable {

    public final TimerTask task;
    /**
     * In mode 0 an ExposureProgram; otherwise the SettingRow to fill.
     */
    public final Object exposureProgram;
    /**
     * In mode 0 a UserExposureProgram; otherwise a CameraModel whose ordinal picks the row title.
     */
    public final Object userExposure;
    /**
     * Compared with CaptureMethod.MOVIE in mode 0 and with the activity's captureMethod otherwise.
     */
    public final CaptureMethod captureMethod;
    /**
     * In mode 0 a HyperExposureProgramEnable; otherwise the label string passed to
     * CaptureMethod2.getSettingValue.
     */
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

                // resolveMode may return null, in which case both icons keep their previous image
                // and visibility.
                ExposureProgramConverter mode = ShootingModeResolver.
                        resolveMode(program, userProgram, method, hyperEnable, ((CameraStatusPoller)task).activity.cameraModel);
                if (mode != null) {
                    int icon = mode.getIconResourceId();
                    int hyperIcon = mode.getSubIconResourceId();
                    // A zero resource id means there is no icon, so the view is hidden instead of
                    // being given id 0. AUTO on the one named model gets its own drawable instead
                    // of the converter's icon.
                    if (icon != 0) {
                        if (mode.equals(ExposureProgramConverter.AUTO) && ((CameraStatusPoller)task).activity.cameraModel.equals("PENTAX K-S2")) {
                            ((CameraStatusPoller)task).activity.exposureProgramIcon.setImageResource(R.drawable.exp_greenautopict);
                        } else {
                            ((CameraStatusPoller)task).activity.exposureProgramIcon.setImageResource(icon);
                        }
                        ((CameraStatusPoller)task).activity.exposureProgramIcon.setVisibility(View.VISIBLE);
                    } else {
                        ((CameraStatusPoller)task).activity.exposureProgramIcon.setVisibility(View.INVISIBLE);
                    }
                    // The hyper icon uses GONE rather than INVISIBLE, so it gives up its layout
                    // space when absent.
                    if (hyperIcon != 0) {
                        ((CameraStatusPoller)task).activity.exposureProgramHyperIcon.setVisibility(View.VISIBLE);
                        ((CameraStatusPoller)task).activity.exposureProgramHyperIcon.setImageResource(hyperIcon);
                    } else {
                        ((CameraStatusPoller)task).activity.exposureProgramHyperIcon.setVisibility(View.GONE);
                    }
                }
                // The tracking layout and green button change only when a camera is connected and
                // the top bar is shown; otherwise both keep their state.
                if (PermissionUtil.isCameraConnected(((CameraStatusPoller)task).activity.cameraDevice) && ((CameraStatusPoller)task).activity.showTopBar) {
                    // This test reads the activity's own exposureProgram field. For
                    // ASTRO_TRACER_TYPE3 outside movie capture, the tracking time is shown and
                    // refreshed and the green button hidden. Every other case clears the layout's
                    // animation, hides it and shows the green button.
                    if (((CameraStatusPoller)task).activity.exposureProgram.equals(ExposureProgram.ASTRO_TRACER_TYPE3) && !method.equals(CaptureMethod.MOVIE)) {
                        ((CameraStatusPoller)task).activity.astroTrackingTimeLayout.setVisibility(View.VISIBLE);
                        ((CameraStatusPoller)task).activity.updateTrackingTime();
                        ((CameraStatusPoller)task).activity.greenButton.setVisibility(View.INVISIBLE);
                        return;
                    }
                    ((CameraStatusPoller)task).activity.astroTrackingTimeLayout.setAnimation(null);
                    ((CameraStatusPoller)task).activity.astroTrackingTimeLayout.setVisibility(View.INVISIBLE);
                    ((CameraStatusPoller)task).activity.greenButton.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                final SettingRow exposureProgramMode = (SettingRow) exposureProgram;
                final ShootingSettingActivity activity = ((ShootingSettingRefresher)task).activity;
                CameraModel model = (CameraModel) userExposure;

                exposureProgramMode.setVisibility(View.VISIBLE);
                // Model ordinals 10 to 13 get the self-timer title; other models keep the row's
                // current title.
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
                // The status is rewritten only when the method differs from the activity's copy,
                // and the activity's captureMethod is left unchanged here.
                if (!captureMethod.equals(activity.captureMethod)) {
                    exposureProgramMode.setStatus(activity.getString(CaptureMethod2.getSettingValue((String) hyperExposure).intValue()));
                }
                // Each run installs a new picker, which replaces any listener set by an earlier
                // run.
                exposureProgramMode.setOnClickListener(new CaptureSettingPicker(this));
        }
    }
}
