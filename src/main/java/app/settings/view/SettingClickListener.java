/*
 * Routes clicks from many screens through one View.OnClickListener. Each instance pairs a target
 * object with an integer tag, and onClick casts the target to the type its tag expects and runs
 * that branch. Most camera-setting branches share one path: read the current value and the
 * available values from the connected camera, find the current value's index in that list, turn
 * the values into display strings, and show a choice dialog seeded with that index. Other branches
 * toggle widgets or stored preferences, open system settings or another activity, or update the
 * multi-selection state kept in static fields of DeviceImagesFragment.
 */
package app.settings.view;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.e;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.CardSlot;
import com.velralio.camera.sdk.wireless.api.setting.camera.DualCardSlotsMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustmentEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.FlashMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.MovieCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageQuality;
import com.velralio.camera.sdk.wireless.api.setting.capture.WGM2Option;
import com.weldevex.imagesync.CheckLocationInformationActivity;
import com.weldevex.imagesync.ConnectNfcActivity;
import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.InputWifiPasswordActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SelectWifiApActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.CameraSettingAccess;
import app.ui.CardSlotRowUpdater;
import app.ui.ChannelDialogFragment;
import app.ui.ChoiceDialogFragment;
import app.ui.CompositionAdjustUpdater;
import app.ui.CompositionAdjustmentToggleTask;
import app.ui.TransferTabSection;
import app.ui.DeviceImagesFragment;
import app.ui.SettingChoiceDialogFragment;
import app.ui.DualCardRowUpdater;
import app.ui.FlashModeUpdater;
import app.ui.MovieFormatRowUpdater;
import app.ui.OptionListDialog;
import app.ui.CameraOrientationRowUpdater;
import app.ui.FlingScrollRunnable;
import app.ui.PagerImageFragment;
import app.ui.SettingChoiceDialog;
import app.ui.SettingRowRunnable;
import app.ui.ShootingSettingRefresher;
import app.ui.SingleChoiceDialog;
import app.ui.SingleChoiceDialogFragment;
import app.ui.StatusUpdateRunnable;
import app.ui.StillFormatUpdate;
import app.ui.StillQualityUpdate;
import app.ui.TransferTab;
import app.ui.WgmOptionUpdater;
import app.ui.WifiSettingFragment;

import app.util.PerformanceLog;
import app.util.PermissionUtil;

import app.shooting.CaptureMethod2;
import app.shooting.SettingValueMapper;

import gallery.MediaListAdapter;
import gallery.ThumbnailAdapter;

import app.wifisetup.WifiUtils;

import app.data.PreferenceKey;

/**
 * {@link View}に対するクリック時のリスナクラス。対象のオブジェクトはコンストラクタの第一引数、処理の種類は第二引数として指定する。
 */
public final class SettingClickListener implements View.OnClickListener {
	/**
	 * The object the branch chosen by tag works on. Each case casts it to its own type, so a
	 * target that does not match its tag fails with ClassCastException when the view is clicked,
	 * not when the listener is built.
	 */
	public final Object target;
	/**
	 * Chooses the branch in onClick. Values 0–19 each have a case; any other value falls to the
	 * default branch, which expects a TransferTabSection.
	 */
	public final int tag;

	// region コンストラクタ

	public SettingClickListener(Object target, int tag) {
		super();
		// Both fields are final and set only here, so one instance always runs the same branch on
		// the same target for every click.
		this.tag = tag;
		this.target = target;
	}

	// endregion

	@Override
	public void onClick(View v) {
		// Each case declares its locals inside braces, so names such as refresher, result and
		// selector can be reused across cases without clashing.
		switch (tag) {

		case 0: {
			// The checkbox and the switch are each inverted from their own current state; they are
			// not set to a shared value.
			SettingRow row = (SettingRow) target;
			// チェックボックスとスイッチの状態を逆転
			row.checkBox.setChecked(!row.checkBox.isChecked());
			row.switchView.setChecked(!row.switchView.isChecked());
			break;
		}

		case 1: {
			CheckLocationInformationActivity activity = (CheckLocationInformationActivity) target;
			String permission = Manifest.permission.ACCESS_FINE_LOCATION;
			// Without fine location permission, the app's own settings page opens so the
			// permission can be granted; with it, the system location source settings open
			// instead.
			if (!PermissionUtil.hasPermission(activity.activity, permission)) {
				WifiUtils.openAppSettings(activity.activity);
			} else {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				activity.activity.startActivity(intent);
			}
			break;
		}

		case 2: {
			ConnectNfcActivity connectNfcActivity = (ConnectNfcActivity) target;
			Intent intent = new Intent(connectNfcActivity.getApplication(), SelectWifiApActivity.class);
			// These extras tell the next screen that it was reached through the NFC flow and
			// whether that flow began from the shooting icon.
			intent.putExtra("SELECT_NFC_MODEL", true);
			intent.putExtra("MOVE_FROM_SHOOTING_ICON", connectNfcActivity.moveFromShootingIcon);
			connectNfcActivity.startActivity(intent);
			break;
		}

		case 3: {
			final PagerImageFragment fragment = (PagerImageFragment) target;
			Toolbar toolbarUpper = (Toolbar) fragment.getActivity().findViewById(R.id.toolbar_upper);
			Toolbar toolbarLower = (Toolbar) fragment.getActivity().findViewById(R.id.toolbar_lower);
			LinearLayout exif = (LinearLayout) fragment.getActivity().findViewById(R.id.exif);
			ProgressBar progressBar = (ProgressBar) fragment.getActivity().findViewById(R.id.progress_bar);
			// The upper toolbar's visibility decides the state for all four views, so they are
			// always shown or hidden together; INVISIBLE keeps their layout space, unlike GONE.
			if (toolbarUpper.getVisibility() == View.VISIBLE) {
				toolbarUpper.setVisibility(View.INVISIBLE);
				toolbarLower.setVisibility(View.INVISIBLE);
				exif.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
			} else {
				toolbarUpper.setVisibility(View.VISIBLE);
				toolbarLower.setVisibility(View.VISIBLE);
				exif.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
			}
			break;
		}

		case 4: {
			InputWifiPasswordActivity connectGR3Activity = (InputWifiPasswordActivity) target;
			// Both branches keep the stored base inputType and OR in only the password variation,
			// then call setSelection with the text length so the cursor sits after the last
			// character once the input type is replaced.
			if (connectGR3Activity.showPasswordCheckBox.isChecked()) {
				connectGR3Activity.passwordField.setInputType(connectGR3Activity.inputType | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				connectGR3Activity.passwordField.setSelection(connectGR3Activity.passwordField.getText().length());
			} else {
				connectGR3Activity.passwordField.setInputType(connectGR3Activity.inputType | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				connectGR3Activity.passwordField.setSelection(connectGR3Activity.passwordField.getText().length());
			}
			break;
		}

		case 5: {
			// The new CardSlot is passed to getCameraDeviceSettings and used afterwards as the
			// current value and as the source of the available values; any result other than OK
			// shows no dialog.
			CameraDeviceSetting cardSlot = new CardSlot();
			CardSlotRowUpdater am = (CardSlotRowUpdater) target;
			ShootingSettingRefresher refresher = am.owner;
			Result result = refresher.activity.cameraDevice
					.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[] { cardSlot })).getResult();
			if (result == Result.OK) {
				List<CameraDeviceSetting> settingsLeg = cardSlot.getAvailableSettings();
				// 今選択しているCardSlotを決定する
				int selector = settingsLeg.indexOf(cardSlot);
				// indexOf compares the read setting with the list entries through equals; -1 means
				// the current value is not among the available values, and the click ends without
				// a dialog.
				if (selector == -1) {
					int level = PerformanceLog.level;
					return;
				} else {
					ArrayList<String> str = refresher.activity.resourceIdsToStrings(e.f(settingsLeg));
					// The dialog receives the row, the values, their labels, the index to
					// preselect and the camera device.
					SettingChoiceDialogFragment dialog = new SettingChoiceDialogFragment(am.row, settingsLeg, str, selector,
							refresher.activity.cameraDevice);
					dialog.show(refresher.activity.getSupportFragmentManager(), null);
				}
			}
			break;
		}

		case 6: {
			// Same path as the card slot branch, but the capture setting is read through
			// CameraSettingAccess.getCaptureSettings, which returns the Result directly.
			CaptureSetting s = new StillImageCaptureFormat();
			StillFormatUpdate am2 = (StillFormatUpdate) target;
			ShootingSettingRefresher refresher = am2.owner;
			CameraDevice device = refresher.activity.cameraDevice;
			Result result = CameraSettingAccess.getCaptureSettings(new CaptureSetting[] { s }, device);
			if (result == Result.OK) {
				List<CaptureSetting> settingsLeg = s.getAvailableSettings();
				// 今選択しているStillImageFormatを決定する
				int selector = settingsLeg.indexOf(s);
				if (selector == -1) {
					int level = PerformanceLog.level;
					return;
				} else {
					ArrayList<String> str = refresher.activity.resourceIdsToStrings(SettingValueMapper.stillFormatResIds(settingsLeg));
					SingleChoiceDialog dialog = new SingleChoiceDialog(am2.row, settingsLeg, str, selector,
							refresher.activity.cameraDevice);
					dialog.show(refresher.activity.getSupportFragmentManager(), null);
				}
			}
			break;
		}

		case 7: {
			CaptureSetting s = new StillImageQuality();
			StillQualityUpdate am3 = (StillQualityUpdate) target;
			ShootingSettingRefresher refresher = am3.owner;
			CameraDevice device = refresher.activity.cameraDevice;
			Result result = CameraSettingAccess.getCaptureSettings(new CaptureSetting[] { s }, device);
			if (result == Result.OK) {
				List<CaptureSetting> settingsLeg = s.getAvailableSettings();
				// 今選択しているStillImageQualityを決定する
				int selector = settingsLeg.indexOf(s);
				if (selector == -1) {
					int level = PerformanceLog.level;
					return;
				} else {
					// The label mapper gets the device model besides the values, so quality labels
					// are chosen per model.
					ArrayList<String> str = refresher.activity.resourceIdsToStrings(
							SettingValueMapper.stillQualityResIds(refresher.activity.deviceModel, settingsLeg));
					SingleChoiceDialog dialog = new SingleChoiceDialog(am3.row, settingsLeg, str, selector, refresher.activity.cameraDevice);
					dialog.show(refresher.activity.getSupportFragmentManager(), null);
				}
			}
			break;
		}

		case 8: {
			// Touch AF is a stored preference, not a camera setting: the stored string is looked
			// up in this fixed two-item list, so any other stored value, null included, gives -1
			// and no dialog.
			List<String> af = Arrays.asList(new String[] { "AF", "AF+" });
			FlingScrollRunnable sr = (FlingScrollRunnable) target;
			// In this branch the runnable's target field holds the refresher and its scroller
			// field holds the row.
			ShootingSettingRefresher refresher = (ShootingSettingRefresher) sr.target;
			String setting = refresher.activity.preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_TOUCH_AF);
			// 今選択しているTouchAfを決定する
			int selector = af.indexOf(setting);
			if (selector == -1) {
				int level = PerformanceLog.level;
				return;
			}

			SettingRow row = (SettingRow) sr.scroller;
			// Unlike the camera-setting dialogs, this one also gets the preferences, plus TTS
			// labels and a label resource id mapped from the same list.
			SingleChoiceDialogFragment dialog = new SingleChoiceDialogFragment(
					row, af, SettingValueMapper.touchAfTtsLabels(af), SettingValueMapper.touchAfLabelResId(af), selector,
					refresher.activity.cameraDevice, refresher.activity.preferences);
			dialog.show(refresher.activity.getSupportFragmentManager(), null);
			break;
		}

		case 9: {
			// Mirrors the card slot branch for the dual card slots mode, read through
			// getCameraDeviceSettings as a device-level setting.
			CameraDeviceSetting dualCardSlotsMode = new DualCardSlotsMode();
			DualCardRowUpdater dm = (DualCardRowUpdater) target;
			ShootingSettingRefresher refresher = dm.owner;
			Result result = refresher.activity.cameraDevice
					.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[] { dualCardSlotsMode })).getResult();
			if (result == Result.OK) {
				List<CameraDeviceSetting> settingsLeg = dualCardSlotsMode
						.getAvailableSettings();
				// 今選択しているDualCardを決定する
				int selector = settingsLeg.indexOf(dualCardSlotsMode);
				if (selector == -1) {
					int level = PerformanceLog.level;
					return;
				} else {
					ArrayList<String> str = refresher.activity.resourceIdsToStrings(e.g(settingsLeg));
					SettingChoiceDialogFragment dialog = new SettingChoiceDialogFragment(dm.row,
							settingsLeg, str, selector, refresher.activity.cameraDevice);
					dialog.show(refresher.activity.getSupportFragmentManager(), null);
				}
			}
			break;
		}

		case 10: {
			CaptureSetting s = new CaptureMethod();
			SettingRowRunnable am4 = (SettingRowRunnable) this.target;
			ShootingSettingRefresher refresher = am4.owner;
			CameraDevice device = refresher.activity.cameraDevice;
			Result result = CameraSettingAccess.getCaptureSettings(new CaptureSetting[] { s }, device);
			if (result == Result.OK) {
				List<CaptureSetting> settingsLeg = s.getAvailableSettings();

				// MOVIEは選択肢からはずす
				List<CaptureSetting> filteredSettingsLeg = new ArrayList<>();
				for (CaptureSetting temporary : settingsLeg) {
					if (!temporary.equals(CaptureMethod.MOVIE)) {
						filteredSettingsLeg.add(temporary);
					}
				}

				// 今選択しているCaptureMethodを決定する
				int indexOfCaptureMethod = filteredSettingsLeg.indexOf(s);
				// The index is taken in the filtered list, so MOVIE never counts. Example:
				// available [A, MOVIE, B] with current B gives filtered [A, B] and index 1. If the
				// camera currently reports MOVIE, the index is -1 and no dialog appears.
				if (indexOfCaptureMethod == -1) {
					int level = PerformanceLog.level;
					return;
				} else {
					List<CaptureSetting> filtered = filteredSettingsLeg;
					// Labels are built from a copy of the filtered list together with the device
					// model, while the dialog itself gets filteredSettingsLeg.
					ArrayList<String> captureMode = refresher.activity.resourceIdsToStrings(
							CaptureMethod2.valuesForModel(new ArrayList<>(filtered), refresher.activity.deviceModel));

					SingleChoiceDialog dialog = new SingleChoiceDialog(am4.row, filteredSettingsLeg,
							captureMode, indexOfCaptureMethod,
							refresher.activity.cameraDevice);
					dialog.show(refresher.activity.getSupportFragmentManager(), null);
				}
			}
			break;
		}
		case 11: {
			// 今の状態を取得する
			CompositionAdjustmentEnable[] camera = { new CompositionAdjustmentEnable() };
			final CompositionAdjustUpdater am5 = (CompositionAdjustUpdater) target;
			CameraDevice device = am5.refresher.activity.cameraDevice;
			Result result = CameraSettingAccess.getCaptureSettings(new CaptureSetting[] { camera[0] }, device);
			if (result == Result.OK) {
				new CompositionAdjustmentToggleTask(this, camera).execute(new Void[0]);
			}
			break;
		}
		case 12: {
			StatusUpdateRunnable sr = (StatusUpdateRunnable) target;
			// Grid style comes from preferences, not from the camera. The runnable's task field
			// holds the refresher and its target field the row, and the dialog gets the current
			// style and the preferences.
			String currentStyle = ((ShootingSettingRefresher) sr.task).activity.preferences
					.getString(PreferenceKey.SHARED_PREFERENCE_KEY_GRID_STYLE);
			ChoiceDialogFragment choiceDialog = new ChoiceDialogFragment((SettingRow) sr.target, currentStyle, ((ShootingSettingRefresher) sr.task).activity.preferences);
			choiceDialog.show(((ShootingSettingRefresher) sr.task).activity.getSupportFragmentManager(), null);
			break;
		}
		case 15: {
			StatusUpdateRunnable sr = (StatusUpdateRunnable) target;
			// Same as the grid style branch, but for grid color and shown with
			// SettingChoiceDialog.
			String currentColor = ((ShootingSettingRefresher) sr.task).activity.preferences
					.getString(PreferenceKey.SHARED_PREFERENCE_KEY_GRID_COLOR);
			SettingChoiceDialog colorDialog = new SettingChoiceDialog((SettingRow) sr.target, currentColor, ((ShootingSettingRefresher) sr.task).activity.preferences);
			colorDialog.show(((ShootingSettingRefresher) sr.task).activity.getSupportFragmentManager(), null);
			break;
		}
		case 13: {
			// Movie format follows the still quality path, with the device model passed to the
			// label mapper.
			CaptureSetting s = new MovieCaptureFormat();
			MovieFormatRowUpdater am7 = (MovieFormatRowUpdater) target;
			ShootingSettingRefresher refresher = am7.owner;
			CameraDevice device = refresher.activity.cameraDevice;
			Result result = CameraSettingAccess.getCaptureSettings(new CaptureSetting[] { s }, device);
			if (result == Result.OK) {
				List<CaptureSetting> settingsLeg = s.getAvailableSettings();
				// 今選択しているMovieFormatを決定する
				int selector = settingsLeg.indexOf(s);
				if (selector == -1) {
					int level = PerformanceLog.level;
					return;
				} else {
					ArrayList<String> str = refresher.activity.resourceIdsToStrings(
							SettingValueMapper.movieFormatResIds(refresher.activity.deviceModel, settingsLeg));
					SingleChoiceDialog dialog = new SingleChoiceDialog(am7.row, settingsLeg, str, selector, refresher.activity.cameraDevice);
					dialog.show(refresher.activity.getSupportFragmentManager(), null);
				}
			}
			break;
		}
		case 16: {
			CameraOrientationRowUpdater orientationUpdater = (CameraOrientationRowUpdater) target;

			// カメラの向きに追従する設定を反転する
			boolean isFollow = orientationUpdater.owner.activity.preferences.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_CAMERA_ORIENTATION_FOLLOW);
			// The stored value and the row's checked state are both set from the same inverted
			// value, so they stay in step.
			orientationUpdater.owner.activity.preferences.putBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_CAMERA_ORIENTATION_FOLLOW,
					!isFollow);
			orientationUpdater.row.setChecked(!isFollow);
			break;
		}
		case 17: {
			CaptureSetting s2AndS3 = new CaptureMethod();
			CaptureSetting s3 = new FlashMode();
			FlashModeUpdater fmu = (FlashModeUpdater) target;
			ShootingSettingRefresher refresher = fmu.owner;
			CameraDevice device = refresher.activity.cameraDevice;
			// Capture method and flash mode are read in one call because the flash choices depend
			// on the capture method.
			Result result = CameraSettingAccess.getCaptureSettings(new CaptureSetting[] { s2AndS3, s3 }, device);
			if (result == Result.OK) {
				List<CaptureSetting> settingsLeg = new ArrayList<>();
				// In MOVIE capture the choices are fixed to FLASH_OFF and RING_LIGHT instead of
				// the camera's list; if the current flash mode is neither, indexOf gives -1 and
				// the click ends.
				if (s2AndS3.equals(CaptureMethod.MOVIE)) {
					settingsLeg.add(FlashMode.FLASH_OFF);
					settingsLeg.add(FlashMode.RING_LIGHT);
				} else {
					settingsLeg = s3.getAvailableSettings();
				}

				// 今選択しているFlashModeを決定する
				int selector = settingsLeg.indexOf(s3);
				if (selector == -1) {
					int level = PerformanceLog.level;
					return;
				}

				ArrayList<String> str = refresher.activity.resourceIdsToStrings(e.h(settingsLeg));
				SingleChoiceDialog dialog = new SingleChoiceDialog(fmu.settingRow, settingsLeg,
						str, selector, refresher.activity.cameraDevice);
				dialog.show(refresher.activity.getSupportFragmentManager(), null);
			}
			break;
		}
		case 14: {
			CaptureSetting s = new WGM2Option();
			WgmOptionUpdater am8 = (WgmOptionUpdater) target;
			ShootingSettingRefresher refresher = am8.owner;
			CameraDevice device = refresher.activity.cameraDevice;
			Result result = CameraSettingAccess.getCaptureSettings(new CaptureSetting[] { s }, device);
			if (result == Result.OK) {
				List<CaptureSetting> settingsLeg = s.getAvailableSettings();
				// 今選択しているWGMOptionを決定する
				int selector = settingsLeg.indexOf(s);
				if (selector == -1) {
					int level = PerformanceLog.level;
					return;
				} else {
					// The option dialog gets separate display labels, TTS labels and icon ids,
					// each mapped from the same values, instead of strings from
					// resourceIdsToStrings.
					OptionListDialog dialog = new OptionListDialog(am8.row, settingsLeg,
							SettingValueMapper.wgmOptionLabels(settingsLeg),
							SettingValueMapper.wgmOptionTtsLabels(settingsLeg),
							SettingValueMapper.wgmOptionIconIds(settingsLeg), selector, refresher.activity.cameraDevice);
					dialog.show(refresher.activity.getSupportFragmentManager(), null);
				}
			}
			break;
		}
		case 18: {
			WifiSettingFragment f = (WifiSettingFragment) target;
			// With no available channels nothing is shown. The loop counts entries until one
			// equals the static WifiSettingFragment.channel. Example: channels [1, 6, 11] with
			// channel 6 stops at index 1; if none match, the count ends at the list size.
			if (!f.availableChannels.isEmpty()) {
				// 現在のチャンネルの位置を求める
				int channelnum = 0;
				for (Object ch : f.availableChannels) {
					if (ch.equals(WifiSettingFragment.channel)) {
						break;
					}
					channelnum++;
				}
				List<CameraDeviceSetting> channels = f.availableChannels;
				String model = f.model;
				// The dialog's fields are assigned directly before show, and it is shown through
				// the parent fragment manager.
				ChannelDialogFragment dfragment = new ChannelDialogFragment();
				dfragment.titleResId = R.string.channel_setting;
				dfragment.channels = channels;
				dfragment.selectedIndex = channelnum;
				dfragment.model = model;
				dfragment.show(f.getParentFragmentManager(), null);
			}
			break;
		}
		case 19: {
			ThumbnailAdapter ta = (ThumbnailAdapter) target;
			// Thumbnail clicks go straight to the adapter, along with the clicked view.
			ta.onThumbnailClick(v);
			break;
		}

		default: {
			// Tags outside 0 to 19 land here, so the target must be a TransferTabSection. Its
			// parent fragment owns the list, and the clicked view's adapter position is read while
			// holding that fragment's lock.
			DeviceImagesFragment dif = ((TransferTabSection) target).parent;
			int position;
			synchronized (dif.lock) {
				position = dif.recyclerView.getChildAdapterPosition(v);
			}
			// Only items whose adapter is a MediaListAdapter respond; other items ignore the
			// click.
			if (dif.getAdapterItem(position).adapter instanceof MediaListAdapter) {
				// selectionMode, timelineMode and selectedItems are static, so this selection
				// state is shared by every DeviceImagesFragment instance.
				if (DeviceImagesFragment.selectionMode) {

					View checkArea = v.findViewById(R.id.check_area);
					View checkMark = v.findViewById(R.id.check_mark);

					View imageView;
					// The image view's id depends on the layout in use: timeline rows and square
					// grid thumbnails use different views.
					if (DeviceImagesFragment.timelineMode) {
						imageView = v.findViewById(R.id.image_view_timeline);
					} else {
						imageView = v.findViewById(R.id.square_image_view_thumb);
					}

					// Whether the check mark is shown stands for whether the item is selected. A
					// tap on a selected item restores full alpha, hides the mark and shows the
					// empty check area.
					if (checkMark.isShown()) {
						imageView.setAlpha(1.0f);
						checkMark.setVisibility(View.INVISIBLE);
						checkArea.setVisibility(View.VISIBLE);
						// Removal is skipped when the selection list is empty.
						if (DeviceImagesFragment.selectedItems.size() > 0) {
							DeviceImagesFragment.selectedItems.remove(dif.getItem(position));
						}
						dif.updateTitle();
					} else {
						// Selecting dims the image to half alpha, shows the mark and adds the
						// item; updateTitle runs after either change.
						imageView.setAlpha(0.5f);
						checkMark.setVisibility(View.VISIBLE);
						checkArea.setVisibility(View.INVISIBLE);
						DeviceImagesFragment.selectedItems.add(dif.getItem(position));
						dif.updateTitle();
					}
				} else {
					// Outside selection mode, the item's uuid opens it in ImageViewActivity under
					// the already-transferred tab.
					ImageViewActivity.start(dif, dif.getItem(position).uuid, false, TransferTab.TAB_ALREADY_TRANSFERRED);
				}
			}
			break;
		}
		}
	}

}
