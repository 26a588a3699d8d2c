/*
 * Polls a connected camera on a timer thread and mirrors its state into the shooting screen. Each
 * run picks a storage, reads status and battery, fetches two device settings, and fetches every
 * capture setting in a single batch. It compares the results with values cached on the activity
 * and posts UI runnables to the main looper through uiHandler, which runs them in the order
 * posted. Cached fields are written from the timer thread, while the runnables run on the main
 * thread. captureMethod and exposureProgram are stored at the very end of the run, so every
 * comparison before that sees the previous poll's values.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velralio.camera.sdk.wireless.api.BatteryUsed;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CardSlot;
import com.velralio.camera.sdk.wireless.api.setting.camera.DualCardSlotsMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.AstroTrackingTime;
import com.velralio.camera.sdk.wireless.api.setting.capture.AutoFocusRunning;
import com.velralio.camera.sdk.wireless.api.setting.capture.CameraOrientation;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustment;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustmentEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureCompensation;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FNumber;
import com.velralio.camera.sdk.wireless.api.setting.capture.FlashMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.GradND;
import com.velralio.camera.sdk.wireless.api.setting.capture.HyperExposureProgramEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ISO;
import com.velralio.camera.sdk.wireless.api.setting.capture.MovieCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.NumTotalShots;
import com.velralio.camera.sdk.wireless.api.setting.capture.OnePushBracketEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.RemoconEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ShutterSpeed;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.Type3CaptureState;
import com.velralio.camera.sdk.wireless.api.setting.capture.Type3PreCaptureResult;
import com.velralio.camera.sdk.wireless.api.setting.capture.UserExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.WhiteBalance;
import com.velralio.camera.sdk.wireless.api.setting.capture.ZoomLevel;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;

import app.shooting.SettingValueMapper;
import app.util.PerformanceLog;
import app.util.PermissionUtil;
import app.data.PreferenceKey;

import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

public final class CameraStatusPoller extends TimerTask {
	public final ShootingActivity activity;
	/**
	 * The Handler is bound to the main looper, so all view work is moved off the timer thread.
	 */
	public final Handler uiHandler = new Handler(Looper.getMainLooper());

	public CameraStatusPoller(ShootingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		ShootingActivity activity = this.activity;
		CameraDevice cameraDevice = activity.cameraDevice;
		// A missing camera makes the poll a no-op, so the timer can keep firing before a
		// connection exists or after it ends.
		if (cameraDevice == null) {
			return;
		}
		CameraModel model = CameraModel.fromLabel(activity.cameraModel);
		List<CameraStorage> storages = cameraDevice.getStorages();
		CameraStorage storage;
		// When the camera uses a second storage, the second entry is preferred if it is available,
		// otherwise the first is used. This expects at least one entry, and at least two when the
		// second-storage check passes.
		if (PermissionUtil.usesSecondStorage(cameraDevice)) {
			storage = storages.get(1).isAvailable() ? storages.get(1) : storages.get(0);
		} else {
			storage = storages.get(0);
		}

		Capture status = cameraDevice.getStatus().getCurrentCapture();
		int batteryLevel = cameraDevice.getStatus().getBatteryLevel();
		BatteryUsed batteryUsed = cameraDevice.getStatus().getBatteryUsed();
		// Remaining shots are taken from the chosen storage only, not summed across slots.
		int remainingPicture = storage.getRemainingPictures();
		ExposureProgram exposureProgram = new ExposureProgram();
		UserExposureProgram userExposureProgram = new UserExposureProgram();
		HyperExposureProgramEnable hyperExposureProgramEnable = new HyperExposureProgramEnable();
		NumTotalShots captureSetting = new NumTotalShots();
		StillImageCaptureFormat stillImageCaptureFormat = new StillImageCaptureFormat();
		MovieCaptureFormat movieCaptureFormat = new MovieCaptureFormat();
		CaptureMethod captureMethod = new CaptureMethod();
		RemoconEnable remoconEnable = new RemoconEnable();
		CompositionAdjustment compositionAdjustment = new CompositionAdjustment();
		CompositionAdjustmentEnable compositionAdjustmentEnable = new CompositionAdjustmentEnable();
		ShutterSpeed shutterSpeed = new ShutterSpeed();
		FNumber fNumber = new FNumber();
		ZoomLevel zoomLevel = new ZoomLevel();
		ISO iso = new ISO();
		ExposureCompensation exposureCompensation = new ExposureCompensation();
		WhiteBalance whiteBalance = new WhiteBalance();
		OnePushBracketEnable onePushBracketEnable = new OnePushBracketEnable();
		GradND gradND = new GradND();
		DualCardSlotsMode dualCardSlotsMode = new DualCardSlotsMode();
		CardSlot cardSlot = new CardSlot();
		FocusMethod focusMethod = new FocusMethod();
		FocusSetting focus = new FocusSetting();
		AutoFocusRunning afState = new AutoFocusRunning();
		FlashMode flash = new FlashMode();
		CameraOrientation cameraOrientation = new CameraOrientation();
		Type3CaptureState captureState = new Type3CaptureState();
		Type3PreCaptureResult preCaptureState = new Type3PreCaptureResult();
		AstroTrackingTime astroTracking = new AstroTrackingTime();
		// This call fills dualCardSlotsMode and cardSlot in place. Only the capture-setting batch
		// below decides whether the poll goes on.
		cameraDevice.getCameraDeviceSettings(
				Arrays.asList(dualCardSlotsMode, cardSlot));
		// CaptureSetting은 한번에 요청.
		Result result = CameraSettingAccess.getCaptureSettings(
				new CaptureSetting[]{focusMethod, exposureProgram, userExposureProgram,
						captureSetting, stillImageCaptureFormat, movieCaptureFormat,
						captureMethod, remoconEnable, compositionAdjustment,
						compositionAdjustmentEnable, shutterSpeed, fNumber, zoomLevel, iso,
						exposureCompensation, whiteBalance, onePushBracketEnable, hyperExposureProgramEnable,
						focus, afState, flash, cameraOrientation,
						gradND, captureState, preCaptureState, astroTracking}, cameraDevice);
		// If the batch fails, nothing is cached and no UI update is posted for this poll.
		if (result != Result.OK) {
			return;
		}

		// The icon resources are computed up front and are 0 when the model lacks the feature or
		// the camera returned no value.
		final int afIcon = PermissionUtil.supportsFocusSetting(activity.cameraModel)
				&& focus.getValue() != null ? androidx.fragment.app.e.e(
				focus.getValue().toString()) : 0;
		final int flashIcon = PermissionUtil.supportsFlashMode(activity.cameraModel)
				&& flash.getValue() != null ? androidx.fragment.app.e.d(
				flash.getValue().toString()) : 0;
		// Two specific model labels, or a missing format value, always use the JPEG drawable.
		// Every other case maps the format string to an icon.
		final int formatIcon = (activity.cameraModel.equals("RICOH WG-M2") || activity.cameraModel.equals("G900 SE")) || stillImageCaptureFormat.getValue() == null ? R.drawable.file_jpeg : SettingValueMapper.toFormatIcon(
				stillImageCaptureFormat.getValue().toString());
		// A null capture method yields an empty mode name rather than the string "null".
		final String captureModeName = captureMethod.getValue() != null ? captureMethod.getValue().toString() : "";

		if (PermissionUtil.supportsFocusMethod(activity.cameraModel)) {
			// The focus icon is refreshed here only when focus changes into or out of STAR_AF.
			// activity.focusSetting is updated further down, so this comparison still sees the
			// previous poll.
			if (!focus.equals(activity.focusSetting)
					&& (focus.equals(FocusSetting.STAR_AF) || activity.focusSetting.equals(
					FocusSetting.STAR_AF))) {
				uiHandler.post(new FocusIconUpdater(this, focus));
			}
			// focusMethod is cached before the post, so the next poll sees it as unchanged and
			// does not post again.
			if (!focusMethod.equals(activity.focusMethod)) {
				activity.focusMethod = focusMethod;
				uiHandler.post(
						new ShutterVisibilityUpdater(this, exposureProgram, focusMethod));
			}
		} else {
			uiHandler.post(new ShutterHideRunnable(this, 0));
		}
		// This runnable is posted on every successful poll, regardless of changes.
		uiHandler.post(
				new ShootingActionRunnable(this, 0));
		if (!captureMethod.equals(activity.captureMethod)
				|| !exposureProgram.equals(activity.exposureProgram)
				|| !gradND.equals(activity.gradND)) {
			if (activity.cameraModel != null) {
				// Only model ordinals 1 to 4 store the new gradND. For other models a gradND
				// difference keeps this branch firing on later polls.
				switch (model == null ? -1 : model.ordinal()) {
					case 1:
					case 2:
					case 3:
					case 4:
						if (!gradND.equals(activity.gradND)) {
							activity.gradND = gradND;
						}
						break;
				}
			}
			uiHandler.post(new ShutterHideRunnable(this, 1));
		}

		if (!captureMethod.equals(activity.captureMethod)) {
			uiHandler.post(
					new ShootingRefreshTask(this, captureMethod, 1));
		}

		// The two model labels excluded here are the same ones that always use the JPEG icon
		// above.
		if (!activity.cameraModel.equals("RICOH WG-M2") && !activity.cameraModel.equals("G900 SE")) {
			if (!captureMethod.equals(activity.captureMethod)) {
				uiHandler.post(
						new UiUpdateRunnable(this, captureMethod,
								exposureProgram, captureModeName));
			}
		}

		// In movie mode an update is posted when movie mode was just entered or remote control
		// enablement changed. Outside movie mode, action 4 is posted only while the capture method
		// is unchanged.
		if (captureMethod.equals(CaptureMethod.MOVIE)) {
			if (!captureMethod.equals(activity.captureMethod) || !remoconEnable.equals(
					activity.remoconEnable)) {
				activity.remoconEnable = remoconEnable;
				uiHandler.post(
						new androidx.constraintlayout.motion.widget.a_2(16, this, remoconEnable));
			}
		} else if (captureMethod.equals(activity.captureMethod)) {
			uiHandler.post(
					new ShootingActionRunnable(this, 4));
		}

		if (!activity.cameraModel.equals("RICOH WG-M2") && !activity.cameraModel.equals("G900 SE")) {
			// Any change in the three exposure fields or in the capture method stores all three
			// exposure fields at once and posts one combined update.
			if (!exposureProgram.equals(activity.exposureProgram)
					|| !userExposureProgram.equals(activity.userExposureProgram)
					|| !captureMethod.equals(activity.captureMethod)
					|| !hyperExposureProgramEnable.equals(activity.hyperExposureProgramEnable)) {
				activity.exposureProgram = exposureProgram;
				activity.userExposureProgram = userExposureProgram;
				activity.hyperExposureProgramEnable = hyperExposureProgramEnable;
				uiHandler.post(
						new ExposureUpdateRunnable(this, exposureProgram,
								userExposureProgram, captureMethod, hyperExposureProgramEnable, 0));
			}
		}
		// focusSetting is cached even when the model lacks focus support, but the icon is posted
		// only for supported models.
		if (!focus.equals(activity.focusSetting)) {
			activity.focusSetting = focus;

			if (PermissionUtil.supportsFocusSetting(activity.cameraModel)) {
				uiHandler.post(new ImageResourceRunnable(this, afIcon, 1));
			}
		}
		if (PermissionUtil.supportsFlashMode(activity.cameraModel)
				&& !flash.equals(activity.flashMode)) {
			activity.flashMode = flash;
			uiHandler.post(new ImageResourceRunnable(this, flashIcon, 0));
		}
		if (PermissionUtil.supportsCameraOrientation(cameraDevice)
				&& !cameraOrientation.equals(activity.cameraOrientation)) {
			activity.cameraOrientation = cameraOrientation;
			// When the follow-orientation preference is on, the static live view orientation is
			// copied from the camera. A redraw is posted only while capture is enabled and live
			// view is active.
			if (activity.cameraOrientation.getValue() != null && activity.preferences.getBoolean(
					PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_CAMERA_ORIENTATION_FOLLOW)) {
				ShootingActivity.liveViewOrientation = CameraSettingAccess.toOrientation(
						activity.cameraOrientation.getValue().toString());
				if (activity.captureEnabled && activity.liveViewActive) {
					uiHandler.post(
							new ShootingActionRunnable(this, 1));
				}
			}
		}
		if (PermissionUtil.supportsDualCardSlots(activity.cameraModel)) {
			// In movie mode only action 2 is posted. Otherwise a changed slot mode gets a full
			// update. An unchanged mode re-posts the arrow state when it is sequential, or when
			// arrowView1 disagrees with the storage being a writing target. Separate RAW/JPEG and
			// save-to-both modes post action 3 unless both arrows are already visible.
			if (!captureMethod.equals(CaptureMethod.MOVIE)) {
				if (!dualCardSlotsMode.equals(activity.dualCardSlotsMode)) {
					uiHandler.post(
							new UiUpdateRunnable(this, dualCardSlotsMode,
									storage, captureMethod, 2));
				} else if (dualCardSlotsMode.equals(DualCardSlotsMode.SEQUENTIAL_USE)
						|| (!storage.isWritingTarget()
						&& activity.arrowView1.getVisibility() != View.GONE)
						|| (storage.isWritingTarget()
						&& activity.arrowView1.getVisibility() != View.VISIBLE)) {
					uiHandler.post(
							new androidx.constraintlayout.motion.widget.a_2(14, this, storage));
				} else if (dualCardSlotsMode.equals(DualCardSlotsMode.SEPARATE_RAW_JPEG)
						|| dualCardSlotsMode.equals(DualCardSlotsMode.SAVE_TO_BOTH)) {
					if (activity.arrowView1.getVisibility() != View.VISIBLE
							|| activity.arrowView2.getVisibility() != View.VISIBLE) {
						uiHandler.post(
								new ShootingActionRunnable(this, 3));
					}
				}
			} else {
				uiHandler.post(
						new ShootingActionRunnable(this, 2));
			}
		}
		// The card slot is tracked only in movie mode.
		if (captureMethod.equals(CaptureMethod.MOVIE)) {
			if (!cardSlot.equals(activity.cardSlot)) {
				activity.cardSlot = cardSlot;
				uiHandler.post(
						new androidx.constraintlayout.motion.widget.a_2(15, this, cardSlot));
			}
		}
		// batteryUsed is compared by reference, so only a change to a different object triggers
		// the update together with a level change.
		if (batteryLevel != activity.batteryLevel || batteryUsed != activity.batteryUsed) {
			int level = PerformanceLog.level;
			activity.batteryLevel = batteryLevel;
			activity.batteryUsed = batteryUsed;
			uiHandler.post(
					new StatusUpdateRunnable(this, batteryUsed, batteryLevel, 2));
		}
		// Outside movie mode, storage status is posted on every poll. During an ongoing, unchanged
		// movie session nothing is posted. Entering movie mode or a stopped movie posts the movie
		// format.
		if (!captureMethod.equals(CaptureMethod.MOVIE)) {
			uiHandler.post(
					new StorageStatusRunnable(this, remainingPicture,
							storages, dualCardSlotsMode, stillImageCaptureFormat, formatIcon));
		} else if (captureMethod.equals(activity.captureMethod) && !activity.movieStopped) {
			// do nothing
		} else {
			uiHandler.post(new MovieFormatUpdater(this, movieCaptureFormat));
		}

		uiHandler.post(
				new ShootingRefreshTask(this, captureMethod, 0));

		uiHandler.post(
				new CaptureSettingsUpdater(this, zoomLevel, shutterSpeed, fNumber,
						exposureProgram, iso, exposureCompensation,
						whiteBalance));
		// The device is read again and null-checked here, because the activity field may have
		// changed since the start of the run.
		CameraDevice device = activity.cameraDevice;
		final boolean useBluetoothLowEnergy = device != null && device.isConnected(DeviceInterface.BLE);
		if (activity.cameraModel != null) {
			switch (model == null ? -1 : model.ordinal()) {
				case 3:
				case 4:
				case 7:
					// For model ordinals 3, 4 and 7, composition adjustment is updated only when
					// the camera is not connected over BLE and a value or the capture method
					// changed.
					if (!useBluetoothLowEnergy && (!activity.compositionAdjustment.equals(
							compositionAdjustment) || !activity.compositionAdjustmentEnable.equals(
							compositionAdjustmentEnable) || !captureMethod.equals(
							activity.captureMethod))) {
						activity.compositionAdjustment = compositionAdjustment;
						activity.compositionAdjustmentEnable = compositionAdjustmentEnable;
						uiHandler.post(
								new UiUpdateRunnable(this, compositionAdjustment,
										compositionAdjustmentEnable, captureMethod, 0));
					}
					break;
			}
		}
		// These two fields are stored last so that every check above compares against the previous
		// poll. Moving the assignments earlier would suppress the change-triggered posts.
		activity.captureMethod = captureMethod;
		activity.exposureProgram = exposureProgram;
		uiHandler.post(
				new CaptureStatusUpdater(this, focus, afState, captureMethod,
						exposureProgram, captureState, preCaptureState, astroTracking, status));
	}
}
