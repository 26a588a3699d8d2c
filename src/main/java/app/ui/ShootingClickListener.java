/*
 * One click handler for the shooting screen's controls, with action choosing the behaviour. Action
 * 0 opens the shooting settings screen, 1 rotates the live view, 2 starts a ShootingActionTask, 3
 * reconnects the camera or toggles live view, 4 shows or hides the overlay controls, 5 and 6 start
 * CameraTask runs for exposure and focus, and any other value returns to the camera image list in
 * MainActivity. Branches read and write ShootingActivity fields directly, and actions 0 and 3
 * first require movieStopped. The rotation and overlay branches end by laying out the live view
 * and its messages again, either horizontal or vertical.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;

import app.util.PermissionUtil;

import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.CaptureState;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ShutterSpeed;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;
import com.weldevex.imagesync.ShootingSettingActivity;

import gallery.ProgressDialog;

import app.data.PreferenceKey;

public final class ShootingClickListener implements View.OnClickListener {
    /**
     * Values 0 to 6 have their own case; any other value takes the default branch.
     */
    public final int action;
    public final ShootingActivity activity;

    public ShootingClickListener(ShootingActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        ShootingActivity activity = this.activity;
        switch (action) {
            case 0:
                // Settings open only after the movie has stopped, and live view is stopped before
                // the new screen starts; otherwise the click is ignored.
                if (activity.movieStopped) {
                    activity.stopLiveView();
                    Intent intent = new Intent(activity.activityInstance, ShootingSettingActivity.class);
                    activity.startActivity(intent);
                    return;
                }
                return;
            case 1:
                // The shared static orientation advances one step first, so every layout below
                // uses the new value.
                ShootingActivity.liveViewOrientation = CameraSettingAccess.nextOrientation(ShootingActivity.liveViewOrientation);
                // The device orientation type picks one of three layout rules; each compares
                // isMirrored on the new orientation.
                int orientationType = CameraSettingAccess.toOrientationType(activity.deviceOrientation);
                if (orientationType != 0) {
                    if (orientationType != 1) {
                        if (orientationType == 2) {
                            // Type 2: a mirrored orientation gets the horizontal view, any other
                            // the vertical view rotated by the flipped orientation.
                            if (CameraSettingAccess.isMirrored(ShootingActivity.liveViewOrientation)) {
                                activity.liveViewVertical.setVisibility(View.INVISIBLE);
                                activity.liveViewHorizontal.setVisibility(View.VISIBLE);
                                activity.layoutHorizontalLiveView();
                                // The ratio is applied only when the horizontal view is shown, and
                                // uses the current top-bar visibility.
                                activity.applyLiveViewRatio(activity.showTopBar);
                                activity.updateCompositionLayout(activity.showTopBar);
                                activity.layoutMessagesTop();
                                return;
                            }
                            activity.liveViewHorizontal.setVisibility(View.INVISIBLE);
                            activity.liveViewVertical.setVisibility(View.VISIBLE);
                            // The rotation angle comes from flipping the new orientation and
                            // converting it with rotationOf.
                            activity.liveViewVertical.setRotation(CameraSettingAccess.rotationOf(CameraSettingAccess.flipOrientation(ShootingActivity.liveViewOrientation)));
                            activity.layoutVerticalLiveView();
                            activity.updateCompositionLayout(activity.showTopBar);
                            activity.layoutMessagesBottom();
                            return;
                        }
                        // Any orientation type other than 0, 1 or 2 changes only the stored
                        // orientation, leaving the layout as it is.
                        return;
                    }
                    // Type 1 picks the view the same way as type 2, but rotates the vertical view
                    // by the next orientation instead of the flipped one.
                    if (CameraSettingAccess.isMirrored(ShootingActivity.liveViewOrientation)) {
                        activity.liveViewVertical.setVisibility(View.INVISIBLE);
                        activity.liveViewHorizontal.setVisibility(View.VISIBLE);
                        activity.layoutHorizontalLiveView();
                        activity.applyLiveViewRatio(activity.showTopBar);
                        activity.updateCompositionLayout(activity.showTopBar);
                        activity.layoutMessagesTop();
                        return;
                    }
                    activity.liveViewHorizontal.setVisibility(View.INVISIBLE);
                    activity.liveViewVertical.setVisibility(View.VISIBLE);
                    activity.liveViewVertical.setRotation(CameraSettingAccess.rotationOf(CameraSettingAccess.nextOrientation(ShootingActivity.liveViewOrientation)));
                    activity.layoutVerticalLiveView();
                    activity.updateCompositionLayout(activity.showTopBar);
                    activity.layoutMessagesBottom();
                    return;
                }
                // Type 0 reverses the choice: a mirrored orientation gets the vertical view
                // rotated by the orientation as is, any other the horizontal view.
                if (CameraSettingAccess.isMirrored(ShootingActivity.liveViewOrientation)) {
                    activity.liveViewHorizontal.setVisibility(View.INVISIBLE);
                    activity.liveViewVertical.setVisibility(View.VISIBLE);
                    activity.liveViewVertical.setRotation(CameraSettingAccess.rotationOf(ShootingActivity.liveViewOrientation));
                    activity.layoutVerticalLiveView();
                    activity.updateCompositionLayout(activity.showTopBar);
                    activity.layoutMessagesBottom();
                    return;
                }
                activity.liveViewVertical.setVisibility(View.INVISIBLE);
                activity.liveViewHorizontal.setVisibility(View.VISIBLE);
                activity.layoutHorizontalLiveView();
                activity.applyLiveViewRatio(activity.showTopBar);
                activity.updateCompositionLayout(activity.showTopBar);
                activity.layoutMessagesTop();
                return;
            case 2:
                // Starts ShootingActionTask with mode 3 and an empty argument array; this branch
                // checks no state first.
                new ShootingActionTask(this, 3).execute(new Void[0]);
                return;
            case 3:
                // The live view control acts only after the movie has stopped.
                if (activity.movieStopped) {
                    // A disconnected camera is reconnected instead of toggling live view.
                    if (activity.isCameraDisconnected()) {
                        // Below API 29 Wi-Fi state is not checked and a reconnect is always tried;
                        // from API 29 on, Wi-Fi that is off gets an error dialog instead.
                        if (Build.VERSION.SDK_INT < 29 || ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
                            ProgressDialog progressDialog = new ProgressDialog();
                            // CameraStartTask receives a new progress dialog for the reconnect
                            // attempt.
                            new CameraStartTask(activity, progressDialog).execute(new Void[0]);
                            return;
                        }
                        // The dialog cannot be cancelled, so only its OK button closes it.
                        new AlertDialog.Builder(activity.activityInstance).setMessage(activity.getString(R.string.error_msg_wifi_connection_failed) + "\n" + activity.getString(R.string.msg_check_wifi)).setPositiveButton("OK", null).setCancelable(false).show();
                        return;
                    }
                    // Live view toggles only when capture is enabled and storage is available;
                    // otherwise the click does nothing.
                    if (activity.captureEnabled && !activity.storageUnavailable) {
                        // Each toggle saves the new state, false or true, under the live-view-mode
                        // preference; only turning it on also recomputes the composition layout.
                        if (activity.liveViewActive) {
                            activity.stopLiveView();
                            activity.preferences.putBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_MODE, false);
                        } else {
                            activity.startLiveView();
                            activity.preferences.putBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_MODE, true);
                            activity.updateCompositionLayout(activity.showTopBar);
                        }
                    }
                    return;
                }
                return;
            case 4:
                // showTopBar is flipped first, since the layout calls at the end take it as the
                // new visibility.
                if (activity.showTopBar) {
                    activity.showTopBar = false;
                    // Orientation 1 hides the bars with INVISIBLE, keeping their space; other
                    // orientations use GONE, which frees it for the live view.
                    if (activity.deviceOrientation == 1) {
                        activity.topBarLayout.setVisibility(View.INVISIBLE);
                        activity.infoBarLayout.setVisibility(View.INVISIBLE);
                        activity.captureParameterView.setVisibility(View.INVISIBLE);
                    } else {
                        activity.topBarLayout.setVisibility(View.GONE);
                        activity.infoBarLayout.setVisibility(View.GONE);
                        activity.captureParameterView.setVisibility(View.GONE);
                    }
                    // Optional controls are hidden only on models or devices that support them.
                    if (PermissionUtil.isGreenButtonSupported(activity.cameraModel)) {
                        activity.greenButton.setVisibility(View.INVISIBLE);
                    }
                    // The tracking time hides only on astro-tracer devices in ASTRO_TRACER_TYPE3,
                    // with its animation cleared first.
                    if (PermissionUtil.isAstroTrackerSupported(activity.cameraDevice) && activity.exposureProgram.equals(ExposureProgram.ASTRO_TRACER_TYPE3)) {
                        activity.astroTrackingTimeLayout.setAnimation(null);
                        activity.astroTrackingTimeLayout.setVisibility(View.INVISIBLE);
                    }
                    if (PermissionUtil.isMacroSupported(activity.cameraModel)) {
                        activity.macroButton.setVisibility(View.INVISIBLE);
                    }
                    // These three layouts are hidden with INVISIBLE in every orientation.
                    activity.liveViewButtonLayout.setVisibility(View.INVISIBLE);
                    activity.rotateLiveViewLayout.setVisibility(View.INVISIBLE);
                    activity.lastViewLayout.setVisibility(View.INVISIBLE);
                } else {
                    activity.showTopBar = true;
                    activity.topBarLayout.setVisibility(View.VISIBLE);
                    activity.infoBarLayout.setVisibility(View.VISIBLE);
                    activity.captureParameterView.setVisibility(View.VISIBLE);
                    // The green button returns on supporting models unless the device is
                    // astro-capable and set to ASTRO_TRACER_TYPE3.
                    if (PermissionUtil.isGreenButtonSupported(activity.cameraModel) && (!PermissionUtil.isAstroTrackerSupported(activity.cameraDevice) || !activity.exposureProgram.equals(ExposureProgram.ASTRO_TRACER_TYPE3))) {
                        activity.greenButton.setVisibility(View.VISIBLE);
                    }
                    // The tracking time shows only in ASTRO_TRACER_TYPE3 on capable devices and
                    // not while capturing a movie, and updateTrackingTime runs right after it
                    // becomes visible.
                    if (PermissionUtil.isAstroTrackerSupported(activity.cameraDevice) && activity.exposureProgram.equals(ExposureProgram.ASTRO_TRACER_TYPE3) && !activity.captureMethod.equals(CaptureMethod.MOVIE)) {
                        activity.astroTrackingTimeLayout.setVisibility(View.VISIBLE);
                        activity.updateTrackingTime();
                    }
                    if (PermissionUtil.isMacroSupported(activity.cameraModel)) {
                        activity.macroButton.setVisibility(View.VISIBLE);
                    }
                    activity.liveViewButtonLayout.setVisibility(View.VISIBLE);
                    activity.rotateLiveViewLayout.setVisibility(View.VISIBLE);
                    activity.lastViewLayout.setVisibility(View.VISIBLE);
                }
                // In landscape layout the vertical view is laid out with messages at the bottom;
                // otherwise the horizontal view, with the ratio for the new bar state and messages
                // at the top.
                if (activity.isLandscapeLayout()) {
                    activity.layoutVerticalLiveView();
                    activity.layoutMessagesBottom();
                } else {
                    activity.layoutHorizontalLiveView();
                    activity.applyLiveViewRatio(activity.showTopBar);
                    activity.layoutMessagesTop();
                }
                activity.updateCompositionLayout(activity.showTopBar);
                return;
            case 5:
                ExposureProgram exposureProgram = new ExposureProgram();
                ShutterSpeed shutterSpeed = new ShutterSpeed();
                // Both settings are read together; on any result but OK the click does nothing.
                if (CameraSettingAccess.applySettings(new CaptureSetting[]{exposureProgram, shutterSpeed}, activity.cameraDevice) == Result.OK) {
                    Capture capture = activity.cameraDevice.getStatus().getCurrentCapture();
                    // The task is skipped only while a capture is executing with capturing set and
                    // the program is BULB, TIME or BULB_TIMER; for example the same executing
                    // capture in any other program still starts the task.
                    if (capture == null || !activity.capturing || !capture.getState().equals(CaptureState.EXECUTING) || (!exposureProgram.equals(ExposureProgram.BULB) && !exposureProgram.equals(ExposureProgram.TIME) && !exposureProgram.equals(ExposureProgram.BULB_TIMER))) {
                        new CameraTask(this, exposureProgram, 2).execute(new Void[0]);
                    }
                    return;
                }
                return;
            case 6:
                FocusSetting focusSetting = new FocusSetting();
                if (CameraSettingAccess.applySettings(new CaptureSetting[]{focusSetting}, activity.cameraDevice) == Result.OK) {
                    // The focus task in mode 3 runs whenever the focus setting came back with OK.
                    new CameraTask(this, focusSetting, 3).execute(new Void[0]);
                    return;
                }
                return;
            default:
                // The last-view image acts only once it shows a drawable.
                if (activity.lastViewImage.getDrawable() != null) {
                    // Passes when the capture method is not MOVIE, or when the movie has stopped.
                    if (!activity.captureMethod.equals(CaptureMethod.MOVIE) || activity.movieStopped) {
                        // Live view and movie capture end before MainActivity opens with the
                        // cameraImages extra and this activity finishes.
                        activity.stopLiveView();
                        activity.finishMovieCapture();
                        Intent intent2 = new Intent(activity.activityInstance, MainActivity.class);
                        intent2.putExtra("cameraImages", "cameraImages");
                        activity.startActivity(intent2);
                        activity.finish();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
