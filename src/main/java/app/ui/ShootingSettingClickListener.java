/*
 * Opens the editor for one shooting setting when its row is tapped, with the action code fixed at
 * construction picking the setting. Most camera-backed cases share one flow: read the current
 * setting and its available values, find the current value's position in the offered list, turn
 * resource ids into labels, and show a choice dialog bound to the row, the options, the labels,
 * that position and the camera device. Case 4 hands off to CompositionAdjustTask, and cases 5 to 8
 * work from the activity's PreferenceStore instead of the camera. A failed read or a current value
 * missing from the list ends the click silently.
 */
package app.ui;

import android.view.View;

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
import com.weldevex.imagesync.ShootingSettingActivity;
import com.weldevex.imagesync.view.settingrow.SettingRow;
import app.data.PreferenceKey;
import prefs.PreferenceStore;
import app.shooting.CaptureMethod2;
import app.shooting.SettingValueMapper;
import app.util.PerformanceLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ShootingSettingClickListener implements View.OnClickListener {

    public final ShootingSettingActivity activity;
    public final SettingRow row;
    /**
     * Codes 0 to 11 select a case; any other value, including 12, falls to the movie format
     * editor.
     */
    public final int action;

    // Each action opens the editor for one shooting setting row
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // Case 0 edits the WGM2Option setting; it is the only case that supplies icons,
                // through OptionListDialog.
                CaptureSetting wgm2Option = new WGM2Option();
                CameraDevice cameraDevice = this.activity.cameraDevice;
                CaptureSetting[] settings = new CaptureSetting[]{wgm2Option};
                // The loader fills wgm2Option in place from the camera; any result other than OK
                // skips the dialog.
                if (CameraSettingAccess.loadCaptureSettings(settings, cameraDevice) == Result.OK) {
                    List<CaptureSetting> availableSettings = wgm2Option.getAvailableSettings();
                    // indexOf compares the loaded value with each available entry by equals; -1
                    // returns from onClick, so no dialog appears.
                    int selectedIndex = availableSettings.indexOf(wgm2Option);
                    if (selectedIndex == -1) {
                        int zero = PerformanceLog.ZERO;
                        return;
                    }

                    // Labels, descriptions and icons are all derived from the same available list.
                    ArrayList labels = SettingValueMapper.wgm2OptionLabels(availableSettings);
                    ArrayList descriptions = SettingValueMapper.wgm2OptionDescriptions(availableSettings);
                    ArrayList icons = SettingValueMapper.wgm2OptionIcons(availableSettings);
                    SettingRow row = this.row;
                    // OptionListDialog receives the row and the camera device along with the
                    // option lists and the starting index.
                    OptionListDialog dialog = new OptionListDialog(row, availableSettings, labels, descriptions, icons, selectedIndex, this.activity.cameraDevice);
                    dialog.show(this.activity.getSupportFragmentManager(), (String) null);
                }
                break;
            }
            case 1: {
                CameraDeviceSetting dualCardSlotsMode = new DualCardSlotsMode();
                // DualCardSlotsMode is a camera device setting, so it is read with
                // getCameraDeviceSettings rather than the capture-setting loader.
                boolean loaded = this.activity.cameraDevice.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{dualCardSlotsMode})).getResult() == Result.OK;
                if (loaded) {
                    List<CameraDeviceSetting> availableSettings = dualCardSlotsMode.getAvailableSettings();
                    // As in case 0, a current value absent from the available list ends the click.
                    int selectedIndex = availableSettings.indexOf(dualCardSlotsMode);
                    if (selectedIndex == -1) {
                        int zero = PerformanceLog.ZERO;
                        return;
                    }

                    ArrayList labels = this.activity.resourceIdsToStrings(androidx.fragment.app.e.g(availableSettings));
                    CameraDevice cameraDevice = this.activity.cameraDevice;
                    SettingRow row = this.row;
                    // Device settings use SettingChoiceDialogFragment, while the capture-setting
                    // cases use SingleChoiceDialog.
                    SettingChoiceDialogFragment dialog = new SettingChoiceDialogFragment(row, availableSettings, labels, selectedIndex, cameraDevice);
                    dialog.show(this.activity.getSupportFragmentManager(), (String) null);
                }
                break;
            }
            case 2: {
                // Case 2 edits the card slot through the same device-setting flow as case 1.
                CameraDeviceSetting cardSlot = new CardSlot();
                boolean loaded = this.activity.cameraDevice.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{cardSlot})).getResult() == Result.OK;
                if (loaded) {
                    List<CameraDeviceSetting> availableSettings = cardSlot.getAvailableSettings();
                    // -1 here also returns from onClick without a dialog.
                    int selectedIndex = availableSettings.indexOf(cardSlot);
                    if (selectedIndex == -1) {
                        int zero = PerformanceLog.ZERO;
                        return;
                    }

                    ArrayList labels = this.activity.resourceIdsToStrings(androidx.fragment.app.e.f(availableSettings));
                    CameraDevice cameraDevice = this.activity.cameraDevice;
                    SettingRow row = this.row;
                    SettingChoiceDialogFragment dialog = new SettingChoiceDialogFragment(row, availableSettings, labels, selectedIndex, cameraDevice);
                    dialog.show(this.activity.getSupportFragmentManager(), (String) null);
                }
                break;
            }
            case 3: {
                // Case 3 lists every available capture method except MOVIE.
                CaptureSetting captureMethod = new CaptureMethod();
                CameraDevice cameraDevice = this.activity.cameraDevice;
                CaptureSetting[] settings = new CaptureSetting[]{captureMethod};
                if (CameraSettingAccess.loadCaptureSettings(settings, cameraDevice) == Result.OK) {
                    ArrayList stillMethods = new ArrayList();
                    // The order of the available list is kept for the remaining methods.
                    Iterator<CaptureSetting> iterator = captureMethod.getAvailableSettings().iterator();

                    while (iterator.hasNext()) {
                        CaptureSetting available = iterator.next();
                        if (!available.equals(CaptureMethod.MOVIE)) {
                            stillMethods.add(available);
                        }
                    }

                    // When the camera is currently in MOVIE, that value was filtered out, so
                    // indexOf gives -1 and no dialog opens.
                    int selectedIndex = stillMethods.indexOf(captureMethod);
                    if (selectedIndex == -1) {
                        int zero = PerformanceLog.ZERO;
                        return;
                    }

                    // Label ids depend on the activity's device model as well as the filtered
                    // methods.
                    ArrayList labels = this.activity.resourceIdsToStrings(CaptureMethod2.valuesForModel(stillMethods, this.activity.deviceModel));
                    SingleChoiceDialog dialog = new SingleChoiceDialog(this.row, stillMethods, labels, selectedIndex, this.activity.cameraDevice);
                    dialog.show(this.activity.getSupportFragmentManager(), (String) null);
                }
                break;
            }
            case 4: {
                // The one-element array goes both to the loader, which reads into enables[0], and
                // to CompositionAdjustTask, so the task sees the value just read.
                CompositionAdjustmentEnable[] enables = new CompositionAdjustmentEnable[]{new CompositionAdjustmentEnable()};
                CameraDevice cameraDevice = this.activity.cameraDevice;
                CaptureSetting[] settings = new CaptureSetting[]{enables[0]};
                if (CameraSettingAccess.loadCaptureSettings(settings, cameraDevice) == Result.OK) {
                    // The task is started only after a successful read, with an empty parameter
                    // array.
                    Void[] params = new Void[0];
                    (new CompositionAdjustTask(this, enables)).execute(params);
                }
                break;
            }
            case 5: {
                // Case 5 flips the stored orientation-follow flag and shows the new value; no
                // camera call is made.
                PreferenceStore preferences = this.activity.preferences;
                PreferenceKey key = PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_CAMERA_ORIENTATION_FOLLOW;
                // The preference is read before writing so the stored and displayed values both
                // become its inverse; for example false becomes true in both.
                boolean followOrientation = preferences.getBoolean(key);
                this.activity.preferences.putBoolean(key, !followOrientation);
                SettingRow row = this.row;
                row.setChecked(!followOrientation);
                break;
            }
            case 6: {
                // Case 6 offers a fixed pair of touch AF modes; the stored string must equal one
                // of them exactly, so a stored AF+ selects index 1 while null or any other text
                // ends the click.
                List touchAfModes = Arrays.asList(new String[]{"AF", "AF+"});
                PreferenceStore preferences = this.activity.preferences;
                String currentMode = preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_TOUCH_AF);
                int selectedIndex = touchAfModes.indexOf(currentMode);
                if (selectedIndex == -1) {
                    int zero = PerformanceLog.ZERO;
                    return;
                }

                ArrayList labels = SettingValueMapper.touchAfLabels(touchAfModes);
                // Labels and descriptions are built from the same two-entry list.
                ArrayList descriptions = SettingValueMapper.touchAfDescriptions(touchAfModes);
                CameraDevice cameraDevice = this.activity.cameraDevice;
                PreferenceStore store = this.activity.preferences;
                SettingRow row = this.row;
                // Unlike the camera-backed cases, this dialog also receives the preference store
                // next to the device.
                SingleChoiceDialogFragment dialog = new SingleChoiceDialogFragment(row, touchAfModes, labels, descriptions, selectedIndex, cameraDevice, store);
                dialog.show(this.activity.getSupportFragmentManager(), (String) null);
                break;
            }
            case 7: {
                PreferenceStore preferences = this.activity.preferences;
                // Case 7 passes the stored grid style string straight to the dialog; no index
                // lookup or validation happens here.
                String gridStyle = preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_GRID_STYLE);
                PreferenceStore store = this.activity.preferences;
                ChoiceDialogFragment dialog = new ChoiceDialogFragment(this.row, gridStyle, store);
                dialog.show(this.activity.getSupportFragmentManager(), (String) null);
                break;
            }
            case 8: {
                PreferenceStore preferences = this.activity.preferences;
                // Case 8 does the same for grid color, using SettingChoiceDialog.
                String gridColor = preferences.getString(PreferenceKey.SHARED_PREFERENCE_KEY_GRID_COLOR);
                PreferenceStore store = this.activity.preferences;
                SettingChoiceDialog dialog = new SettingChoiceDialog(this.row, gridColor, store);
                dialog.show(this.activity.getSupportFragmentManager(), (String) null);
                break;
            }
            case 9: {
                // Case 9 edits the still image capture format with the standard flow.
                CaptureSetting captureFormat = new StillImageCaptureFormat();
                CameraDevice cameraDevice = this.activity.cameraDevice;
                CaptureSetting[] settings = new CaptureSetting[]{captureFormat};
                if (CameraSettingAccess.loadCaptureSettings(settings, cameraDevice) == Result.OK) {
                    List<CaptureSetting> availableSettings = captureFormat.getAvailableSettings();
                    // The current format's position in the camera list becomes the dialog's
                    // starting selection.
                    int selectedIndex = availableSettings.indexOf(captureFormat);
                    if (selectedIndex == -1) {
                        int zero = PerformanceLog.ZERO;
                        return;
                    }

                    ArrayList labels = this.activity.resourceIdsToStrings(SettingValueMapper.stillImageFormatLabelIds(availableSettings));
                    SingleChoiceDialog dialog = new SingleChoiceDialog(this.row, availableSettings, labels, selectedIndex, this.activity.cameraDevice);
                    dialog.show(this.activity.getSupportFragmentManager(), (String) null);
                }
                break;
            }
            case 10: {
                // Case 10 edits still image quality with the same read, locate and show flow.
                CaptureSetting imageQuality = new StillImageQuality();
                CameraDevice cameraDevice = this.activity.cameraDevice;
                CaptureSetting[] settings = new CaptureSetting[]{imageQuality};
                if (CameraSettingAccess.loadCaptureSettings(settings, cameraDevice) == Result.OK) {
                    List<CaptureSetting> availableSettings = imageQuality.getAvailableSettings();
                    int selectedIndex = availableSettings.indexOf(imageQuality);
                    if (selectedIndex == -1) {
                        int zero = PerformanceLog.ZERO;
                        return;
                    }

                    // Still image quality labels depend on the device model.
                    ArrayList labels = this.activity.resourceIdsToStrings(SettingValueMapper.stillImageQualityLabelIds(this.activity.deviceModel, availableSettings));
                    SingleChoiceDialog dialog = new SingleChoiceDialog(this.row, availableSettings, labels, selectedIndex, this.activity.cameraDevice);
                    dialog.show(this.activity.getSupportFragmentManager(), (String) null);
                }
                break;
            }
            case 11: {
                CaptureSetting captureMethod = new CaptureMethod();
                CaptureSetting flashMode = new FlashMode();
                CameraDevice cameraDevice = this.activity.cameraDevice;
                // Both settings are read in one call, so the flash list can depend on the capture
                // method read alongside it.
                CaptureSetting[] settings = new CaptureSetting[]{captureMethod, flashMode};
                if (CameraSettingAccess.loadCaptureSettings(settings, cameraDevice) == Result.OK) {
                    List flashModes = new ArrayList();
                    // Movie mode only offers these two flash options
                    if (captureMethod.equals(CaptureMethod.MOVIE)) {
                        // In movie capture, a current flash mode outside these two gives -1 below;
                        // FLASH_OFF, for example, selects index 0.
                        flashModes.add(FlashMode.FLASH_OFF);
                        flashModes.add(FlashMode.RING_LIGHT);
                    } else {
                        // Outside movie capture the camera's own available list is offered.
                        flashModes = flashMode.getAvailableSettings();
                    }

                    // indexOf runs on whichever list was chosen above.
                    int selectedIndex = flashModes.indexOf(flashMode);
                    if (selectedIndex == -1) {
                        int zero = PerformanceLog.ZERO;
                        return;
                    }

                    ArrayList labels = this.activity.resourceIdsToStrings(androidx.fragment.app.e.h(flashModes));
                    SingleChoiceDialog dialog = new SingleChoiceDialog(this.row, flashModes, labels, selectedIndex, this.activity.cameraDevice);
                    dialog.show(this.activity.getSupportFragmentManager(), (String) null);
                }
                break;
            }
            default: {
                // The default case edits the movie capture format; its labels depend on the device
                // model.
                CaptureSetting movieFormat = new MovieCaptureFormat();
                CameraDevice cameraDevice = this.activity.cameraDevice;
                CaptureSetting[] settings = new CaptureSetting[]{movieFormat};
                // Nothing happens if the read is not OK or the current format is not in the list.
                if (CameraSettingAccess.loadCaptureSettings(settings, cameraDevice) == Result.OK) {
                    List<CaptureSetting> availableSettings = movieFormat.getAvailableSettings();
                    int selectedIndex = availableSettings.indexOf(movieFormat);
                    if (selectedIndex == -1) {
                        int zero = PerformanceLog.ZERO;
                        return;
                    }

                    ArrayList labels = this.activity.resourceIdsToStrings(SettingValueMapper.movieFormatLabelIds(this.activity.deviceModel, availableSettings));
                    SingleChoiceDialog dialog = new SingleChoiceDialog(this.row, availableSettings, labels, selectedIndex, this.activity.cameraDevice);
                    dialog.show(this.activity.getSupportFragmentManager(), (String) null);
                }
                break;
            }
        }

    }

    /**
     * The action code is stored once and decides every later click.
     */
    public ShootingSettingClickListener(ShootingSettingActivity activity, SettingRow row, int action) {
        this.action = action;
        this.activity = activity;
        this.row = row;
    }
}
