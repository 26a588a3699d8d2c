/*
 * Runnable whose work depends on kind. Kinds 0 to 2 update views of the ShootingActivity held by a
 * CameraStatusPoller: composition adjustment, camera/video mode buttons with drive mode icons, and
 * memory card slot arrows. Kind 3 runs a BackgroundTask's doInBackground on the current thread. It
 * stores the result in value and posts a ReturnDelayedTask built from this object to the main
 * looper. owner, target, value and data hold different types for each kind, so each case casts
 * them as its constructor filled them.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.shooting.CaptureMethod2;
import app.util.BackgroundTask;
import app.util.PermissionUtil;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.setting.camera.DualCardSlotsMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustment;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustmentEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;
import deferred.ReturnDelayedTask;

public final class UiUpdateRunnable implements Runnable {
    public final int kind; // 0: composition adjustment, 1: capture mode buttons, 2: card slot arrows, other: background work
    public final Object owner;
    public final Object target;
    /**
     * For kind 3 it starts null and later holds the doInBackground result, which is passed on
     * through this object to ReturnDelayedTask.
     */
    public Object value;
    public final Object data;

    public UiUpdateRunnable(CameraStatusPoller activity, Object value, Object data, CaptureMethod captureMethod, int kind) {
        this.kind = kind;
        this.owner = activity;
        this.value = value;
        this.data = data;
        this.target = captureMethod;
    }

    public UiUpdateRunnable(CameraStatusPoller activity, CaptureMethod captureMethod, ExposureProgram exposureProgram, String shootingModeLabel) {
        this.kind = 1;
        this.owner = activity;
        this.target = captureMethod;
        this.value = exposureProgram;
        this.data = shootingModeLabel;
    }

    /**
     * This constructor always gives kind 3. It creates the Handler on the main looper, so the
     * follow-up runs on the UI thread whichever thread runs this.
     */
    public UiUpdateRunnable(BackgroundTask task, Object[] params) {
        this.kind = 3;
        this.owner = task;
        this.target = new Handler(Looper.getMainLooper());
        this.data = params;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CompositionAdjustment settingsValue1 = (CompositionAdjustment) this.value;

                CameraStatusPoller compositionHolder = (CameraStatusPoller) this.owner;
                ShootingActivity shootingActivity = compositionHolder.activity;
                // Without live view the values are shown unconditionally. With live view the
                // layout appears only when adjustment is ON and the capture method is not MOVIE;
                // otherwise both views become INVISIBLE (4) and keep their space.
                if (!shootingActivity.liveViewActive) {
                    shootingActivity.showCompositionValues(settingsValue1);
                } else {
                    final CompositionAdjustmentEnable settingsValue2 = (CompositionAdjustmentEnable) this.data;
                    if (settingsValue2.equals(CompositionAdjustmentEnable.ON) && !((CaptureMethod) this.target).equals(CaptureMethod.MOVIE)) {
                        compositionHolder.activity.compositionAdjustmentLayout.setVisibility(0);
                        compositionHolder.activity.compositionValueContainer.setVisibility(0);
                        compositionHolder.activity.showCompositionValues(settingsValue1);
                    } else {
                        compositionHolder.activity.compositionAdjustmentLayout.setVisibility((4));
                        compositionHolder.activity.compositionValueContainer.setVisibility((4));
                    }

                    // updateCompositionLayout runs in the live-view branch whichever visibility
                    // was chosen.
                    compositionHolder.activity.updateCompositionLayout(compositionHolder.activity.showTopBar);
                }
                break;
            case 1:
                CameraStatusPoller layoutHolder = (CameraStatusPoller) this.owner;

                if (!((CaptureMethod) this.target).equals(CaptureMethod.MOVIE)) {
                    layoutHolder.activity.modeCameraButton.setImageResource(R.drawable.selector_btn_mode_camera_on);
                    layoutHolder.activity.modeVideoButton.setImageResource(R.drawable.selector_btn_mode_video_off);
                    layoutHolder.activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter);

                    // The green button is only made visible here, never hidden. That happens only
                    // for hyper exposure models outside ASTRO_TRACER_TYPE3 while the top bar is
                    // shown.
                    if (PermissionUtil.isHyperExposureModel(layoutHolder.activity.cameraModel) && !((ExposureProgram) this.value).equals(ExposureProgram.ASTRO_TRACER_TYPE3) && layoutHolder.activity.showTopBar)
                        layoutHolder.activity.greenButton.setVisibility(0);

                    // An unknown label gives null and leaves both drive mode views as they were. A
                    // zero icon resource means no icon: the main layout is made INVISIBLE but the
                    // sub layout GONE (8), so it collapses.
                    CaptureMethod2 captureMethod = CaptureMethod2.fromLabel((String) this.data);
                    if (captureMethod != null) {
                        int resourceId1 = captureMethod.iconRes;
                        int resourceId2 = captureMethod.selfTimerIconRes;
                        if (resourceId1 != 0) {
                            layoutHolder.activity.driveModeLayout.setVisibility(0);
                            layoutHolder.activity.driveModeIcon.setImageResource(resourceId1);
                        } else {
                            layoutHolder.activity.driveModeLayout.setVisibility((4));
                        }
                        if (resourceId2 != 0) {
                            layoutHolder.activity.driveModeSubLayout.setVisibility(0);
                            layoutHolder.activity.driveModeSubIcon.setImageResource(resourceId2);
                        } else {
                            layoutHolder.activity.driveModeSubLayout.setVisibility((8));
                        }
                    }
                } else {
                    layoutHolder.activity.modeCameraButton.setImageResource(R.drawable.selector_btn_mode_camera_off);
                    layoutHolder.activity.modeVideoButton.setImageResource(R.drawable.selector_btn_mode_video_on);
                    layoutHolder.activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter);

                    // Movie mode hides both drive mode views but keeps their space.
                    layoutHolder.activity.driveModeLayout.setVisibility((4));
                    layoutHolder.activity.driveModeSubLayout.setVisibility((4));
                }
                break;
            case 2:
                DualCardSlotsMode dualCardSlotsMode = (DualCardSlotsMode) this.value;

                CameraStatusPoller arrowHolder = (CameraStatusPoller) this.owner;

                // Both slots get an arrow when saving to both cards or splitting RAW and JPEG.
                // Otherwise only the slot whose storage is the writing target gets one.
                if (dualCardSlotsMode.equals(DualCardSlotsMode.SEPARATE_RAW_JPEG) || dualCardSlotsMode.equals(DualCardSlotsMode.SAVE_TO_BOTH)) {
                    arrowHolder.activity.arrowView1.setVisibility(0);
                    arrowHolder.activity.arrowView2.setVisibility(0);
                } else {
                    if (((CameraStorage) this.data).isWritingTarget()) {
                        arrowHolder.activity.arrowView1.setVisibility(0);
                        arrowHolder.activity.arrowView2.setVisibility(8);
                    } else {
                        arrowHolder.activity.arrowView1.setVisibility(8);
                        arrowHolder.activity.arrowView2.setVisibility(0);
                    }
                }

                // This check comes last, so MOVIE overrides the slot result and hides both arrows.
                if (((CaptureMethod) this.target).equals(CaptureMethod.MOVIE)) {
                    arrowHolder.activity.arrowView1.setVisibility(8);
                    arrowHolder.activity.arrowView2.setVisibility(8);
                }
                break;
            default:
                BackgroundTask task = (BackgroundTask) this.owner;
                // The result is stored in value before the follow-up is posted, so the main-thread
                // task can read it from this object.
                this.value = task.doInBackground((Object[]) this.data);
                ((Handler) this.target).post(new ReturnDelayedTask(this, 14));
                break;
        }
    }
}
