/*
 * Prepares a camera for a Wi-Fi session in the background and then sets up the shooting screen.
 * doInBackground reads the capture method, refuses movie mode for model ordinals 10 to 13, makes
 * sure the camera's WLAN setting is enabled, and then joins the phone to the camera network.
 * onPreExecute shows a progress dialog the user cannot cancel, and onPostExecute dismisses it and
 * casts the background result to Boolean. On success it either starts live view or shows the
 * static shooting icons.
 */
package app.ui;

import android.os.Build;
import android.view.View;

import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.ShootingActivity;

import app.util.AnalyticsLogger;
import app.util.BackgroundTask;
import app.util.PerformanceLog;
import gallery.ProgressDialog;
import app.data.PreferenceKey;
import app.wifisetup.WifiUtils;

import java.util.Arrays;

public final class CameraStartTask extends BackgroundTask {
	public final ShootingActivity activity;
	public final ProgressDialog dialogFragment;

	public CameraStartTask(ShootingActivity activity, ProgressDialog dialogFragment) {
		super();
		this.activity = activity;
		this.dialogFragment = dialogFragment;
	}

	@Override
	public final Object doInBackground(Object[] params) {
		// The activity supplies both the connected cameraDevice and the model label that the model
		// checks below use.
		ShootingActivity activity = this.activity;
		Result result;

		CaptureSetting captureSetting = new CaptureMethod();
		result = CameraSettingAccess.getCaptureSettings(
				new CaptureSetting[]{captureSetting}, activity.cameraDevice);
		// If the capture method cannot be read, the task stops early and reports false without
		// touching the WLAN setting.
		if (result != Result.OK) {
			return false;
		}
		CameraModel model = CameraModel.fromLabel(activity.cameraModel);
		// A null model maps to -1, which matches no case, so unknown labels skip the movie-mode
		// check.
		switch (model == null ? -1 : model.ordinal()) {
			case 10:
			case 11:
			case 12:
			case 13:
				// For these four models a camera left in movie mode makes the whole start fail, so
				// no Wi-Fi change is attempted.
				if (captureSetting.equals(CaptureMethod.MOVIE)) {
					return false;
				}
				break;
		}
		CameraDeviceSetting deviceSetting = new WLANEnable();
		Response response = activity.cameraDevice.getCameraDeviceSettings(
				Arrays.asList(deviceSetting));
		result = response.getResult();
		if (result == Result.OK) {
			if (deviceSetting.getValue() == null) {
				int level = PerformanceLog.level;
				response = activity.cameraDevice.setCameraDeviceSettings(
						Arrays.asList(WLANEnable.TRUE));
			} else {
				if (!deviceSetting.getValue().equals(WLANEnable.TRUE.getValue())) {
					if (deviceSetting.getAvailableSettings() == null) {
						int level = PerformanceLog.level;
					} else {
						int level = PerformanceLog.level;
						response = activity.cameraDevice.setCameraDeviceSettings(
								Arrays.asList(WLANEnable.TRUE));
					}
				} else {
					int level = PerformanceLog.level;
				}
			}
			result = response.getResult();
			if (result == Result.OK) {
				// API level 29 and above use connectToCamera; older releases use
				// connectCameraToSavedWifi. Either way its return value becomes the task result.
				if (Build.VERSION.SDK_INT >= 29) {
					return WifiUtils.connectToCamera(activity.svApplication.getApplicationContext(), activity.cameraDevice);
				}
				return WifiUtils.connectCameraToSavedWifi(activity.svApplication.getApplicationContext(), activity.cameraDevice);
			}
		}
		// Control reaches this line only when the read or the write failed, so it always yields
		// false.
		return result == Result.OK;
	}

	@Override
	public final void onPostExecute(Object o) {
		Boolean result = (Boolean) o;
		// dismissAllowingStateLoss avoids an IllegalStateException when the activity has already
		// saved its state.
		dialogFragment.dismissAllowingStateLoss();
		if (result) {
			ShootingActivity activity = this.activity;

			AnalyticsLogger.logContentSelectOff(activity.svApplication.getApplicationContext(),
					3, activity.cameraDevice.getModel(), activity.cameraDevice.getFirmwareVersion());

			CameraModel model = CameraModel.fromLabel(activity.cameraModel);
			// The mode buttons are hidden for the same four model ordinals that refuse movie mode
			// during the background step.
			switch (model == null ? -1 : model.ordinal()) {
				case 10:
				case 11:
				case 12:
				case 13:
					activity.modeCameraButton.setVisibility(View.INVISIBLE);
					activity.modeVideoButton.setVisibility(View.INVISIBLE);
					break;
			}
			// Live view starts only when capture is enabled and storage is usable, and the live
			// view mode preference is then stored as true. Otherwise the static views are shown,
			// with the vertical layout used when deviceOrientation is 1.
			if (activity.captureEnabled && !activity.storageUnavailable) {
				activity.startLiveView();
				activity.preferences.putBoolean(
						PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_MODE, true);
				activity.updateCompositionLayout(activity.showTopBar);
			} else {
				if (activity.deviceOrientation == 1) {
					activity.liveViewVertical.setVisibility(View.VISIBLE);
				} else {
					activity.liveViewHorizontal.setVisibility(View.VISIBLE);
				}
				activity.updateConnectionIcon();
				activity.connectionOptionIcon.setVisibility(View.VISIBLE);
				activity.infoIcon.setVisibility(View.VISIBLE);
				activity.lastViewImage.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onPreExecute() {
		// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
		dialogFragment.setCancelable(false);
		dialogFragment.show(activity.getSupportFragmentManager(), "ProgressDialog");
	}
}
