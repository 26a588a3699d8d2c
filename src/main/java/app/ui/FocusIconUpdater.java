/*
 * Refreshes the shooting screen's focus icon and chooses between the horizontal and vertical live
 * view layouts. The star icon is used only for STAR_AF. The shared static
 * ShootingActivity.liveViewOrientation is updated from the camera's reported orientation. That
 * happens only when the camera is connected, the orientation value is present and the follow
 * preference is on.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;
import app.util.PermissionUtil;
import app.data.PreferenceKey;

public final class FocusIconUpdater implements Runnable {

    public final CameraStatusPoller owner;
    public final FocusSetting focusSetting;

    public FocusIconUpdater(CameraStatusPoller owner, FocusSetting focusSetting) {
        this.owner = owner;
        this.focusSetting = focusSetting;
    }

    @Override
    public final void run() {
        final CameraStatusPoller poller = this.owner;
        final ShootingActivity activity = poller.activity;

        if (focusSetting.equals(FocusSetting.STAR_AF)) {
            activity.focusIconView.setImageResource(R.drawable.star_aff_nomal);
        } else {
            activity.focusIconView.setImageResource(R.drawable.aff_nomal);
        }

        boolean follow = activity.preferences.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_CAMERA_ORIENTATION_FOLLOW);
        if (PermissionUtil.isDeviceConnected(activity.cameraDevice) && activity.cameraOrientation.getValue() != null && follow) {
            ShootingActivity.liveViewOrientation = CameraSettingAccess.orientationFromValue(activity.cameraOrientation.getValue().toString());
        }

        // Movie capture ignores the orientation reported by the camera
        final int orientation = activity.captureMethod.equals(CaptureMethod.MOVIE)
                ? 1
                : ShootingActivity.liveViewOrientation;

        // Index 0 uses the vertical layout for a vertical orientation; indices 1 and 2 swap the
        // two layouts; any other index leaves the layout unchanged.
        int state = CameraSettingAccess.orientationIndex(activity.deviceOrientation);
        switch (state) {
            case 0:
                if (CameraSettingAccess.isVerticalOrientation(orientation)) {
                    activity.layoutVerticalLiveView();
                } else {
                    activity.layoutHorizontalLiveView();
                }
                break;
            case 1:
            case 2:
                if (CameraSettingAccess.isVerticalOrientation(orientation)) {
                    activity.layoutHorizontalLiveView();
                } else {
                    activity.layoutVerticalLiveView();
                }
                break;
        }
    }
}
