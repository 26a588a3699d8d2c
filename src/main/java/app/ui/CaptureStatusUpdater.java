/*
 * Decides which status message the shooting screen shows and which shutter image it uses, working
 * from a snapshot of capture settings handed in by CameraStatusPoller. The checks run in a fixed
 * priority order: star AF, movie, self-timer countdown, Type3 astro tracing, data processing,
 * mirror-up, then continuous, multi-exposure and bracket progress. The first check that applies
 * sets the views and returns. For Type3 tracing, the last-seen values are kept on the activity, so
 * only changes cause work. When nothing applies, the message is hidden and the normal shutter
 * image is restored.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.CaptureState;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.AstroTrackingTime;
import com.velralio.camera.sdk.wireless.api.setting.capture.AutoFocusRunning;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.NumTotalShots;
import com.velralio.camera.sdk.wireless.api.setting.capture.Type3CaptureState;
import com.velralio.camera.sdk.wireless.api.setting.capture.Type3PreCaptureResult;
import com.weldevex.imagesync.R;
import app.shooting.CaptureMethod2;
import com.weldevex.imagesync.view.converters.ExposureProgramConverter;
import app.util.PermissionUtil;

public final class CaptureStatusUpdater implements Runnable {

    public final CameraStatusPoller owner;

    /**
     * Snapshot values fixed at construction. run either compares them with the copies kept on the
     * activity or tests them directly, and never refreshes them.
     */
    public final FocusSetting focusSetting;
    public final AutoFocusRunning autoFocusRunning;
    public final com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod captureMethod;
    public final ExposureProgram exposureProgram;
    public final Type3CaptureState captureState;
    public final Type3PreCaptureResult preCaptureResult;
    public final AstroTrackingTime astroTrackingTime;
    /**
     * Every use below checks this for null before reading its state or shot count.
     */
    public final Capture capture;

    public CaptureStatusUpdater(
            CameraStatusPoller owner,
            FocusSetting focusSetting,
            AutoFocusRunning autoFocusRunning,
            com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod captureMethod,
            ExposureProgram exposureProgram,
            Type3CaptureState captureState,
            Type3PreCaptureResult preCaptureResult,
            AstroTrackingTime astroTrackingTime,
            Capture capture
    ) {
        this.owner = owner;
        this.focusSetting = focusSetting;
        this.autoFocusRunning = autoFocusRunning;
        this.captureMethod = captureMethod;
        this.exposureProgram = exposureProgram;
        this.captureState = captureState;
        this.preCaptureResult = preCaptureResult;
        this.astroTrackingTime = astroTrackingTime;
        this.capture = capture;

    }

    @Override
    public void run() {
        final var activity = owner.activity;

        // Star AF outranks every other message while AF runs or the activity still marks it
        // pending. Returning here also leaves the shutter image untouched.
        if (focusSetting.equals(FocusSetting.STAR_AF) &&
                (AutoFocusRunning.TRUE.equals(autoFocusRunning) ||
                        activity.starAfPending)
        ) {
            activity.captureMethodMsgView.setVisibility(View.VISIBLE);
            activity.captureMethodMsgView.setText(R.string.capture_msg_star_af);

            return;
        }

        // In movie mode the message is hidden only once recording has stopped. While recording,
        // whatever is shown stays, and none of the later checks run.
        if (captureMethod.equals(CaptureMethod.MOVIE)) {
            if (!activity.cameraDevice.isCapturingMovie()) {
                activity.captureMethodMsgView.setVisibility(View.INVISIBLE);
            }

            return;
        }

        final var status = activity
                .cameraDevice
                .getStatus();

        final var tmpcapture = status
                .getCurrentCapture();

        // The countdown is considered only while the live current capture, read from the device
        // status rather than the snapshot, has a self-timer and is executing.
        if (tmpcapture != null &&
                tmpcapture.getSelfTimer() != null &&
                tmpcapture.getState().equals(CaptureState.EXECUTING)
        ) {
            final var countDownState = tmpcapture
                    .getSelfTimer()
                    .getCountDownState();

            if (countDownState != null) {
                switch (countDownState) {
                    // These three countdown states show the countdown text and the recording
                    // shutter image. Any other state falls through to the checks below.
                    case BUSY2S, BUSY10S, BUSY12S -> {
                        activity.captureMethodMsgView.setVisibility(View.VISIBLE);
                        activity.captureMethodMsgView.setText(R.string.capture_msg_count_down);

                        activity.shutterButton.setImageResource(R.drawable.btn_shutte_recording_normal);
                        return;
                    }
                }
            }
        }

        //Type3星空撮影時の処理
        if (PermissionUtil.isType3AstroTracerSupported(activity.cameraDevice) &&
                exposureProgram.equals(ExposureProgram.ASTRO_TRACER_TYPE3)
        ) {
            // Each Type3 value is acted on only when it differs from the copy stored on the
            // activity, and the copy is updated first. A repeated poll with the same values
            // therefore changes nothing and cannot reopen the error dialog.
            if (!activity.type3CaptureState.equals(this.captureState)) {

                activity.type3CaptureState = this.captureState;

                // IDLE also clears dataProcessing, and PRELIMINARY and MAIN show their texts. Any
                // other state is only remembered and leaves the view as it was.
                if (this.captureState.equals(Type3CaptureState.IDLE)) {
                    activity.dataProcessing = false;
                    activity.captureMethodMsgView.setVisibility(View.INVISIBLE);
                } else if (this.captureState.equals(Type3CaptureState.PRELIMINARY)) {
                    activity.captureMethodMsgView.setVisibility(View.VISIBLE);
                    activity.captureMethodMsgView.setText(R.string.capture_msg_preliminary);
                } else if (this.captureState.equals(Type3CaptureState.MAIN)) {
                    activity.captureMethodMsgView.setVisibility(View.VISIBLE);
                    activity.captureMethodMsgView.setText(R.string.text_data_being_processed);
                }
            }

            if (!activity.type3PreCaptureResult.equals(this.preCaptureResult)) {

                activity.type3PreCaptureResult = this.preCaptureResult;

                // Only the two error results raise a dialog, and only when the activity holds none
                // already. The dialog is not cancelable, so it closes through its OK button; the
                // stored reference is what blocks a second one.
                if ((this.preCaptureResult.equals(Type3PreCaptureResult.EXPOSURE_TIME_ERROR) ||
                        this.preCaptureResult.equals(Type3PreCaptureResult.UNDETECTABLE_ERROR)) &&
                        activity.alertDialog == null) {

                    // The outer check guarantees that one of the branches below matches, so the
                    // dialog never gets an empty msg.
                    String msg = "";

                    if (this.preCaptureResult.equals(Type3PreCaptureResult.UNDETECTABLE_ERROR)) {
                        msg = activity.getString(R.string.capture_error_msg_undetectable);
                    } else if (this.preCaptureResult.equals((Type3PreCaptureResult.EXPOSURE_TIME_ERROR))) {
                        msg = activity.getString(R.string.capture_error_msg_exposure_time);
                    }

                    activity.alertDialog = new AlertDialog.Builder(activity.activityInstance)
                            .setMessage(msg)
                            .setPositiveButton("OK", new DialogClickListener2(this, 8))
                            .setCancelable(false)
                            .show();
                }
            }

            if (!activity.astroTrackingTime.equals(this.astroTrackingTime)) {

                activity.astroTrackingTime = this.astroTrackingTime;

                // Called only on a change, so the tracking-time display is redone only when the
                // camera reports a new value.
                activity.updateTrackingTime();
            }

            // Type3 tracing always ends here, so the default reset at the end never runs in this
            // mode, even in IDLE.
            return;
        }

        if (exposureProgram.getValue() != null) {
            // The raw exposure program is mapped through ExposureProgramConverter for the
            // activity's camera model. Ordinals 10, 11 and 12 keep the processing text up while
            // dataProcessing is set and the capture is still executing.
            switch (ExposureProgramConverter.getExposureProgramConverter(exposureProgram.getValue().toString(), activity.cameraModel).ordinal()) {
                case 10, 11, 12 -> {
                    if (this.capture != null) {
                        if (activity.dataProcessing && this.capture.getState().equals(CaptureState.EXECUTING)) {
                            activity.captureMethodMsgView.setVisibility(View.VISIBLE);
                            activity.captureMethodMsgView.setText(R.string.text_data_being_processed);

                            return;
                        }
                    }

                    // Reached once processing is over or when there is no capture. Clearing the
                    // flag stops later polls from showing the processing text, and the checks
                    // carry on.
                    activity.dataProcessing = false;
                }
            }
        }

        if (captureMethod.equals(CaptureMethod.MIRROR_UP) && this.capture != null && this.capture.getState().equals(CaptureState.EXECUTING)) {
            activity.captureMethodMsgView.setVisibility(View.VISIBLE);
            activity.captureMethodMsgView.setText(R.string.capture_msg_mirror_up);

            return;
        }

        // Progress counters are worked out only when the activity's camera model equals the string
        // "PENTAX KP". For anything else, control drops to the final reset.
        if (activity.cameraModel.equals("PENTAX KP")) {
            if (captureMethod.getValue() != null) {
                int totalShots;
                CaptureSetting numTotalShots = new NumTotalShots();
                CameraDevice cameraDevice;

                // The method label is mapped through CaptureMethod2 and switched on its ordinal.
                // Ordinals not listed go to the final reset.
                switch (CaptureMethod2.fromLabel(captureMethod.getValue().toString()).ordinal()) {
                    // Continuous methods show their text only while executing. Otherwise the block
                    // ends without returning and control reaches the final reset, because arrow
                    // cases never fall through.
                    case 2, 8, 13, 21, 22, 23 -> {
                        if (this.capture != null &&
                                this.capture.getState().equals(CaptureState.EXECUTING)
                        ) {
                            activity.captureMethodMsgView.setVisibility(View.VISIBLE);
                            activity.captureMethodMsgView.setText(R.string.capture_msg_continuous);

                            return;
                        }
                    }
                    case 41, 42, 43, 44, 45, 46, 48 -> {
                        numTotalShots = new NumTotalShots();
                        cameraDevice = activity.cameraDevice;
                        // NumTotalShots is read fresh from the camera. If the read fails, the
                        // message is hidden and the normal shutter image is restored.
                        if (CameraSettingAccess.getSettings(new CaptureSetting[]{numTotalShots}, cameraDevice) == Result.OK) {
                            activity.captureMethodMsgView.setVisibility(View.VISIBLE);

                            if (this.capture != null) {
                                totalShots = this.capture.getNumCurrentShots();

                                // The text is the multi-exposure label, then the current shot, a
                                // slash and the total. For example, 2 shots taken of 3 gives the
                                // label followed by "2/3".
                                activity.captureMethodMsgView.setText(activity.getString(R.string.capture_msg_multi_exposure) + totalShots + "/" + numTotalShots.getValue().toString());

                                if (this.capture.getState().equals(CaptureState.EXECUTING)) {
                                    activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter);
                                }

                                return;
                            } else {
                                // With no capture yet, the counter starts at 1, so a total of 3
                                // shows the label followed by "1/3".
                                activity.captureMethodMsgView.setText(activity.getString(R.string.capture_msg_multi_exposure) + "1/" + numTotalShots.getValue().toString());

                                return;
                            }
                        } else {
                            activity.captureMethodMsgView.setVisibility(View.INVISIBLE);
                            activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter);

                            return;
                        }
                    }
                    case 29, 30, 32, 33, 85, 86, 91, 92 -> {
                        numTotalShots = new NumTotalShots();
                        cameraDevice = activity.cameraDevice;
                        // Bracket progress needs a successful read, a capture and an executing
                        // state all at once. If any one fails, the text is hidden and the shutter
                        // image is restored.
                        if (CameraSettingAccess.getSettings(new CaptureSetting[]{numTotalShots}, cameraDevice) == Result.OK &&
                                this.capture != null &&
                                this.capture.getState().equals(CaptureState.EXECUTING)
                        ) {
                            activity.captureMethodMsgView.setVisibility(View.VISIBLE);

                            totalShots = this.capture.getNumCurrentShots();

                            activity.captureMethodMsgView.setText(activity.getString(R.string.capture_msg_bracket) + totalShots + "/" + numTotalShots.getValue().toString());

                            return;
                        } else {
                            activity.captureMethodMsgView.setVisibility(View.INVISIBLE);
                            activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter);

                            return;
                        }
                    }
                }
            }
        }

        // Default for every path that no earlier branch returned from: no message and the normal
        // shutter image.
        activity.captureMethodMsgView.setVisibility(View.INVISIBLE);
        activity.shutterButton.setImageResource(R.drawable.selector_btn_shutter);
    }
}
