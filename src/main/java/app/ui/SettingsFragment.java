/*
 * Builds and refreshes the settings screen from the application's current camera device and stored
 * preferences. onCreate registers the permission launchers. onResume makes this fragment
 * MainActivity's pendingOverlay and calls refreshSettingRows unless an overlay is showing, and
 * onPause and onDestroy clear that reference again. refreshSettingRows shows, hides or disables
 * each row from the camera model, power state and queried camera settings, posts switch states to
 * the main thread, and wires each row to a listener picked by an integer code. onActivityResult
 * passes picked files to ImportFilesTask, and the nested dialog fragments show and store single
 * choices.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.AutoResizeEnable;
import com.velralio.camera.sdk.wireless.api.setting.camera.BLEEnableCondition;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.GEOTaggingEnable;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.data.PreferenceKey;
import prefs.PreferenceStore;
import app.util.PermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends Fragment {
  /**
   * Held for its cameraDevice, which refreshSettingRows re-reads on every call so a device
   * connected or dropped since onCreate is picked up.
   */
  public SvApplication app;
  public View rootView;
  /**
   * Multi-permission launcher that onActivityResult uses when storage write permission is missing.
   */
  public ActivityResultLauncher requestPermissionsLauncher;
  /**
   * Single-permission launcher whose result goes to SettingsResultCallback.
   */
  public ActivityResultLauncher requestPermissionLauncher;

  /**
   * Snapshot of app.cameraDevice; null means no camera, which hides or leaves unset most
   * camera-dependent rows.
   */
  public CameraDevice camera;

  /**
   * Written from the camera's geotagging setting just before a RowUpdater is posted for the
   * location row. It keeps its previous value when that query fails or returns no value.
   */
  public volatile boolean geoTaggingEnabled = false;
  /**
   * Same pattern for the auto-resize row, but set only when the camera returns a non-null value.
   */
  public volatile boolean autoResizeEnabled = false;
  public boolean settingsLoaded = false;
  public boolean pauseFlag = false;

  public SettingsFragment() {
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    app = (SvApplication) getActivity().getApplication();
    camera = ((SvApplication) getActivity().getApplication()).cameraDevice;
    // Both launchers are registered here because registerForActivityResult must be called before
    // the fragment reaches the STARTED state.
    requestPermissionLauncher =
        registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            new SettingsResultCallback(this));
    requestPermissionsLauncher =
        registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            new androidx.constraintlayout.core.state.b(27));
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    rootView = inflater.inflate(R.layout.fragment_setting, container, false);

    // フローティングボタンの初期化
    View floatingButton = rootView.findViewById(R.id.floating_shooting_button);
    // CameraSettingsClickListener codes 0 to 7 are each used once in this class: 0 here and the
    // rest in refreshSettingRows.
    floatingButton.setOnClickListener(new CameraSettingsClickListener(this, 0));

    return rootView;
  }

  @Override
  public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Bound to the view lifecycle owner, so the listener is removed when this view is destroyed
    // and added again for the next view.
    getParentFragmentManager().setFragmentResultListener("overlay_closed",
        getViewLifecycleOwner(), new SettingsResultCallback(this));
  }

  @Override
  public final void onDestroy() {
    // The host must be MainActivity, or the cast below throws ClassCastException.
    super.onDestroy();
    ((MainActivity) getActivity()).pendingOverlay = null;
  }

  @Override
  public final void onPause() {
    // Clearing pendingOverlay stops the activity from reaching this fragment while it is not
    // resumed.
    super.onPause();
    ((MainActivity) getActivity()).pendingOverlay = null;
  }

  @Override
  public final void onResume() {
    super.onResume();
    MainActivity mainActivity = (MainActivity) getActivity();
    // Set before the overlay check so the activity can reach this fragment as soon as it is
    // resumed.
    mainActivity.pendingOverlay = this;

    // While an overlay is showing, the rows are not refreshed from here.
    if (!mainActivity.isOverlayShowing()) {
      refreshSettingRows();
    }
  }

  public static String getDisplayName(@NonNull Context context, @Nullable Uri uri) {
    String s = null;
    if (uri == null) {
      return null;
    }
    String scheme = uri.getScheme();
    switch (scheme) {
      case "file":
        s = new File(uri.getPath()).getName();
        break;
      case "content":
        String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
          if (cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider result has no
            // DISPLAY_NAME column.
            s = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
          }
          cursor.close();
        }
        break;
    }
    return s;
  }


  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
    super.onActivityResult(requestCode, resultCode, resultData);
    // Only request code 2 is handled; a result with no data intent also returns here.
    if (requestCode != 2 || resultData == null) {
      return;
    }
    ArrayList<Uri> files = new ArrayList<>();
    // A single pick arrives in getData and a multiple pick in ClipData. Null items are skipped, so
    // three clip items with one null yield two URIs.
    Uri uri = resultData.getData();
    if (uri != null) {
      files.add(uri);
    } else {
      ClipData clipData = resultData.getClipData();
      int nbFiles = clipData == null ? 0 : clipData.getItemCount();
      for (int i = 0; i < nbFiles; i++) {
        ClipData.Item item = clipData.getItemAt(i);
        if (item != null) {
          files.add(item.getUri());
        }
      }
    }
    if (files.isEmpty()) {
      return;
    }
    // Without write permission, both read and write storage permissions are requested, and the
    // picked list is not passed on in this branch.
    if (!PermissionUtil.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
      String[] requestPermissions =
          new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
      requestPermissionsLauncher.launch(requestPermissions);
    } else {
      // A fresh empty list is handed to the task together with the picked URIs.
      ArrayList failedFiles = new ArrayList<>();
      ImportFilesTask importFilesTask = new ImportFilesTask(this, files, failedFiles);
      importFilesTask.execute(new Void[0]);
    }
  }

  /**
   * Reads camera state synchronously, including getCameraDeviceSettings queries, and builds each
   * row block in order. Visibility 0 is View.VISIBLE and 8 is View.GONE.
   */
  public final void refreshSettingRows() {
    Activity activity = getActivity();
    if (activity != null) {
      activity.setTitle(R.string.title_setting);
    }
    // Re-read so each block below sees the current device, or null after a disconnect.
    camera = app.cameraDevice;

    PreferenceStore preferenceStore = new PreferenceStore(getContext());

    {
      SettingRow settingRow = (SettingRow) rootView.findViewById(R.id.setting_row_power_off);
      settingRow.setTitle(R.string.title_power_off);
      CameraDevice camera = this.camera;
      boolean showPowerOff = false;
      if (camera != null) {

        String model = camera.getModel();
        String firmwareVersion = camera.getFirmwareVersion();

        // A missing or empty firmware version hides the row even for a listed model.
        if (model != null && firmwareVersion != null && !firmwareVersion.isEmpty()) {
          // The cases match CameraModel ordinals, so reordering or inserting CameraModel constants
          // changes which models each row supports. Here ordinals 5 and 10 to 13 all show the
          // power-off row.
          switch (CameraModel.fromLabel(model).ordinal()) {
            case 5:
            case 11:
            case 13:
              showPowerOff = true;
              break;
            case 10:
            case 12:
              // A firmware version that is not a plain number is ignored here
              try {
                Float.parseFloat(firmwareVersion);
              } catch (NumberFormatException e) {
                // The parsed value is not used, so the row is still shown.
              }
              showPowerOff = true;
              break;
            default:
              break;
          }
        }
      }
      if (showPowerOff) {

        settingRow.setVisibility(0);
        settingRow.setOnClickListener(new CameraSettingsClickListener(this, 5));
      } else {

        settingRow.setVisibility(8);
      }
    }

    {
      SettingRow settingRow;
      settingRow = (SettingRow) rootView.findViewById(R.id.setting_row_auto_resize);
      settingRow.setTitle(R.string.title_auto_resize);
      if (PermissionUtil.supportsAutoResize(camera)) {
        settingRow.setVisibility(0);
        // The row starts visible but disabled. It is enabled only when the camera is powered, the
        // query returns Result.OK and the value is non-null, and the click listener is attached
        // only in that same case.
        settingRow.setSettingEnabled(false);
        if (camera.isPower()) {
          CameraDeviceSetting autoResizeEnable = new AutoResizeEnable();
          if (camera.getCameraDeviceSettings(Arrays.asList(autoResizeEnable)).getResult() == Result.OK) {
            AutoResizeEnable.Value value = (AutoResizeEnable.Value) autoResizeEnable.getValue();
            if (value != null) {
              settingRow.setSettingEnabled(true);
              // Assigned before the post so the RowUpdater, which runs later on the main looper,
              // sees this value.
              autoResizeEnabled = (Boolean) value.get();
              new Handler(Looper.getMainLooper()).post(new RowUpdater(this, settingRow, 0));
              settingRow.setOnClickListener(new CameraSettingsClickListener(this, 7));
            }
          }
        }
      } else {

        settingRow.setVisibility(8);
      }
    }

    {
      SettingRow settingRow = (SettingRow) rootView.findViewById(R.id.setting_row_transferred_state_resize_image);
      settingRow.setTitle(R.string.title_transferred_state_resize_image);
      settingRow.setTitleWidth(210);

      boolean enabled = preferenceStore.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_TRANSFERRED_STATE_RESIZE_IMAGE);
      // SettingRowSwitchUpdater and SettingToggleListener get different integers for the same row
      // (3 and 0 here), so each keeps its own numbering. The switch state is applied on the main
      // thread after this method continues.
      new Handler(Looper.getMainLooper()).post(new SettingRowSwitchUpdater(settingRow, enabled, 3));
      settingRow.setOnClickListener(new SettingToggleListener(preferenceStore, settingRow, 0));
    }



    {
      SettingRow settingRow;
      settingRow = (SettingRow) rootView.findViewById(R.id.setting_row_location_sync);
      settingRow.setTitle(R.string.title_location_sync);
      CameraDevice camera = this.camera;
      if (camera != null) {
        String model = camera.getModel();
        if (model != null) {
          // Location sync covers ordinals 3, 4 and 10 to 13; a null camera or model also hides the
          // row.
          switch (CameraModel.fromLabel(model).ordinal()) {
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
              settingRow.setVisibility(0);
              if (camera.isPower()) {
                // When the camera is powered, the row is enabled and the updater and listener are
                // set even if the geotagging query fails; the break then skips the disable below.
                settingRow.setSettingEnabled(true);
                CameraDeviceSetting gEOTaggingEnable = new GEOTaggingEnable();
                if (camera.getCameraDeviceSettings(Arrays.asList(gEOTaggingEnable)).getResult() == Result.OK) {
                  GEOTaggingEnable.Value value = (GEOTaggingEnable.Value) gEOTaggingEnable.getValue();
                  if (value != null) {
                    geoTaggingEnabled = (Boolean) value.get();
                  }
                }
                new Handler(Looper.getMainLooper()).post(new RowUpdater(this, settingRow, 1));
                settingRow.setOnClickListener(new CameraSettingsClickListener(this, 1));
                break;
              }

              // Reached only when the camera is off, so the row stays visible but disabled.
              settingRow.setSettingEnabled(false);
              break;
            default:
              settingRow.setVisibility(8);
              break;
          }
        } else {

          settingRow.setVisibility(8);
        }
      } else {

        settingRow.setVisibility(8);
      }
    }

    {
      SettingRow settingRow = (SettingRow) rootView.findViewById(R.id.setting_row_bluetooth_auto_reconnection);
      settingRow.setTitle(R.string.title_bluetooth_auto_reconnection);

      boolean enabled = preferenceStore.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_BLUETOOTH_AUTO_RECONNECTION);
      new Handler(Looper.getMainLooper()).post(new SettingRowSwitchUpdater(settingRow, enabled, 0));
      settingRow.setOnClickListener(new SettingToggleListener(preferenceStore, settingRow, 1));
    }

    {
      // Always shown, with CameraSettingsClickListener code 2.
      SettingRow background_location_sync_time = (SettingRow) rootView.findViewById(R.id.setting_row_background_location_sync_time);
      background_location_sync_time.setTitle(R.string.title_background_location_sync_time);
      background_location_sync_time.setOnClickListener(new CameraSettingsClickListener(this, 2));
    }

    {
      SettingRow settingRow = (SettingRow) rootView.findViewById(R.id.setting_row_transfer_camera_memo);
      settingRow.setTitle(R.string.title_transfer_camera_memo);
      CameraDevice camera = this.camera;

      boolean isG900u = false;

      if (camera != null) {
        String model = camera.getModel();
        if (model != null) {
          // Matched by the exact model string rather than through CameraModel, so a label with
          // different spacing or case hides the row.
          isG900u = model.equals("G900 SE");
        }
      }
      if (isG900u) {
        settingRow.setVisibility(0);
        if (camera.isPower()) {
          settingRow.setSettingEnabled(true);
          settingRow.setOnClickListener(new ActionClickListener(this, 5));
        } else {

          settingRow.setSettingEnabled(false);
        }
      } else {

        settingRow.setVisibility(8);
      }
    }

    {

      SettingRow settingRow = (SettingRow) rootView.findViewById(R.id.setting_row_datetime_sync);
      settingRow.setTitle(R.string.title_datetime_sync);
      CameraDevice camera = this.camera;

      boolean supportDatetimeSync = false;
      if (camera != null) {
        String model = camera.getModel();
        if (model != null) {
          // The same ordinals as location sync, plus 14.
          switch (CameraModel.fromLabel(model).ordinal()) {
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
              supportDatetimeSync = true;
              break;
            default:
              break;
          }
        }
      }
      if (supportDatetimeSync) {
        settingRow.setVisibility(0);
        if (camera.isPower()) {
          settingRow.setSettingEnabled(true);
          settingRow.setOnClickListener(new CameraSettingsClickListener(this, 3));
        } else {

          settingRow.setSettingEnabled(false);
        }
      } else {

        settingRow.setVisibility(8);
      }
    }

    {
      SettingRow auto_datetime_sync = (SettingRow) rootView.findViewById(R.id.setting_row_auto_datetime_sync);
      auto_datetime_sync.setTitle(R.string.title_auto_datetime_sync);
      auto_datetime_sync.setOnClickListener(new CameraSettingsClickListener(this, 4));
    }

    {

      SettingRow settingRow = (SettingRow) rootView.findViewById(R.id.setting_row_raw_image_display);
      settingRow.setTitle(R.string.title_raw_image_display_setting);
      boolean enabled = preferenceStore.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_RAW_IMAGE_DISPLAY);
      new Handler(Looper.getMainLooper()).post(new SettingRowSwitchUpdater(settingRow, enabled, 1));
      settingRow.setOnClickListener(new SettingToggleListener(preferenceStore, settingRow, 2));
    }

    {
      SettingRow settingRow = (SettingRow) rootView.findViewById(R.id.setting_row_video_display);
      settingRow.setTitle(R.string.title_video_display_setting);
      boolean enabled = preferenceStore.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_VIDEO_DISPLAY);
      new Handler(Looper.getMainLooper()).post(new SettingRowSwitchUpdater(settingRow, enabled, 2));
      settingRow.setOnClickListener(new SettingToggleListener(preferenceStore, settingRow, 3));
    }

    {
      SettingRow wifi_setting = (SettingRow) rootView.findViewById(R.id.setting_row_wifi_setting);
      wifi_setting.setTitle(R.string.title_wifi_setting);
      // Wi-Fi settings need only a non-null camera, not a particular model.
      if (camera != null) {
        wifi_setting.setVisibility(0);
        if (!camera.isPower()) {

          wifi_setting.setSettingEnabled(false);
        } else {
          wifi_setting.setSettingEnabled(true);
          wifi_setting.setOnClickListener(new ActionClickListener(this, 6));
        }
      } else {

        wifi_setting.setVisibility(8);
      }
    }

    {
      SettingRow settingRow = (SettingRow) rootView.findViewById(R.id.setting_row_info);
      settingRow.setTitle(R.string.title_info);
      settingRow.setOnClickListener(new ActionClickListener(this, 7));
    }

    {
      SettingRow settingRow = (SettingRow) rootView.findViewById(R.id.setting_row_language);
      settingRow.setTitle(R.string.title_language);
      settingRow.setOnClickListener(new CameraSettingsClickListener(this, 6));
    }

    {
      SettingRow connection_status = (SettingRow) rootView.findViewById(R.id.setting_row_connection_status);
      connection_status.setTitle(R.string.text_connection_status);
      CameraDevice camera = this.camera;
      if (camera != null) {
        // Wi-Fi is checked first, so a camera linked over both shows the Wi-Fi label. If neither
        // interface is connected, the status is not set here and keeps its previous text.
        if (camera.isConnected(DeviceInterface.WLAN)) {
          connection_status.setStatus(getString(R.string.text_wifi));
        } else if (this.camera.isConnected(DeviceInterface.BLE)) {
          connection_status.setStatus(getString(R.string.text_bluetooth));
        }
      } else {
        connection_status.setStatus(getString(R.string.text_connection_status_offline));
      }

      connection_status.setOnClickListener(new ActionClickListener(this, 8));
    }

    {
      SettingRow switch_wifi_status;

      switch_wifi_status = (SettingRow) rootView.findViewById(R.id.setting_row_switch_wifi_status);
      switch_wifi_status.setTitle(R.string.title_camera_wifi_setting);


      CameraDevice camera = this.camera;
      boolean supportWifi = false;
      if (camera != null) {
        String model = camera.getModel();
        if (model != null) {
          switch (CameraModel.fromLabel(model).ordinal()) {
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
              supportWifi = true;
              break;
            default:
              break;
          }
        }
      }
      if (supportWifi) {

        switch_wifi_status.setVisibility(0);

        boolean allowReconnect = false;
        CameraDeviceSetting bleEnableSetting = new BLEEnableCondition();
        // Unlike the other rows, this condition is queried whether or not the camera is powered.
        if (camera.getCameraDeviceSettings(Arrays.asList(bleEnableSetting)).getResult() == Result.OK
            && bleEnableSetting.getValue() != null) {
          // Reconnect is allowed only for the anytime or power-on conditions; any other value, a
          // failed query or a null value leaves it false.
          if (bleEnableSetting.getValue().equals(BLEEnableCondition.ENABLE_ANYTIME.getValue())
              || bleEnableSetting.getValue().equals(BLEEnableCondition.ENABLE_POWER_ON.getValue())) {
            allowReconnect = true;
          }
        }

        // setContext is called before the bonded device list is read.
        CameraDeviceDetector.setContext(getContext());
        List<String> list = CameraDeviceDetector.getBondedBleDeviceNames();
        // True only when the camera's BLE name appears among the bonded device names; an empty
        // list gives false without a lookup.
        boolean bonded = list.isEmpty() ? false : list.contains(CameraDeviceDetector.getBleDeviceName(camera));
        // All three conditions must hold to enable the row; the listener below is attached either
        // way.
        if (camera.isPower() && allowReconnect && bonded) {
          switch_wifi_status.setSettingEnabled(true);
        } else {
          switch_wifi_status.setSettingEnabled(false);
        }
        switch_wifi_status.setOnClickListener(new ActionClickListener(this, 0));
      } else {
        switch_wifi_status.setVisibility(8);
      }
    }

    {
      // The last four rows are always shown and differ only in their ActionClickListener code, 1
      // to 4.
      SettingRow app_guide = (SettingRow) rootView.findViewById(R.id.setting_row_app_guide);
      app_guide.setTitle(R.string.title_user_guide);
      app_guide.setOnClickListener(new ActionClickListener(this, 1));
    }

    {
      SettingRow terms = (SettingRow) rootView.findViewById(R.id.setting_row_terms);
      terms.setTitle(R.string.terms_title);
      terms.setOnClickListener(new ActionClickListener(this, 2));
    }

    {
      SettingRow privacy_policy = (SettingRow) rootView.findViewById(R.id.setting_row_privacy_policy);
      privacy_policy.setTitle(R.string.title_privacy_policy);
      privacy_policy.setOnClickListener(new ActionClickListener(this, 3));
    }

    {
      SettingRow license = (SettingRow) rootView.findViewById(R.id.setting_row_license);
      license.setTitle(R.string.title_license);
      license.setOnClickListener(new ActionClickListener(this, 4));
    }
  }

  public static class LanguageDialogFragment extends DialogFragment {
    @Override
    @NonNull
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
      FragmentActivity activity = getActivity();
      PreferenceStore preferenceStore = new PreferenceStore(activity);
      int checkedItem = preferenceStore.getInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE);
      // Stored values 1 to 7 map to list indexes 0 to 6, and a stored 0 maps to index 1, the same
      // as a stored 2. For example, a stored 4 selects index 3, German, so the items array order
      // must follow this mapping.
      if (checkedItem == 0) {
        checkedItem = 1;
      } else {
        checkedItem--;
      }
      String[] items = {
          getString(R.string.language_japanese),
          getString(R.string.language_english),
          getString(R.string.language_French),
          getString(R.string.language_German),
          getString(R.string.language_Korean),
          getString(R.string.language_Traditional_Chinese),
          getString(R.string.language_Simplified_Chinese)
      };

      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
      builder.setTitle(R.string.title_language);
      // The listener receives the adjusted index and the same store the dialog read from.
      builder.setSingleChoiceItems(items, checkedItem, new LanguageSelectListener(this, checkedItem, preferenceStore));
      return builder.create();
    }
  }

  public static class AutoDatetimeSyncDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
      FragmentActivity activity = getActivity();
      PreferenceStore preferenceStore = new PreferenceStore(activity);
      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
      builder.setTitle(R.string.title_auto_datetime_sync);
      View inflate = getActivity().getLayoutInflater().inflate(R.layout.dialog_auto_datetime_sync, (ViewGroup) null);
      builder.setView(inflate);
      RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.radioGroup_auto_datetime_sync);
      boolean enabled = preferenceStore.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_AUTO_DATETIME_SYNC);
      // check runs before the change listener is attached, so setting the initial button does not
      // fire it and write the preference back.
      if (enabled) {
        radioGroup.check(R.id.radioButton_auto_datetime_sync_on);
      } else {

        radioGroup.check(R.id.radioButton_auto_datetime_sync_off);
      }
      radioGroup.setOnCheckedChangeListener(new DateTimeSyncListener(this, preferenceStore));
      return builder.create();
    }
  }

  public static class BackgroundLocationSyncTimeDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
      FragmentActivity activity = getActivity();
      PreferenceStore preferenceStore = new PreferenceStore(activity);
      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
      builder.setTitle(R.string.title_background_location_sync_time);
      View inflate = getActivity().getLayoutInflater().inflate(R.layout.dialog_background_location_sync_time, (ViewGroup) null);
      builder.setView(inflate);
      RadioGroup radioGroup = (RadioGroup) inflate.findViewById(R.id.radioGroup_background_location_sync_time);
      int syncTime = preferenceStore.getInt(PreferenceKey.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME);
      // Stored values 0 to 4 map to none, one hour, three hours, six hours and indefinite; any
      // other value leaves no button checked.
      switch (syncTime) {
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
      // Attached after the initial check for the same reason as in AutoDatetimeSyncDialogFragment.
      radioGroup.setOnCheckedChangeListener(new SyncTimeCheckListener(this, preferenceStore));
      return builder.create();
    }
  }

  public static class LocationPermissionDialogFragment extends DialogFragment {
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
      // Built without the themed wrapper the other dialogs use. The OK button has no listener, so
      // pressing it only dismisses the dialog.
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(R.string.text_no_authority_to_get_location_info);
      builder.setPositiveButton("OK", null);
      return builder.create();
    }
  }
}
