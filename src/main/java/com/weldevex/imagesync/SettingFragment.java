/*
 * Builds the app's settings screen as a column of SettingRow views: some rows store local switches
 * in the app's shared preferences, others read and write settings on the connected camera, and the
 * rest open dialogs, other fragments or activities. drawView rebuilds every row from the current
 * camera device and preferences, and it runs when the view is created, on each resume, after a
 * connection change and after a successful WiFi mode change. Camera writes run in AsyncTasks whose
 * onPostExecute updates the row switches and the mirrored fields _autoResize and _locationSync,
 * which MainActivity can also change through the SettingChangeListener callbacks. Storage and
 * location permission requests, and the document picker used for camera memos, report back through
 * onRequestPermissionsResult and onActivityResult. Nested DialogFragment classes handle power off,
 * the camera WiFi mode, language, automatic date sync and the background location sync time.
 */
package com.weldevex.imagesync;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.AutoResizeEnable;
import com.velralio.camera.sdk.wireless.api.setting.camera.BLEEnableCondition;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraTime;
import com.velralio.camera.sdk.wireless.api.setting.camera.GEOTaggingEnable;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppSharedPreferences;
import com.weldevex.imagesync.util.CameraModelUtil;
import com.weldevex.imagesync.util.DialogUtil;
import com.weldevex.imagesync.util.FirebaseUtil;
import com.weldevex.imagesync.util.LogUtil;
import com.weldevex.imagesync.util.NetworkUtils;
import com.weldevex.imagesync.util.Utils;
import com.weldevex.imagesync.view.CircleProgressDialogFragment;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * MainActivity delivers SettingChangeListener callbacks to this fragment only while it is
 * registered, which is from onResume until onPause or onDestroy, so location and connection
 * updates that happen while the screen is paused are picked up by the drawView call in the next
 * onResume.
 */
public class SettingFragment extends Fragment implements SettingChangeListener  {
    /**
     * Set in onCreate and refreshed in onConnectionChanged; it is the source of the camera device
     * and of the automatic date sync control used by the dialogs.
     */
    private SvApplication mSvApplication;
    /**
     * Reloaded from the application at the start of every drawView, so it is null whenever no
     * camera is connected; the WiFi settings row and the connection status row test for null
     * explicitly.
     */
    private CameraDevice mCameraDevice;

    // 外部ストレージの書き込み権限が許可だったか、不許可だったかを判断する識別子
    private static final int PERMISSION_REQUEST_CODE_STORAGE = 1;
    // 位置情報許可が許可だったか、不許可だったかを判断する識別子
    private static final int PERMISSION_REQUEST_CODE_LOCATION = 2;
    // カメラメモがあるディレクトリを開く時に使う
    private static final int PICK_MTA_FILE = 2;

    
    // 撮影アイコンで遷移してきたかどうかの識別子
    private static final String MOVE_FROM_SHOOTING_ICON = "MOVE_FROM_SHOOTING_ICON";

    // リクエストアクティビティの名前
    private static final String REQUEST_PERMISSION_ACTIVITY_NAME = "REQUEST_PERMISSION_ACTIVITY_NAME";

    /**
     * Root view inflated in onCreateView; every row lookup, including the ones in the AsyncTask
     * callbacks, goes through it, so none of those methods can run before the view exists.
     */
    private View mSettingView;
    /**
     * Mirrors the camera's resize-on-transfer value as last read or written; the click listener
     * hands it to fixAutoResize, which writes the opposite value to the camera.
     */
    private volatile boolean _autoResize = false;
    /**
     * Mirrors the camera's geotagging value; it is written by drawView, by fixLocation's
     * onPostExecute and by onLocationSyncSettingChanged when MainActivity reports a change.
     */
    private volatile boolean _locationSync = false;
    /**
     * Busy flag for fixDatetime: it is set before the background write starts and cleared after
     * the result dialog is shown, so repeated taps in between are ignored.
     */
    private boolean _datetimeSync = false;

    /**
     * Busy flag for the directory-scan memo transfer; it is set only after the storage permission
     * check passes and cleared in that task's onPostExecute.
     */
    private boolean _transferCameraMemo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment takes part in the host activity's options menu.
        setHasOptionsMenu(true);

        // The cast requires the application object to be an SvApplication; the camera device and
        // the automatic date sync controls all come from it.
        mSvApplication = (SvApplication) getActivity().getApplication();
        mCameraDevice = ((SvApplication) getActivity().getApplication()).getCameraDevice();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mSettingView = inflater.inflate(R.layout.fragment_setting, container, false);
        mSettingView.findViewById(R.id.floating_shooting_button).setOnClickListener(v -> {
            // The floating button starts the shooting screen through Utils, with this fragment as
            // the caller.
            Utils.startShootingActivity(this);
        });
        return mSettingView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // drawView is called here rather than in onCreateView because it looks every row up
        // through mSettingView, which is assigned only once inflation has finished.
        drawView();
    }

    @Override
    public void onLocationSyncSettingChanged(boolean value) {
        // The row is touched only when the reported value differs from the mirrored one, so a
        // repeated notification of the same value causes no redraw of the switch.
        if (_locationSync != value) {
            _locationSync = value;
            final SettingRow locationSyncSettingRow = mSettingView.findViewById(R.id.setting_row_location_sync);
            // Only this one switch is updated, and the rest of the screen is not rebuilt.
            locationSyncSettingRow.setSwitch(SettingRow.SwitchType.TOGGLE, _locationSync);
        }
    }

    @Override
    public void onConnectionChanged() {
        // The application and camera are refreshed before the redraw so that the rows reflect the
        // new connection, for example a null camera after a disconnect.
        mSvApplication = (SvApplication) getActivity().getApplication();
        mCameraDevice = mSvApplication.getCameraDevice();
        // Since it may be rewritten from SettingChangeListener, it is done in a UIThread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A full redraw is needed because row visibility, enabled state and click targets
                // all depend on which camera is connected and whether it is powered.
                drawView();
            }
        });
    }

    // Draw the setting rows
    private void drawView() {
        // getActivity is null when the fragment is detached, and in that case the title update is
        // skipped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.title_setting);
        }

        // Reading the camera again here keeps every redraw path consistent, whichever method
        // triggered it.
        mCameraDevice = mSvApplication.getCameraDevice();

        // One preferences wrapper is shared by all the local-switch listeners below; each listener
        // reads the stored value again on click rather than using the value captured at draw time.
        final SvAppSharedPreferences imageSyncSharedPreferences =
                new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, getContext());

        // Power off
        final SettingRow powerOffSettingRow = mSettingView.findViewById(R.id.setting_row_power_off);
        powerOffSettingRow.setTitle(R.string.title_power_off);
        // The row is shown only for models that support remote power off, and the dialog receives
        // the camera that was current when the row was drawn.
        if (CameraModelUtil.isSupportedRemotePowerOff(mCameraDevice)) {
            powerOffSettingRow.setVisibility(View.VISIBLE);
            powerOffSettingRow.setOnClickListener(clickView -> {
                new PowerOffDialog(mCameraDevice).show(
                        getParentFragmentManager(), null);
            });
        } else {
            powerOffSettingRow.setVisibility(View.GONE);
        }

        // Resize image while transferring
        final SettingRow autoResizeSettingRow = mSettingView.findViewById(R.id.setting_row_auto_resize);
        autoResizeSettingRow.setTitle(R.string.title_auto_resize);
        if (CameraModelUtil.isSupportedResizeTransfer(mCameraDevice)) {
            autoResizeSettingRow.setVisibility(View.VISIBLE);
            // Setting not possible by default
            autoResizeSettingRow.setSettingEnabled(false);
            // The row stays disabled unless the camera is powered, the settings read returns OK
            // and the value is non-null, so any failed read leaves a visible but greyed-out row.
            if (mCameraDevice.isPower()) {
                // Read the current setting to check that it is available
                AutoResizeEnable autoResizeEnable = new AutoResizeEnable();
                // The camera fills the passed AutoResizeEnable object in place, and getValue is
                // read from that same object once the request has returned OK.
                if (mCameraDevice.getCameraDeviceSettings(Arrays.asList(autoResizeEnable)).getResult() ==
                        Result.OK) {
                    AutoResizeEnable.Value autoResizeValue = autoResizeEnable.getValue();
                    if (autoResizeValue != null) {
                        autoResizeSettingRow.setSettingEnabled(true);
                        _autoResize = autoResizeValue.get();
                        // Setting the switch is posted to the main looper, so it runs after
                        // drawView returns rather than during the current drawing pass; the same
                        // pattern is used for every toggle below.
                        new Handler(Looper.getMainLooper()).post(() -> autoResizeSettingRow.setSwitch(SettingRow.SwitchType.TOGGLE, _autoResize));
                        autoResizeSettingRow.setOnClickListener(clickView -> {
                            // The lambda reads _autoResize at click time, so after a toggle the
                            // next tap sends the updated value.
                            fixAutoResize(mCameraDevice, _autoResize);
                        });
                    }
                }
            }
        } else {
            autoResizeSettingRow.setVisibility(View.GONE);
        }

        // Transferred state of resized images
        final SettingRow transferredStateResizeImageRow = mSettingView.findViewById(R.id.setting_row_transferred_state_resize_image);
        transferredStateResizeImageRow.setTitle(R.string.title_transferred_state_resize_image);
        transferredStateResizeImageRow.setTitleWidth(210);
        // The switch shows the inverse of the stored flag: a stored false displays as on, and a
        // stored true displays as off.
        boolean onOff = imageSyncSharedPreferences.getBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_TRANSFERRED_STATE_RESIZE_IMAGE);
        new Handler(Looper.getMainLooper()).post(() -> transferredStateResizeImageRow.setSwitch(SettingRow.SwitchType.TOGGLE, !onOff));
        transferredStateResizeImageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                // The stored flag is flipped on each tap, and the switch is set to the old value,
                // which is the inverse of the new stored value and so matches the initial display
                // rule. For example, stored false shows on; a tap stores true and shows off.
                boolean onOff = imageSyncSharedPreferences.getBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_TRANSFERRED_STATE_RESIZE_IMAGE);
                imageSyncSharedPreferences.putBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_TRANSFERRED_STATE_RESIZE_IMAGE, !onOff);
                transferredStateResizeImageRow.setSwitch(SettingRow.SwitchType.TOGGLE, onOff);
            }
        });

        // Location Information Addition Setting
        final SettingRow locationSyncSettingRow = mSettingView.findViewById(R.id.setting_row_location_sync);
        locationSyncSettingRow.setTitle(R.string.title_location_sync);
        if (CameraModelUtil.isSupportedLocationInfo(mCameraDevice)) {
            locationSyncSettingRow.setVisibility(View.VISIBLE);
            // The row is visible on supported models but disabled while the camera is off, so the
            // value is read only from a powered camera.
            if (!mCameraDevice.isPower()) {
                // Not available with camera power off
                locationSyncSettingRow.setSettingEnabled(false);
            } else {
                // Available at supported camera power-on
                locationSyncSettingRow.setSettingEnabled(true);
                GEOTaggingEnable geoTaggingEnable = new GEOTaggingEnable();
                if (mCameraDevice.getCameraDeviceSettings(Arrays.asList(geoTaggingEnable)).getResult() ==
                        Result.OK) {
                    // If the read does not return OK, _locationSync keeps its previous value,
                    // which is false on first use or the last known value after earlier reads or
                    // toggles.
                    _locationSync = geoTaggingEnable.getValue().get();
                }
                new Handler(Looper.getMainLooper()).post(() -> locationSyncSettingRow.setSwitch(SettingRow.SwitchType.TOGGLE, _locationSync));
                locationSyncSettingRow.setOnClickListener(clickView -> {
                    // fixLocation receives the current mirrored value and writes its opposite to
                    // the camera.
                    fixLocation(mCameraDevice, _locationSync);
                });
            }
        } else {
            locationSyncSettingRow.setVisibility(View.GONE);
        }

        // Automatically reconnect via Bluetooth
        final SettingRow automatic_Reconnection_When_Bluetooth_Is_Automatically_Enabled_SettingRow = mSettingView.findViewById(R.id.setting_row_bluetooth_auto_reconnection);
        automatic_Reconnection_When_Bluetooth_Is_Automatically_Enabled_SettingRow.setTitle(R.string.title_bluetooth_auto_reconnection);
        // Unlike the resize, RAW and video rows, this switch shows the stored flag directly, and
        // the click below stores and shows the same flipped value.
        boolean onOff2 = imageSyncSharedPreferences.getBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_BLUETOOTH_AUTO_RECONNECTION);
        new Handler(Looper.getMainLooper()).post(() -> automatic_Reconnection_When_Bluetooth_Is_Automatically_Enabled_SettingRow.setSwitch(SettingRow.SwitchType.TOGGLE, onOff2));
        automatic_Reconnection_When_Bluetooth_Is_Automatically_Enabled_SettingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                boolean onOff2 = imageSyncSharedPreferences.getBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_BLUETOOTH_AUTO_RECONNECTION);
                imageSyncSharedPreferences.putBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_BLUETOOTH_AUTO_RECONNECTION, !onOff2);
                automatic_Reconnection_When_Bluetooth_Is_Automatically_Enabled_SettingRow.setSwitch(SettingRow.SwitchType.TOGGLE, !onOff2);
            }
        });

        // Background location information acquisition settings
        final SettingRow backgroundLocationSyncTimeSettingRow = mSettingView.findViewById(R.id.setting_row_background_location_sync_time);
        backgroundLocationSyncTimeSettingRow.setTitle(R.string.title_background_location_sync_time);
        // This row has no camera requirement and only opens the dialog that stores the background
        // location sync time.
        backgroundLocationSyncTimeSettingRow.setOnClickListener(view -> {
            (new BackgroundLocationSyncTimeDialog()).show(getParentFragmentManager(), null);
        });

        // Camera Memo Transfer
        final SettingRow cameraMemoSettingRow = mSettingView.findViewById(R.id.setting_row_transfer_camera_memo);
        cameraMemoSettingRow.setTitle(R.string.title_transfer_camera_memo);
        // Memo transfer is offered only for supported models and is enabled only while the camera
        // is powered.
        if (CameraModelUtil.isSupportedTransferCameraMemo(mCameraDevice)) {
            cameraMemoSettingRow.setVisibility(View.VISIBLE);
            if (!mCameraDevice.isPower()) {
                // Not available with camera power off
                cameraMemoSettingRow.setSettingEnabled(false);
            } else {
                // Available at supported camera power-on
                cameraMemoSettingRow.setSettingEnabled(true);
                cameraMemoSettingRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        // On Android 11 and later, pick the files through the document picker
                        if (Build.VERSION.SDK_INT >= 30) {
                            // The picked files come back in onActivityResult under PICK_MTA_FILE
                            // and go to sendCameraMemo(List<Uri>), while older releases scan a
                            // fixed directory in sendCameraMemo(CameraDevice).
                            openDocument();
                        } else {
                            sendCameraMemo(mCameraDevice);
                        }
                    }
                });
            }
        } else {
            cameraMemoSettingRow.setVisibility(View.GONE);
        }

        // Time adjustment settings for smartphones and cameras
        final SettingRow datetimeSyncSettingRow = mSettingView.findViewById(R.id.setting_row_datetime_sync);
        datetimeSyncSettingRow.setTitle(R.string.title_datetime_sync);
        if (CameraModelUtil.isSupportedDatetimeSync(mCameraDevice)) {
            datetimeSyncSettingRow.setVisibility(View.VISIBLE);
            if (!mCameraDevice.isPower()) {
                // Not available with camera power off
                datetimeSyncSettingRow.setSettingEnabled(false);
            } else {
                // Available at supported camera power-on
                datetimeSyncSettingRow.setSettingEnabled(true);
                datetimeSyncSettingRow.setOnClickListener(clickView -> {
                    // fixDatetime ignores taps while a previous write is still running.
                    fixDatetime(mCameraDevice);
                });
            }
        } else {
            datetimeSyncSettingRow.setVisibility(View.GONE);
        }

        // Automatic date and time adjustment
        final SettingRow autoDatetimeSyncSettingRow = mSettingView.findViewById(R.id.setting_row_auto_datetime_sync);
        autoDatetimeSyncSettingRow.setTitle(R.string.title_auto_datetime_sync);
        // Opens the dialog that stores the automatic sync preference and starts or stops the
        // application's sync at once.
        autoDatetimeSyncSettingRow.setOnClickListener(view -> {
            (new AutoDateTimeSyncDialog()).show(getParentFragmentManager(), null);
        });

        // RAW image display settings
        final SettingRow rawImageDisplaySettingRow = mSettingView.findViewById(R.id.setting_row_raw_image_display);
        rawImageDisplaySettingRow.setTitle(R.string.title_raw_image_display_setting);
        boolean onOffRaw = imageSyncSharedPreferences.getBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_RAW_IMAGE_DISPLAY);
        // This uses the same inverted display as the resize-state row: the switch shows the
        // opposite of the stored RAW display flag.
        new Handler(Looper.getMainLooper()).post(() -> rawImageDisplaySettingRow.setSwitch(SettingRow.SwitchType.TOGGLE, !onOffRaw));
        rawImageDisplaySettingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                // A tap flips the stored value and shows the old one, for example stored true
                // shows off, and the tap stores false and shows on.
                boolean onOffRaw = imageSyncSharedPreferences.getBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_RAW_IMAGE_DISPLAY);
                imageSyncSharedPreferences.putBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_RAW_IMAGE_DISPLAY, !onOffRaw);
                rawImageDisplaySettingRow.setSwitch(SettingRow.SwitchType.TOGGLE, onOffRaw);
            }
        });

        // Video display settings
        final SettingRow videoDisplaySettingRow = mSettingView.findViewById(R.id.setting_row_video_display);
        videoDisplaySettingRow.setTitle(R.string.title_video_display_setting);
        boolean onOffVideo = imageSyncSharedPreferences.getBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_VIDEO_DISPLAY);
        // This uses the same inverted display: the switch is the negation of the stored video
        // display flag.
        new Handler(Looper.getMainLooper()).post(() -> videoDisplaySettingRow.setSwitch(SettingRow.SwitchType.TOGGLE, !onOffVideo));
        videoDisplaySettingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                // A tap flips the stored flag, and the switch takes the old value, which is the
                // inverse of the new stored value.
                boolean onOffVideo = imageSyncSharedPreferences.getBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_VIDEO_DISPLAY);
                imageSyncSharedPreferences.putBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_VIDEO_DISPLAY, !onOffVideo);
                videoDisplaySettingRow.setSwitch(SettingRow.SwitchType.TOGGLE, onOffVideo);
            }
        });

        // WiFi Settings
        final SettingRow wifiSettingSettingRow = mSettingView.findViewById(R.id.setting_row_wifi_setting);
        wifiSettingSettingRow.setTitle(R.string.title_wifi_setting);
        // This row depends only on a camera being present, with no model capability check, and it
        // is enabled only while that camera is powered.
        if (mCameraDevice !=  null) {
            wifiSettingSettingRow.setVisibility(View.VISIBLE);
            if (!mCameraDevice.isPower()) {
                // Not available with camera power off
                wifiSettingSettingRow.setSettingEnabled(false);
            } else {
                // Available at supported camera power-on
                wifiSettingSettingRow.setSettingEnabled(true);
                wifiSettingSettingRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        // WifiSettingFragment replaces this screen and is added to the back stack
                        // by startFragment.
                        startFragment(new WifiSettingFragment());
                    }
                });
            }
        } else {
            wifiSettingSettingRow.setVisibility(View.GONE);
        }

        // App Information
        final SettingRow infoSettingRow = mSettingView.findViewById(R.id.setting_row_info);
        infoSettingRow.setTitle(R.string.title_info);
        infoSettingRow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        // The info screen is opened the same way, so the back key returns to the
                        // settings.
                        startFragment(new InfoFragment());
                    }
                });

        // Select Language
        final SettingRow languageSettingRow = mSettingView.findViewById(R.id.setting_row_language);
        languageSettingRow.setTitle(R.string.title_language);
        // The language dialog stores a language code and recreates the activity to apply it.
        languageSettingRow.setOnClickListener(clickView -> {
            (new LanguageSettingDialog()).show(getParentFragmentManager(), null);
        });

        // Connection Status
        final SettingRow connectionStatusSettingRow = mSettingView.findViewById(R.id.setting_row_connection_status);
        connectionStatusSettingRow.setTitle(R.string.text_connection_status);
        if (mCameraDevice != null) {
            // connected camera device
            if (mCameraDevice.isConnected(DeviceInterface.WLAN)) {
                connectionStatusSettingRow.setStatus(getString(R.string.text_wifi));
            } else if (mCameraDevice.isConnected(DeviceInterface.BLE)) {
                connectionStatusSettingRow.setStatus(getString(R.string.text_bluetooth));
            }
        } else {
            // No connected camera device
            connectionStatusSettingRow.setStatus(getString(R.string.text_connection_status_offline));
        }
        // The click only acts when no camera is connected, which sends the user to connection mode
        // selection; with a camera connected the tap does nothing.
        connectionStatusSettingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // You cannot switch the connection camera settings while connected.
                if(mCameraDevice == null) {
                    // Switch camera selection page to camera connection mode selection
                    Intent intent = new Intent(getActivity(), SelectConnectionModelActivity.class);
                    startActivity(intent);
                }
            }
        });

        // WiFi Connect / Disconnect Settings
        final SettingRow wifiSettingRow = mSettingView.findViewById(R.id.setting_row_switch_wifi_status);
        wifiSettingRow.setTitle(R.string.title_camera_wifi_setting);
        // The WiFi on/off row is visible on models that support switching the camera's WiFi, and
        // the checks below decide whether it can be used.
        if (CameraModelUtil.isSupportedSwitchingWiFiStatus(mCameraDevice)) {
            wifiSettingRow.setVisibility(View.VISIBLE);
            boolean isAvailable = false;
            BLEEnableCondition bleEnableCondition = new BLEEnableCondition();
            Response response = mCameraDevice.getCameraDeviceSettings(Arrays.asList(bleEnableCondition));
            // The row counts as available only when the camera's BLE enable condition reads back
            // as ENABLE_ANYTIME or ENABLE_POWER_ON, and a failed read or null value leaves
            // isAvailable false.
            if ((response.getResult() == Result.OK) && bleEnableCondition.getValue() != null) {
                isAvailable = bleEnableCondition.getValue().equals(BLEEnableCondition.ENABLE_ANYTIME.getValue()) ||
                        bleEnableCondition.getValue().equals(BLEEnableCondition.ENABLE_POWER_ON.getValue());
            }
            // The detector is given a context before the bonded device names are queried.
            CameraDeviceDetector.setContext(getContext());
            List<String> bondedDevices = CameraDeviceDetector.getBondedBleDeviceNames();
            // An empty bonded list yields false at once; otherwise the camera's BLE name must
            // appear in the list of devices bonded to the phone.
            boolean isBonded = bondedDevices.isEmpty() ? false : bondedDevices.contains(CameraDeviceDetector.getBleDeviceName(mCameraDevice));
            // You cannot connect / disconnect WiFi settings with no camera connected, BLE settings off, or only BLE unpaired
            if(mCameraDevice.isPower() && isAvailable && isBonded) {
                wifiSettingRow.setSettingEnabled(true);
            } else {
                wifiSettingRow.setSettingEnabled(false);
            }

            wifiSettingRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickView) {
                    // Read the current WiFi setting and show the dialog
                    WLANEnable wlanEnable = new WLANEnable();
                    // The current WLAN setting is read at click time so that the dialog preselects
                    // the camera's actual mode; if the read fails, no dialog is shown.
                    if (mCameraDevice.getCameraDeviceSettings(Arrays.asList(wlanEnable)).getResult() == Result.OK) {
                        (new wifiSettingDialog(mSvApplication, mCameraDevice, wlanEnable, new wifiSettingDialog.ChangeWLANCompleteListener(){
                            @Override
                            public void changeWLANComplete(boolean result) {
                                // A redraw happens only on success, because a WiFi mode change
                                // alters the connection status and which rows are enabled.
                                if (result) {
                                    // Redraw the settings when the WiFi mode changes
                                    drawView();
                                }
                            }
                        })).show(getParentFragmentManager(), null);
                    }
                }
            });
        } else {
            wifiSettingRow.setVisibility(View.GONE);
        }

        // User Guide
        final SettingRow appGuideSettingRow = mSettingView.findViewById(R.id.setting_row_app_guide);
        appGuideSettingRow.setTitle(R.string.title_user_guide);
        appGuideSettingRow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        // The guide address comes from a string resource and opens in whatever app
                        // handles ACTION_VIEW for it.
                        Uri uri = Uri.parse(getString(R.string.app_guide_url));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });

        // Terms of use
        final SettingRow termsSettingRow = mSettingView.findViewById(R.id.setting_row_terms);
        termsSettingRow.setTitle(R.string.title_terms);
        termsSettingRow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        startFragment(new TermsFragment());
                    }
                });

        // Privacy Policy
        final SettingRow privacySettingRow = mSettingView.findViewById(R.id.setting_row_privacy_policy);
        privacySettingRow.setTitle(R.string.title_privacy_policy);
        privacySettingRow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        startFragment(new PrivacyPolicyFragment());
                    }
                });

        // License Information
        final SettingRow licenseSettingRow = mSettingView.findViewById(R.id.setting_row_license);
        licenseSettingRow.setTitle(R.string.title_license);
        licenseSettingRow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View clickView) {
                        startFragment(new LicenseListFragment());
                    }
                });
    }

    // Start screen transition
    private void startFragment(Fragment fragment) {
        // The screen is replaced in the content container of the parent fragment manager.
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment);
        // Adding the transaction to the back stack lets the back key bring this settings screen
        // back.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be MainActivity; the listener is registered before the
        // redraw so that callbacks arriving afterwards update the rows that were just drawn.
        MainActivity activity = (MainActivity) getActivity();
        activity.addSettingChangeListener(this);
        // Redrawing on every resume picks up changes made elsewhere, such as a reconnect, a
        // language change or permissions granted in another screen.
        drawView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MainActivity activity = (MainActivity) getActivity();
        // Unregistering here stops callbacks that would touch rows while the fragment is not in
        // the foreground.
        activity.removeSettingChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed once more at destroy time; the call relies on the activity still
        // being available.
        MainActivity activity = (MainActivity) getActivity();
        // Remove setting change listener
        activity.removeSettingChangeListener(this);
    }

    //  Process when the permission dialog is displayed
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each request code handles its own permission result, and codes not listed are ignored.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_STORAGE:
                if (CameraModelUtil.isSupportedTransferCameraMemo(mCameraDevice)) {
                    // Each requested permission is checked again through checkSelfPermission, and
                    // any missing one returns at once; when all of them are granted the case just
                    // breaks, and the transfer starts on the user's next tap of the row.
                    for (String permission : permissions) {
                        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                            // Nothing more to do when a permission is missing
                            return;
                        }
                    }
                }
                break;
            case PERMISSION_REQUEST_CODE_LOCATION:
                // Only the first result is examined, because the location request asks for
                // ACCESS_FINE_LOCATION alone; an empty result array, as after a cancelled request,
                // shows nothing.
                if(grantResults.length > 0) {
                    // Permission denied
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        // Tell the user that location information cannot be obtained
                        NoAuthorityToGetLocationInfoDialog dialog = new NoAuthorityToGetLocationInfoDialog();
                        // The dialog tells the user that location cannot be obtained, and the
                        // geotagging write already started by fixLocation is not undone.
                        dialog.show(getParentFragmentManager(), null);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICK_MTA_FILE:
                if (data != null) {
                    List<Uri> uriList = new ArrayList<>();
                    // A single pick arrives in getData, and a multiple pick arrives as ClipData
                    // with one item per document; null items are skipped.
                    if (data.getData() != null) {
                        uriList.add(data.getData());
                    } else {
                        ClipData clipData = data.getClipData();
                        int count = clipData == null ? 0 : clipData.getItemCount();

                        for (int i = 0; i < count; i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            if (item != null) {
                                uriList.add(item.getUri());
                            }
                        }
                    }

                    // Nothing is sent when no Uri was collected, for example when the picker was
                    // closed without a selection and data was null.
                    if (!uriList.isEmpty()) {
                        sendCameraMemo(uriList);
                    }
                }
                break;
        }
    }


    /*
      Change the app language if it differs from the current one
     */
    private static boolean changeLanguage(Locale locale, Context context) {
        // On Android N and later the first locale of the locale list is taken as the current one,
        // and older releases use the single locale field.
        Locale currentLocale = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                context.getResources().getConfiguration().getLocales().get(0) :
                context.getResources().getConfiguration().locale;
        // If it is different from the current system language, change the language
        if (!currentLocale.equals(locale)) {
            // Change the default locale.
            Locale.setDefault(locale);

            // Create a configuration with the new locale
            Configuration config = new Configuration();

            // A fresh Configuration holds only the locale, and it is applied to the base context
            // of the passed context, which must therefore be an Activity.
            config.locale = locale;

            ((Activity) context).getBaseContext().getResources().updateConfiguration(config, null);
            return true;
        }
        return false;
    }

    /*
        Toggle the camera's resize-on-transfer setting
     */
    public void fixAutoResize(final CameraDevice camera, final boolean autoResize) {
        // The camera write runs on a background thread and writes the opposite of the passed
        // value; onPostExecute then runs on the UI thread to update the row.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // For example, autoResize true sends AutoResizeEnable.FALSE, and onPostExecute
                // then sets _autoResize to false and switches the row off.
                Response response = camera.setCameraDeviceSettings(Arrays.asList(autoResize ? AutoResizeEnable.FALSE : AutoResizeEnable.TRUE));
                boolean isResult = (response.getResult() == Result.OK);
                return isResult;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // The mirrored field and the switch are both set to the negation of the value that
                // was passed in.
                _autoResize = !autoResize;
                final SettingRow autoResizeSettingRow = mSettingView.findViewById(R.id.setting_row_auto_resize);
                autoResizeSettingRow.setSwitch(SettingRow.SwitchType.TOGGLE, _autoResize);
            }
        }.execute();
    }

    public void fixLocation(final CameraDevice camera, final boolean locationSync) {
        // If you turn ON location information (you are not currently turn ON), and you have not permitted location access
        if(!locationSync && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Show permission for location information request
            requestLocationInformationPermission();
        }

        // The camera write starts without waiting for the permission answer, so the camera setting
        // and the switch change even while the prompt is showing.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // This writes the opposite of the current value, so locationSync true sends
                // GEOTaggingEnable.FALSE.
                Response response = camera.setCameraDeviceSettings(Arrays.asList(locationSync ? GEOTaggingEnable.FALSE : GEOTaggingEnable.TRUE));
                boolean isResult = (response.getResult() == Result.OK);
                return isResult;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // As in fixAutoResize, the mirrored value and the switch become the negation of
                // the passed value.
                _locationSync = !locationSync;
                final SettingRow locationSyncSettingRow = mSettingView.findViewById(R.id.setting_row_location_sync);
                locationSyncSettingRow.setSwitch(SettingRow.SwitchType.TOGGLE, _locationSync);
            }
        }.execute();

    }

    // Show permission for location information request
    private void requestLocationInformationPermission() {
        // The rationale flag is true only after an earlier denial without "never ask again"; in
        // that case an explanation dialog is shown first.
        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        // The rationale branch asks again through the fragment's requestPermissions, so the answer
        // comes to this fragment's onRequestPermissionsResult under
        // PERMISSION_REQUEST_CODE_LOCATION.
        if (shouldShowRequestPermissionRationale) {

            // The user has denied the permission before
            String[] requestPermissionArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

            // Explain why the permission is needed, then request it
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.msg_check_location_services_permission)
                    .setPositiveButton(getString(R.string.close),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Access authority for location information get
                                    requestPermissions(requestPermissionArray,
                                            PERMISSION_REQUEST_CODE_LOCATION);
                                }
                            })
                    .show();
        } else {

            // Called for the first time or when "never ask again" was selected in the previous confirmation dialog.
            SvAppSharedPreferences svAppSharedPreferences = new SvAppSharedPreferences(
                    PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, getContext());
            // The else branch covers both a first request and a permanent denial, and it records
            // the not-ask-again flag before handing over to a separate activity.
            svAppSharedPreferences.putBoolean(
                    PreferenceKeys.SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN,
                    true);

            // The extras say that the request did not come from the shooting icon and name the
            // calling activity class, which CheckLocationInformationActivity receives under the
            // two key strings defined above.
            Intent intent = new Intent(getContext(), CheckLocationInformationActivity.class);
            intent.putExtra(MOVE_FROM_SHOOTING_ICON, false);
            intent.putExtra(REQUEST_PERMISSION_ACTIVITY_NAME, getActivity().getClass().getName());
            startActivity(intent);
        }
    }

    /**
     * Shows a single OK message saying that location information cannot be obtained; the message
     * is shown after a denied location request.
     */
    public static class NoAuthorityToGetLocationInfoDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.text_no_authority_to_get_location_info);
            builder.setPositiveButton("OK", null);
            return builder.create();
        }
    }

    private void fixDatetime(final CameraDevice camera) {
        // This guard drops taps while a write is in flight, and the flag is cleared only at the
        // end of onPostExecute.
        if (_datetimeSync) {
            return;
        }
        _datetimeSync = true;
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Set the camera time to the current time
                Date currentDateTime = new Date();
                // The camera time is taken from the phone's current Date at the moment the
                // background task runs.
                CameraTime cameraTime = new CameraTime(currentDateTime);
                Response response = camera.setCameraDeviceSettings(Arrays.asList(cameraTime));
                boolean isResult = (response.getResult() == Result.OK);
                return isResult;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The dialog text is chosen from the boolean result, with one message for success
                // and another for failure.
                builder.setMessage(result ? R.string.text_datetime_sync_ok : R.string.text_datetime_sync_ng);
                builder.setPositiveButton("OK", null);
                builder.show();
                _datetimeSync = false;
            }
        }.execute();
    }

    /**
     * The picker accepts any MIME type and allows multiple selection, because the memo files are
     * filtered by their .mta name only after the pick.
     */
    private void openDocument() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, PICK_MTA_FILE);
    }

    /**
     * Returns a display file name for a Uri: for file Uris it is the last path segment, and for
     * content Uris it is the DISPLAY_NAME of the first row; other schemes and a null Uri give
     * null.
     */
    public static String getFileNameFromUri(@NonNull final Context context, @Nullable final Uri uri) {
        if (uri == null) {
            return null;
        }

        String ret = null;
        switch (uri.getScheme()) {
            case "file":
                ret = new File(uri.getPath()).getName();
                break;
            case "content":
                final String[] columns = new String[]{
                        MediaStore.MediaColumns.DISPLAY_NAME,
                };
                // Only the display name column is requested, and a null cursor or an empty result
                // leaves ret null.
                final Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        ret = cursor.getString(cursor.getColumnIndexOrThrow(columns[0]));
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
                break;
        }
        return ret;
    }

    /**
     * Transfers memos picked through the document picker: without write permission it only
     * requests READ and WRITE external storage, and otherwise it copies the picked .mta files into
     * app storage and sends each copy to the connected camera.
     */
    private void sendCameraMemo(final List<Uri> uris) {
        // ・Permission check
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // If you do not have permission, request permission once from the user.
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Both branches make the same request for the same two permissions under
            // PERMISSION_REQUEST_CODE_STORAGE, through the activity's requestPermissions.
            if (shouldShowRequestPermissionRationale) {
                // The user has denied the permission before
                String[] requestPermissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(getActivity(),
                        requestPermissionArray,
                        PERMISSION_REQUEST_CODE_STORAGE);
            } else {
                //・When it is called for the first time
                //・When you select the "Never see the confirmation dialog" option from the previous dialog
                String[] requestPermissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(getActivity(),
                        requestPermissionArray,
                        PERMISSION_REQUEST_CODE_STORAGE);
            }
        } else {
            //▲ External storage  write authority checked
            final List<String> transferFailedFileList = new ArrayList<>();

            // ・Camera memo transfer
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Each picked Uri whose display name ends in .mta is copied into the app's
                    // files directory under that name, and the local path is what gets sent to the
                    // camera.
                    List<File> outFileList = new ArrayList();
                    boolean copyFailed = false;

                    for (Uri uri : uris) {
                        String fileName = getFileNameFromUri(getContext(), uri);
                        // Picked files with any other extension are skipped without being reported
                        // as failures.
                        if (!fileName.endsWith(".mta")) {
                            continue;
                        }
                        // Copy the whole picked file into the app's files directory
                        File mta = new File(getContext().getFilesDir(), new File(fileName).getName());
                        // try-with-resources closes both streams after each file, including when
                        // the copy fails part of the way through.
                        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
                             FileOutputStream out = new FileOutputStream(mta)) {
                            // The file is copied in 8192-byte chunks until read returns -1,
                            // writing only the n bytes that were actually read.
                            byte[] stb = new byte[8192];
                            for (int n; (n = in.read(stb)) != -1; ) {
                                out.write(stb, 0, n);
                            }
                            outFileList.add(mta);
                        } catch (IOException e) {
                            // A copy failure records the file name for the error dialog and sets
                            // copyFailed, and that file is not sent.
                            e.printStackTrace();
                            transferFailedFileList.add(mta.getName());
                            copyFailed = true;
                        }
                    }

                    // The result starts as false when any copy failed, and each send that returns
                    // ERROR or throws also makes it false and adds the file name to the failure
                    // list.
                    boolean result = !copyFailed;
                    Response response = null;
                    if (!outFileList.isEmpty()) {
                        for (int i = 0; i < outFileList.size(); i++) {
                            try {
                                // This uses the fragment's mCameraDevice field as it is when the
                                // task runs, not a camera passed in.
                                response = mCameraDevice.sendCameraMemoList(outFileList.get(i).getPath());
                                if (response.getResult() == Result.ERROR) {
                                    transferFailedFileList.add(outFileList.get(i).getName());
                                    result = false;
                                }
                            } catch (Throwable t) {
                                // Unexpected errors are logged with their message, class and every
                                // stack frame through LogUtil, and the loop then moves on to the
                                // next file.
                                LogUtil.write("SettingFragment.sendCameraMemo() - Unknown error: " + t.getMessage() + " (" + t.getClass().getName() + ")");
                                StackTraceElement[] stackTrace = t.getStackTrace();
                                for (StackTraceElement stackTraceElement : stackTrace) {
                                    LogUtil.write(stackTraceElement.toString());
                                }
                                transferFailedFileList.add(outFileList.get(i).getName());
                                result = false;
                            }
                        }
                        // A null result means no camera memo, and it is returned only when no send
                        // produced a response and no copy failed; for example, two copies that
                        // both throw while sending give response null and a null result.
                        return response==null && !copyFailed ? null : result;
                    }
                    // With nothing copied, a copy failure gives FALSE, which shows the failure
                    // list, while a selection with no .mta files gives null, which shows the
                    // no-memo message.
                    return copyFailed ? Boolean.FALSE : null;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // null shows the no-memo text, true shows success, and false shows the failure
                    // text followed by each failed file name on its own line.
                    if (result == null) {
                        builder.setMessage(R.string.no_camera_memo);
                    } else if (result) {
                        builder.setMessage(R.string.successful_transfer_camera_memo);
                    } else {
                        String buf = "";
                        for (int i = 0; i < transferFailedFileList.size(); i++) {
                            buf += transferFailedFileList.get(i) + "\n";
                        }
                        builder.setMessage(getString(R.string.failed_transfer_camera_memo) + "\n"  + buf);
                    }
                    builder.setPositiveButton("OK", null);
                    builder.show();

                }
            }.execute();
        }
    }


    /*
       Transfer the camera memos
      */
    private void sendCameraMemo(final CameraDevice camera) {
        // Transfers up to ten .mta files found under a fixed directory of external storage, and it
        // returns at once while a previous transfer is still running.
        if(_transferCameraMemo) {
            return;
        }
        // ・Check permissions
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // If you do not have permission, request permission once from the user.
            boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The permission handling matches the Uri variant: both branches request READ and
            // WRITE storage, and no transfer starts on this call.
            if (shouldShowRequestPermissionRationale) {
                // The user has denied the permission before
                String[] requestPermissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(getActivity(),
                        requestPermissionArray,
                        PERMISSION_REQUEST_CODE_STORAGE);
            } else {
                //・When it is called for the first time
                //・When you select the "Never see the confirmation dialog" option from the previous dialog
                String[] requestPermissionArray = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(getActivity(),
                        requestPermissionArray,
                        PERMISSION_REQUEST_CODE_STORAGE);
            }
        } else {
            //▲ External storage  confirming write authority
            _transferCameraMemo = true;
            final List<String> transferFailedFileList = new ArrayList<>();
            final CircleProgressDialogFragment progress = new CircleProgressDialogFragment();

            // ・Camera memo transfer
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The progress dialog cannot be cancelled, so it stays up until onPostExecute
                    // dismisses it.
                    progress.setCancelable(false);
                    progress.show(getParentFragmentManager(), "ProgressDialog");
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Search for files in specific directory
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageSync/";
                    File dir = new File(path);
                    try {
                        if (!dir.exists())
                            dir.mkdirs();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }

                   // A new FileController is used for each scan because its result list builds up
                   // inside the instance.
                   FileController fileController = new FileController();
                    // fileSearch returns at most the ten most recently modified .mta files in the
                    // directory tree.
                    List<File> outFileList = fileController.fileSearch(dir.toString(), ".mta");
                    File outFile[] = outFileList.toArray(new File[outFileList.size()]);
                    if (!dir.exists() || outFile!=null) {
                        Response response = null;
                        boolean result = true;
                        for (int i = 0; i < outFile.length; i++) {
                            try {
                                // Each file's path is sent in order, and an ERROR response or any
                                // Throwable records the name and sets result to false without
                                // stopping the loop.
                                response = camera.sendCameraMemoList(outFile[i].getPath());
                                if (response.getResult() == Result.ERROR) {
                                    transferFailedFileList.add(outFile[i].getName());
                                    result = false;
                                }
                            } catch (Throwable t) {
                                LogUtil.write("SettingFragment.sendCameraMemo() - Unknown error: " + t.getMessage() + " (" + t.getClass().getName() + ")");
                                StackTraceElement[] stackTrace = t.getStackTrace();
                                for (StackTraceElement stackTraceElement : stackTrace) {
                                    LogUtil.write(stackTraceElement.toString());
                                }
                                transferFailedFileList.add(outFile[i].getName());
                                result = false;
                            }
                        }
                        // response stays null when the list is empty or every send threw, and the
                        // null result then selects the no-memo message.
                        return response==null ? null : result;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    // dismissAllowingStateLoss lets the dialog close even if the fragment state
                    // has already been saved.
                    progress.dismissAllowingStateLoss();

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    if (result == null) {
                        builder.setMessage(R.string.no_camera_memo);
                    } else if (result) {
                        builder.setMessage(R.string.successful_transfer_camera_memo);
                    } else {
                        String buf = "";
                        for (int i = 0; i < transferFailedFileList.size(); i++) {
                            buf += transferFailedFileList.get(i) + "\n";
                        }
                        builder.setMessage(getString(R.string.failed_transfer_camera_memo) + "\n"  + buf);
                    }
                    builder.setPositiveButton("OK", null);
                    builder.show();
                    // The busy flag is cleared only after the result dialog has been shown.
                    _transferCameraMemo = false;
                }
            }.execute();
        }
    }

    /*
        DialogFragment class to set power-off
     */
    public static class PowerOffDialog extends DialogFragment {

        /**
         * Set only by the one-argument constructor; a dialog recreated by the system goes through
         * the public no-argument constructor and leaves it null until onCreateDialog.
         */
        private CameraDevice mCameraDevice;

        /**
         * A public no-argument constructor is required so that the fragment manager can recreate
         * the dialog.
         */
        public PowerOffDialog() {
        }

        PowerOffDialog(CameraDevice cameraDevice) {
            mCameraDevice = cameraDevice;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A dialog rebuilt by the system has lost the field, so it takes the application's camera
            if (mCameraDevice == null) {
                mCameraDevice = ((SvApplication) getActivity().getApplication()).getCameraDevice();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.text_power_off);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The power-off call runs on a background thread when the user confirms;
                    // onPostExecute only calls super, so the response does not change the UI.
                    new AsyncTask<Void, Void, Response>() {
                        @Override
                        protected Response doInBackground(Void... params) {
                            Response res = mCameraDevice.setPower(false);
                            return res;
                        }

                        @Override
                        protected void onPostExecute(Response res) {
                            super.onPostExecute(res);
                        }
                    }.execute();
                 }
            });
            builder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel just closes the dialog and sends nothing to the camera.
                    dialog.cancel();
                }
            });
            return builder.create();
        }
    }


    /*
        Class to search for file exists in specified directory
        return mFileList
     */
    public static class FileController {

        /**
         * The list is shared by every recursive call, which is why the nested calls' return values
         * can be ignored; it also keeps growing if the same instance is used for a second search.
         */
        List<File> mFileList = new ArrayList<>();

        /**
         * Walks the tree depth first, adding files whose names end with extName, then sorts and
         * trims the shared list; the sort and trim also run inside each nested call, and the
         * top-level call's result is the one that counts.
         */
        private List<File> fileSearch(String filePath, String extName) {

            // list up files in specified directory
            File[] files = new File(filePath).listFiles();

            // listFiles returns null for a missing or unreadable directory, which is treated as empty
            for (File file : files == null ? new File[0] : files) {
                // A missing or unreadable directory gives null from listFiles, which the loop
                // treats as an empty array.
                String fileName = file.getName();
                // to check if it is a folder type
                if (file.isDirectory()) {
                    // call it recursively if it is a folder type
                    fileSearch(filePath + "/" + fileName, extName);
                } else {
                    // export the file if it is a file type with the specified extension
                    if (fileName.endsWith(extName)) {
                        mFileList.add(file);
                    }
                }
            }
            // Sort files in ascending alphabetical order
            Collections.sort(mFileList, (File obj1, File obj2) -> {return obj1.getName().compareTo(obj2.getName());});
            // Sort files in descending order by update date
            Collections.sort(mFileList, (File obj1, File obj2) -> {return (int) Math.signum(obj2.lastModified()-obj1.lastModified());});
            // At most ten files are returned; subList gives a view backed by the shared list, not
            // a copy.
            if(mFileList.size() > 10) {
                return mFileList.subList(0, 10);
            } else {
                return mFileList;
            }
        }
    }

    /*
        Dialog class for WiFi settings
     */
    public static class  wifiSettingDialog extends DialogFragment {

        /**
         * All four fields are set only by the four-argument constructor; the no-argument
         * constructor used for recreation leaves them null.
         */
        private SvApplication mSvApplication;
        private CameraDevice mCameraDevice;
        private WLANEnable mWlanEnable;
        /**
         * Receives the outcome of the change; the settings fragment uses it to redraw after a
         * success.
         */
        private ChangeWLANCompleteListener mListener;

        interface ChangeWLANCompleteListener {
            /**
             * Called on the UI thread from onPostExecute with true when the camera accepted the
             * change and, when turning WiFi on, the phone also connected to the camera's WiFi.
             */
            void changeWLANComplete(boolean flg);
        }

        public wifiSettingDialog() {
        }

        wifiSettingDialog(SvApplication application, CameraDevice device, WLANEnable wlanEnable, ChangeWLANCompleteListener listener) {
            mSvApplication = application;
            mCameraDevice = device;
            mWlanEnable = wlanEnable;
            mListener = listener;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The possibly null WLAN setting is passed to DialogUtil.closeIfRebuilt when the
            // dialog is created.
            DialogUtil.closeIfRebuilt(this, mWlanEnable);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Index 1, meaning on, is preselected for any value other than WLANEnable.FALSE, and
            // index 0 only for FALSE.
            int initSelected = !mWlanEnable.equals(WLANEnable.FALSE) ? 1 : 0;

            final String[] names = {
                    getString(R.string.text_wifi_off),
                    getString(R.string.text_wifi_on)
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
            // Picking the item that is already selected does nothing and leaves the dialog open;
            // picking the other item starts the change and then dismisses.
            builder.setSingleChoiceItems(names, initSelected, (dialog, idx) -> {
                if (idx != initSelected) {
                    switch (idx) {
                        case 0:
                            // execute runs onPreExecute on the calling thread before returning, so
                            // the progress dialog is added through getParentFragmentManager while
                            // this dialog is still attached, before dismissAllowingStateLoss.
                            changeWLANEnableSetting(WLANEnable.FALSE);
                            dismissAllowingStateLoss();
                            break;
                        case 1:
                            changeWLANEnableSetting(WLANEnable.TRUE);
                            dismissAllowingStateLoss();
                            break;
                    }
                }
            });
            return builder.create();
        }

        /**
         * Applies the chosen WLAN value to the camera in the background, keeping the camera
         * reachable: before WiFi is turned off the link moves to BLE, and after WiFi is turned on
         * the phone joins the camera's network.
         */
        public void changeWLANEnableSetting(WLANEnable wlanEnable) {

            final CircleProgressDialogFragment progress = new CircleProgressDialogFragment();

            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    progress.setCancelable(false);
                    progress.show(getParentFragmentManager(), "ProgressDialog");
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    boolean result = false;
                    Response response;
                    LogUtil.write("wifiSettingDialog.changeWLANEnableSetting - wlanEnable.getValue() : " + wlanEnable.getValue());
                    // Before WiFi is turned off, the application's interface is set to BLE and the
                    // camera connects over BLE, so the write below can still reach the camera; a
                    // failed BLE connect returns false without writing.
                    if(wlanEnable.getValue().equals(WLANEnable.FALSE.getValue())) {
                        // Switch the interface to BLE when WiFi is turned OFF in the camera
                        mSvApplication.setCameraDeviceInterface(DeviceInterface.BLE);
                        response = mCameraDevice.connect(DeviceInterface.BLE);
                        if (response.getResult() != Result.OK) {
                            // An error occurred
                            return result;
                        }
                    }
                    response = mCameraDevice.setCameraDeviceSettings(Arrays.asList(wlanEnable));
                    // Turning WiFi on succeeds only when the write is OK and the phone then
                    // connects to the camera's WiFi; on Android 10 (SDK 29) and later the AndroidQ
                    // variant of the connect helper is used.
                    if(response.getResult() == Result.OK && wlanEnable.getValue().equals(WLANEnable.TRUE.getValue())) {
                        // Trying to turn ON WiFi on the camera. WiFi needs to be connected as well
                        if(Build.VERSION.SDK_INT >= 29) {
                            result = NetworkUtils.connectCameraDeviceAndroidQ(mSvApplication.getApplicationContext(), mCameraDevice, 60000);
                        } else {
                            result = NetworkUtils.connectCameraDevice(mSvApplication.getApplicationContext(), mCameraDevice, 60000);
                        }
                    } else {
                        // Otherwise the result is whether the setting succeeded
                        result = response.getResult() == Result.OK ? true : false;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    LogUtil.write("wifiSettingDialog.changeWLANEnableSetting - onPostExecute()" + result);
                    // The progress dialog closes first; a connect event of type BT2WIFI is
                    // recorded through FirebaseUtil only after a successful change to on.
                    progress.dismissAllowingStateLoss();
                    if(result && wlanEnable.getValue().equals(WLANEnable.TRUE.getValue())) {
                        FirebaseUtil.selectConnectEvent(mSvApplication.getApplicationContext(), mCameraDevice.getModel(), mCameraDevice.getFirmwareVersion(), FirebaseUtil.ConnectType.BT2WIFI);
                    }

                    // The listener is null in a recreated dialog, and in that case no callback is
                    // made.
                    if(mListener != null) {
                        mListener.changeWLANComplete(result);
                    }
                }
            }.execute();
        }
    }

    /*
    Language selection dialog
 */
    public static class LanguageSettingDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // This is the stored code for English, which is preselected when no language code has
            // been stored yet.
            final int english = 2;

             FragmentActivity activity = getActivity();

            final SvAppSharedPreferences imageSyncSharedPreferences =
                    new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, activity);

            final int defSelect = imageSyncSharedPreferences.getInt(PreferenceKeys.SHARED_PREFERENCE_KEY_LANGUAGE);
            // Stored codes 1 to 7 map to list indexes 0 to 6; a stored 0 means unset and selects
            // English, so for example a stored 3 preselects index 2, French.
            int initSelected = defSelect != 0 ? defSelect -1 : english - 1;
            // The order of this array must match the stored codes, with Japanese as 1 and
            // Simplified Chinese as 7.
            final String[] names = {
                    getString(R.string.language_japanese),
                    getString(R.string.language_english),
                    getString(R.string.language_French),
                    getString(R.string.language_German),
                    getString(R.string.language_Korean),
                    getString(R.string.language_Traditional_Chinese),
                    getString(R.string.language_Simplified_Chinese)
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
            builder.setTitle(R.string.title_language)
                    .setSingleChoiceItems(names, initSelected, (dialog, idx) -> {
                        // A different choice stores index plus one as the language code, and
                        // choosing the current language only dismisses the dialog.
                        if (idx != initSelected) {
                            switch (idx) {
                                case 0:
                                    imageSyncSharedPreferences.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_LANGUAGE, 1);
                                    break;
                                case 1:
                                    imageSyncSharedPreferences.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_LANGUAGE, 2);
                                    break;
                                case 2:
                                    imageSyncSharedPreferences.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_LANGUAGE, 3);
                                    break;
                                case 3:
                                    imageSyncSharedPreferences.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_LANGUAGE, 4);
                                    break;
                                case 4:
                                    imageSyncSharedPreferences.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_LANGUAGE, 5);
                                    break;
                                case 5:
                                    imageSyncSharedPreferences.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_LANGUAGE, 6);
                                    break;
                                case 6:
                                    imageSyncSharedPreferences.putInt(PreferenceKeys.SHARED_PREFERENCE_KEY_LANGUAGE, 7);
                                    break;
                            }
                            dismissAllowingStateLoss();
                            // Flag the language change and recreate the activity to apply it
                            SvApplication currentApplication = (SvApplication) getActivity().getApplication();
                            // The application is told that the locale changed before the activity
                            // is recreated, so the new code is applied to the rebuilt screens.
                            currentApplication.setLocaleChanged(true);
                            getActivity().recreate();
                        } else {
                            dismissAllowingStateLoss();
                        }
                    });
            return builder.create();
        }

    }

    /*
       Automatic date and time adjustment dialog
     */
    public static class AutoDateTimeSyncDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final FragmentActivity activity = getActivity();
            final SvAppSharedPreferences imageSyncSharedPreferences =
                    new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, activity);

            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
            // Title
            builder.setTitle(R.string.title_auto_datetime_sync);
            // Set on / off radio buttons
            final View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_auto_datetime_sync, null);
            builder.setView(view);
            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup_auto_datetime_sync);

            // Set it to the current value
            boolean bool = imageSyncSharedPreferences.getBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_AUTO_DATETIME_SYNC);
            Boolean isAutoSync = Boolean.valueOf(bool);
            if (isAutoSync) {
                radioGroup.check(R.id.radioButton_auto_datetime_sync_on);
            } else {
                radioGroup.check(R.id.radioButton_auto_datetime_sync_off);
            }

            // Detect on / off radio button selection
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // Each change stores the new flag and starts or stops the application-level
                    // sync right away, so the dialog has no confirm step.
                    SvApplication svApplication = (SvApplication) getActivity().getApplication();
                    switch (checkedId) {

                        case R.id.radioButton_auto_datetime_sync_off:
                            imageSyncSharedPreferences.putBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_AUTO_DATETIME_SYNC, false);
                            // Stop auto-date / time sync
                            svApplication.stopAutoDateSync();
                            break;

                        case R.id.radioButton_auto_datetime_sync_on:
                            imageSyncSharedPreferences.putBoolean(PreferenceKeys.SHARED_PREFERENCE_KEY_AUTO_DATETIME_SYNC, true);
                            // Start automatic date / time sync
                            svApplication.startAutoDateSync();
                            break;
                    }

                    // Any selection closes the dialog at once.
                    dismissAllowingStateLoss();
                }

            });

            return builder.create();
        }
    }

    /*
       Background location sync time dialog
     */
    public static class BackgroundLocationSyncTimeDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final FragmentActivity activity = getActivity();
            final SvAppSharedPreferences imageSyncSharedPreferences =
                    new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, activity);

            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
            // Title
            builder.setTitle(R.string.title_background_location_sync_time);
            // Radio buttons for the sync time
            final View view = getActivity().
                    getLayoutInflater().
                    inflate(R.layout.dialog_background_location_sync_time, null);
            builder.setView(view);
            RadioGroup radioGroup = view.findViewById(R.id.radioGroup_background_location_sync_time);

            // Set it to the current value
            switch (imageSyncSharedPreferences.getInt(PreferenceKeys.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME)) {
                case 0:
                    radioGroup.check(R.id.radioButton_background_location_sync_time_none);
                    break;
                case 1:
                    radioGroup.check(R.id.radioButton_background_location_sync_time_one_hour);
                    break;
                case 2:
                    radioGroup.check(R.id.radioButton_background_location_sync_time_three_hours);
                    break;
                case 3:
                    radioGroup.check(R.id.radioButton_background_location_sync_time_six_hours);
                    break;
                case 4:
                    radioGroup.check(R.id.radioButton_background_location_sync_time_indefinite_period);
                    break;
            }

            // Detect sync time selection
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        // Writes use BackgroundLocationSyncTimeKeyValue ordinals while the read
                        // above uses the literals 0 to 4, so the enum must keep the order NONE,
                        // ONE_HOUR, THREE_HOURS, SIX_HOURS, INDEFINITE_PERIOD for the preselection
                        // to match.
                        case R.id.radioButton_background_location_sync_time_none:
                            imageSyncSharedPreferences.putInt(
                                    PreferenceKeys.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME,
                                    BackgroundLocationSyncTimeKeyValue.NONE.ordinal());
                            break;
                        case R.id.radioButton_background_location_sync_time_one_hour:
                            imageSyncSharedPreferences.putInt(
                                    PreferenceKeys.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME,
                                    BackgroundLocationSyncTimeKeyValue.ONE_HOUR.ordinal());
                            break;
                        case R.id.radioButton_background_location_sync_time_three_hours:
                            imageSyncSharedPreferences.putInt(
                                    PreferenceKeys.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME,
                                    BackgroundLocationSyncTimeKeyValue.THREE_HOURS.ordinal());
                            break;
                        case R.id.radioButton_background_location_sync_time_six_hours:
                            imageSyncSharedPreferences.putInt(
                                    PreferenceKeys.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME,
                                    BackgroundLocationSyncTimeKeyValue.SIX_HOURS.ordinal());
                            break;
                        case R.id.radioButton_background_location_sync_time_indefinite_period:
                            imageSyncSharedPreferences.putInt(
                                    PreferenceKeys.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME,
                                    BackgroundLocationSyncTimeKeyValue.INDEFINITE_PERIOD.ordinal());
                            break;
                    }

                    // The value is saved as soon as a button is checked, and the dialog then
                    // closes.
                    dismissAllowingStateLoss();
                }

            });

            return builder.create();
        }
    }
}
