/*
 * Builds the camera's shooting settings screen from the connected camera. onCreate reads each
 * capture or device setting from the camera, and for each read that succeeds it chooses whether
 * the row is shown. That choice depends on the setting's available values, the reported model
 * string and the connection type, and a shown row then gets its status text and a click listener.
 * The camera's capture mode is read first and splits the screen into a still-image group and a
 * movie group. The setting objects that were read are kept in public fields, and every listener
 * and the periodic refresher receive this activity. onResume starts a timer that runs
 * ShootingSettingRefresher every 500 ms, and onPause cancels it, so refreshing happens only while
 * the screen is in the foreground.
 */
package com.weldevex.imagesync;

import static com.velralio.camera.sdk.wireless.api.DeviceInterface.BLE;
import static com.velralio.camera.sdk.wireless.api.DeviceInterface.WLAN;
import static com.velralio.camera.sdk.wireless.api.response.Result.OK;
import static app.data.PreferenceKey.SHARED_PREFERENCE_KEY_GRID_COLOR;
import static app.data.PreferenceKey.SHARED_PREFERENCE_KEY_GRID_STYLE;
import static app.data.PreferenceKey.SHARED_PREFERENCE_KEY_LIVE_VIEW_CAMERA_ORIENTATION_FOLLOW;
import static app.data.PreferenceKey.SHARED_PREFERENCE_KEY_TOUCH_AF;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.e;

import prefs.PreferenceStore;

import app.shooting.CaptureMethod2;
import app.shooting.SettingValueMapper;

import app.ui.CameraModel;
import app.ui.CameraSettingAccess;
import app.ui.CaptureFormatClickListener;
import app.ui.CaptureMethodClickListener;
import app.ui.LocaleBaseActivity;
import app.ui.ShootingSettingClickListener;
import app.ui.ShootingSettingExposureListener;
import app.ui.ShootingSettingRefresher;
import app.ui.StillFormatClickListener;

import app.util.PermissionUtil;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.CardSlot;
import com.velralio.camera.sdk.wireless.api.setting.camera.DualCardSlotsMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CompositionAdjustmentEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FlashMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.MovieCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormat;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormatAndQuality;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageQuality;
import com.velralio.camera.sdk.wireless.api.setting.capture.WGM2Option;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Timer;

/** 撮影設定画面。 */
public class ShootingSettingActivity extends LocaleBaseActivity {

  /**
   * Taken from the application object in onCreate. Every read on this screen goes through this
   * device, so it must already be set there when the screen opens.
   */
  public CameraDevice cameraDevice;
  /**
   * Created in onCreate for this activity. It holds the app-side choices read here: touch AF, grid
   * style, grid color and live view orientation.
   */
  public PreferenceStore preferences;
  /**
   * Set only between onResume and onPause. onPause sets it back to null.
   */
  public Timer timer;
  /**
   * Model string reported by the camera. Most row decisions compare it with exact model names, so
   * any difference in spelling changes which rows are shown.
   */
  public String deviceModel;
  /**
   * This and the setting fields below are filled by the reads in onCreate. A field stays null when
   * its branch is not reached; for example, the movie format field stays null in still mode and
   * the still fields stay null in movie mode.
   */
  public StillImageCaptureFormat stillImageCaptureFormat;
  public MovieCaptureFormat movieCaptureFormat;
  public FlashMode flashMode;
  public CaptureMethod captureMethod;
  public StillImageQuality stillImageQuality;
  /**
   * Assigned twice in onCreate. The second read, for the JPEG quality row, replaces the object
   * left by the first read.
   */
  public StillImageCaptureFormatAndQuality stillImageCaptureFormatAndQuality;
  public WGM2Option wgm2Option;
  public CardSlot cardSlot;
  /**
   * A one-element array so that slot 0 can be swapped for the ON or OFF constant once the value is
   * known.
   */
  public CompositionAdjustmentEnable[] compositionAdjustmentEnables;
  public DualCardSlotsMode dualCardSlotsMode;
  public ExposureProgram exposureProgram;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_shooting_setting);

    // The cast requires the application class to be SvApplication. The camera device is taken from
    // it.
    SvApplication app = (SvApplication) getApplication();
    cameraDevice = app.cameraDevice;
    preferences = new PreferenceStore(this);
    // getModel is called right away, so a missing device fails here before any row is set up.
    deviceModel = cameraDevice.getModel();

    // Configure the ActionBar.
    ActionBar actionBar = getSupportActionBar();
    // Without an action bar the title is simply not set.
    if (actionBar != null) {
      actionBar.setTitle(R.string.title_shooting_settings);
    }

    // Acquire the current shooting mode (still capture mode or movie capture mode).
    // 撮影モード（静止画撮影モードor動画撮影）を取得する
    final CaptureMethod captureMethod;
    // This local shadows the field of the same name. The field itself is filled later, in the
    // still-image group.
    captureMethod = new CaptureMethod();
    final Result result = CameraSettingAccess.getCaptureSettings(new CaptureSetting[]{captureMethod}, cameraDevice);
    boolean isMovieMode = false;
    // If the mode read fails, isMovieMode stays false and the still-image group is built.
    if(result == OK){
      // The whole setting object is compared with the MOVIE constant, not its getValue(). The
      // composition adjustment check further down uses the same style.
      if(captureMethod.equals(CaptureMethod.MOVIE)){
        isMovieMode = true;
      }
    }

    // Shooting Setting (attach camera) - App Settings Section
    // 「撮影設定（カメラ接続時）」-「アプリ設定」セクション
    final TextView sectionAppSettings = (TextView) findViewById(R.id.textView_section_app_settings);
    // The app settings header and the focus method row depend on a WLAN link. Without WLAN the
    // header is hidden and the focus row is left as laid out.
    if (cameraDevice.isConnected(WLAN)) {
      sectionAppSettings.setVisibility(View.VISIBLE);

      // Shooting Setting (attach camera) - Focus Method
      // 「撮影設定（カメラ接続時）」-「撮影入力フォーカス方式」セクション
      if (!deviceModel.equals("RICOH WG-M2")) {
        SettingRow focusMethod =
            (SettingRow) findViewById(R.id.setting_row_focus_method);
        String status = "";
        // An empty stored value is treated as unset. It becomes AF and is written back, so later
        // reads of the key see AF.
        status = preferences.getString(SHARED_PREFERENCE_KEY_TOUCH_AF);
        if (status.isEmpty()) {
          status = "AF";
          preferences.putString(SHARED_PREFERENCE_KEY_TOUCH_AF, status);
        }
        // A Bluetooth-capable model that also has a BLE link hides the row, even though WLAN is
        // connected as well.
        if (deviceModel.equals("RICOH WG-M2")
            || (PermissionUtil.isBluetoothModel(deviceModel) && cameraDevice.isConnected(BLE))) {
          focusMethod.setVisibility(View.GONE);
        } else {
          focusMethod.setVisibility(View.VISIBLE);
          // Both a label resource and a second status value are derived from the stored string.
          // setStatus is then called once with the label text and once with the int.
          int row3_title = SettingValueMapper.focusMethodLabel(status);
          int status2 = SettingValueMapper.focusMethodStatus(status);
          focusMethod.setStatus(getString(row3_title));
          focusMethod.setStatus(status2);
          // Passes 6 to the shared ShootingSettingClickListener. Each row below passes its own
          // number: grid style 7, grid color 8, flash 11, card slot 2, orientation 5, format 9,
          // quality 10, dual slots 1, capture method 3, composition 4, movie format 12 and WG-M2
          // option 0.
          focusMethod.setOnClickListener(
              new ShootingSettingClickListener(ShootingSettingActivity.this, focusMethod, 6));
        }

      }
    } else {
      sectionAppSettings.setVisibility(View.GONE);
    }

    // Shooting Setting (attach camera) - Grid Form
    // 「撮影設定（カメラ接続時）」-「グリットの形式」セクション
    SettingRow gridStyle =
        (SettingRow) findViewById(R.id.setting_row_grid_style);
    // Code 1 is the fallback in two cases: nothing is stored (the key is then seeded with none),
    // or the stored string matches no candidate.
    int gridStyleValue;
    String preferenceData = preferences.getString(SHARED_PREFERENCE_KEY_GRID_STYLE);
    if (preferenceData.isEmpty()) {
      preferences.putString(SHARED_PREFERENCE_KEY_GRID_STYLE, "none");
      gridStyleValue = 1;
    } else {
      // Each code from sequentialCodes(8) is passed to e.u and the result compared with the stored
      // string. The loop never breaks, so if several codes match, the last one wins.
      int[] gridStyleArray = CameraSettingAccess.sequentialCodes(8);
      gridStyleValue = 1;
      for (int value : gridStyleArray) {
        if (preferenceData.equals(e.u(value))) {
          gridStyleValue = value;
        }
      }
    }
    //StatusをこのClassでセット
    gridStyle.setStatus(getString(e.s(gridStyleValue)));
    // The listener is attached whether or not the row is shown, since visibility is decided only
    // afterwards from the WLAN link.
    gridStyle.setOnClickListener(
        new ShootingSettingClickListener(ShootingSettingActivity.this, gridStyle, 7));

    // Display Setting according to Status.
    if (cameraDevice.isConnected(WLAN)) {
      gridStyle.setVisibility(View.VISIBLE);
    } else {
      gridStyle.setVisibility(View.GONE);
    }

    // Shooting Setting (attach camera) - Grid Color
    // 「撮影設定（カメラ接続時）」-「グリットの色」セクション
    SettingRow gridColor =
        (SettingRow) findViewById(R.id.setting_row_grid_color);
    int gridColorValue;
    String preferenceData2 = preferences.getString(SHARED_PREFERENCE_KEY_GRID_COLOR);
    // Follows the grid style scheme. An empty value seeds black with code 1; otherwise the last of
    // the codes from sequentialCodes(3) whose e.t result equals the string wins, falling back to
    // 1.
    if (preferenceData2.isEmpty()) {
      preferences.putString(SHARED_PREFERENCE_KEY_GRID_COLOR, "black");
      gridColorValue = 1;
    } else {
      int[] gridColorArray = CameraSettingAccess.sequentialCodes(3);
      gridColorValue = 1;
      for (int value : gridColorArray) {
        if (preferenceData2.equals(e.t(value))) {
          gridColorValue = value;
        }
      }
    }
    // The chosen code goes through e.r, and the result is used as a string resource id.
    gridColor.setStatus(getString(e.r(gridColorValue)));

    gridColor.setOnClickListener(
        new ShootingSettingClickListener(ShootingSettingActivity.this, gridColor, 8));

    // Display Setting according to Status.
    if (cameraDevice.isConnected(WLAN)) {
      gridColor.setVisibility(View.VISIBLE);
    } else {
      gridColor.setVisibility(View.GONE);
    }

    // Shooting Setting (attach camera) - Flash Mode
    // 「撮影設定（カメラ接続時）」-「フラッシュモード」セクション
    final SettingRow flashModeRow =
        (SettingRow) findViewById(R.id.setting_row_flash_mode);
    // The field keeps the object filled by this read.
    flashMode = new FlashMode();
    final Result result8 = CameraSettingAccess.getCaptureSettings(new CaptureSetting[] {flashMode}, cameraDevice);
    // On a failed read the row's visibility is not touched, so it stays as laid out. The same
    // holds for every read-guarded row below.
    if (result8 == OK) {
      List<CaptureSetting> avaliableSettings = flashMode.getAvailableSettings();
      // Hidden when the camera offers no flash values or the model fails the support check, even
      // though the read succeeded.
      if (avaliableSettings.isEmpty() || !PermissionUtil.isFlashModeSupported(deviceModel)) {
        flashModeRow.setVisibility(View.GONE);
      } else {
        flashModeRow.setVisibility(View.VISIBLE);
        String flashModeStatus = flashMode.getValue().toString();
        // The value's text goes through e.b, and the result is used as a string resource id.
        int status = e.b(flashModeStatus);
        flashModeRow.setStatus(getString(status));
        flashModeRow.setOnClickListener(
            new ShootingSettingClickListener(ShootingSettingActivity.this, flashModeRow, 11));
      }
    }

    // Shooting Setting (attach camera) - Card slot
    // 「撮影設定（カメラ接続時）」-「カードスロット」セクション（K-3 Mark IIIのみ）
    final SettingRow cardSlotRow =
        (SettingRow) findViewById(R.id.setting_row_card_slot);
    cardSlot = new CardSlot();
    // Card slot is a device setting rather than a capture setting. It is therefore read with
    // getCameraDeviceSettings, and the result is taken from the response.
    if (cameraDevice.getCameraDeviceSettings(
        Arrays.asList(new CameraDeviceSetting[] {cardSlot})).getResult() == OK) {
      List<CameraDeviceSetting> avaliableSettings = cardSlot.getAvailableSettings();
      // Only the two exact K-3 Mark III model strings can show this row.
      if (avaliableSettings.isEmpty()
          || !(deviceModel.equals("PENTAX K-3 Mark III")
          || deviceModel.equals("PENTAX K-3 Mark III Monochrome"))) {
        cardSlotRow.setVisibility(View.GONE);
      } else {
        cardSlotRow.setVisibility(View.VISIBLE);

        // In movie mode the same row switches to the movie card slot title.
        if (isMovieMode == true) {
          cardSlotRow.setTitle(getString(R.string.title_card_slot_movie));
        }
        String cardSlotStatus = cardSlot.getValue().toString();
        int status = e.a(cardSlotStatus);
        cardSlotRow.setStatus(getString(status));
        cardSlotRow.setOnClickListener(
            new ShootingSettingClickListener(ShootingSettingActivity.this, cardSlotRow, 2));
      }
    }

    // Still-image group. Everything up to the else branch runs only when the mode read did not
    // report movie.
    if (!isMovieMode ){

      // Shooting Setting (attach camera) - LiveView Orientation
      // 「撮影設定（カメラ接続時）」-「ライブビューの映像の向きを合わせる」（App設定）セクション
      final SettingRow liveViewOrientation = findViewById(R.id.setting_row_LiveView_Orientation);
      // Needs both model support and a WLAN link. The row is a checkbox bound to the boolean
      // orientation preference.
      if (PermissionUtil.isLiveViewOrientationSupported(cameraDevice) && cameraDevice.isConnected(WLAN)) {
        boolean liveViewOrientationPreference = preferences
            .getBoolean(SHARED_PREFERENCE_KEY_LIVE_VIEW_CAMERA_ORIENTATION_FOLLOW);
        liveViewOrientation.setVisibility(View.VISIBLE);
        liveViewOrientation.setChecked(liveViewOrientationPreference);
        liveViewOrientation.setOnClickListener(
            new ShootingSettingClickListener(ShootingSettingActivity.this, liveViewOrientation, 5));
      } else {
        liveViewOrientation.setVisibility(View.GONE);
      }

      // Still Image Capture Format
      final SettingRow stillImageCaptureFormatRow =
          (SettingRow) findViewById(R.id.setting_row_still_image_capture_format);
      stillImageCaptureFormat = new StillImageCaptureFormat();
      final Result result4 =
          CameraSettingAccess.getCaptureSettings(new CaptureSetting[] {stillImageCaptureFormat}, cameraDevice);
      if (result4 == OK) {
        List<CaptureSetting> avaliableSettings = stillImageCaptureFormat.getAvailableSettings();
        // Allowed models are listed as CameraModel constants, and the reported string is converted
        // to one with fromLabel.
        final EnumSet<CameraModel> cameraModels = EnumSet.of(CameraModel.KP,
            CameraModel.K_1,
            CameraModel.K_1_MARK2,
            CameraModel.GR3,
            CameraModel.GR3_HDF,
            CameraModel.GR3X,
            CameraModel.GR3X_HDF,
            CameraModel.K_3_MARK3,
            CameraModel.K_3_MARK3_Monochrome);
        boolean isAvailableModel = cameraModels.contains(CameraModel.fromLabel(deviceModel));
        // Unlike most rows, this one checks getValue for null before calling toString on it.
        if (avaliableSettings.isEmpty() || stillImageCaptureFormat.getValue() == null || !isAvailableModel) {
          stillImageCaptureFormatRow.setVisibility(View.GONE);
        } else {
          String value =
              stillImageCaptureFormat.getValue().toString();
          int status = SettingValueMapper.stillImageCaptureFormatLabel(value);
          stillImageCaptureFormatRow.setVisibility(View.VISIBLE);
          stillImageCaptureFormatRow.setStatus(getString(status));
          // Dual card slot models get the alternate format title.
          if (PermissionUtil.isDualCardSlotModel(deviceModel)) {
            stillImageCaptureFormatRow.setTitle(getString(R.string.title_still_image_capture_format_2));
          }
          stillImageCaptureFormatRow.setOnClickListener(
              new ShootingSettingClickListener(ShootingSettingActivity.this, stillImageCaptureFormatRow, 9));
        }
      }

      // Still Image Quality
      final SettingRow stillImageCaptureQualityRow =
          (SettingRow) findViewById(R.id.setting_row_still_image_quality);
      stillImageQuality = new StillImageQuality();
      final Result result5 =
          CameraSettingAccess.getCaptureSettings(new CaptureSetting[] {stillImageQuality}, cameraDevice);
      if (result5 == OK) {
        List<CaptureSetting> avaliableSettings = stillImageQuality.getAvailableSettings();
        // WG-M2 and G900 SE never get this row. Those two models are the ones the combined format
        // and quality row below is shown for.
        if (avaliableSettings.isEmpty() || deviceModel.equals("RICOH WG-M2")
            || deviceModel.equals("G900 SE")) {
          stillImageCaptureQualityRow.setVisibility(View.GONE);
        } else {
          String value = stillImageQuality.getValue().toString();
          // The label depends on the model as well as the value.
          int status = SettingValueMapper.stillImageQualityLabel(deviceModel, value);
          stillImageCaptureQualityRow.setVisibility(View.VISIBLE);
          // K-S2, K-70 or KF selected?
          if (deviceModel.equals("PENTAX K-S2") ||
              deviceModel.equals("PENTAX K-70") ||
              deviceModel.equals("PENTAX KF")) {
            // Only these three exact model strings get the alternate quality title.
            stillImageCaptureQualityRow.setTitle(getString(R.string.title_still_image_quality_2));
          }
          stillImageCaptureQualityRow.setStatus(getString(status));
          stillImageCaptureQualityRow.setOnClickListener(
              new ShootingSettingClickListener(ShootingSettingActivity.this, stillImageCaptureQualityRow, 10));
        }
      }

      // Still Image Capture Format & Quality
      final SettingRow stillImageCaptureFormatAndQualityRow =
          (SettingRow) findViewById(R.id.setting_row_still_image_capture_format_and_quality);
      stillImageCaptureFormatAndQuality = new StillImageCaptureFormatAndQuality();
      final Result result6 = CameraSettingAccess
          .getCaptureSettings(new CaptureSetting[] {stillImageCaptureFormatAndQuality}, cameraDevice);
      if (result6 == OK) {
        List<CaptureSetting> availableSettings =
            stillImageCaptureFormatAndQuality.getAvailableSettings();
        // Shown only for WG-M2 and G900 SE. Every other model hides it, even when values are
        // available.
        if (availableSettings.isEmpty()) {
          stillImageCaptureFormatAndQualityRow.setVisibility(View.GONE);
        } else if ((deviceModel.equals("RICOH WG-M2") || deviceModel.equals("G900 SE"))) {
          stillImageCaptureFormatAndQualityRow.setVisibility(View.VISIBLE);
          // G900 SE gets the title_still_image_quality_1 title, while WG-M2 keeps the layout
          // title.
          if (deviceModel.equals("G900 SE")) {
            stillImageCaptureFormatAndQualityRow.setTitle(getString(R.string.title_still_image_quality_1));
          }
          String value = stillImageCaptureFormatAndQuality.getValue().toString();
          int status = SettingValueMapper.stillImageFormatAndQualityLabel(value);
          stillImageCaptureFormatAndQualityRow.setStatus(getString(status));
          // This row uses StillFormatClickListener instead of the shared listener.
          stillImageCaptureFormatAndQualityRow.setOnClickListener(
              new StillFormatClickListener(ShootingSettingActivity.this, stillImageCaptureFormatAndQualityRow));
        } else {
          stillImageCaptureFormatAndQualityRow.setVisibility(View.GONE);
        }
      }

      final SettingRow jpegImageQualityRow =
          (SettingRow) findViewById(R.id.setting_row_still_image_capture_format_and_quality_jpeg_image_quality);
      // A fresh object is read for the same setting and replaces the field. After this block the
      // field holds this read's object.
      stillImageCaptureFormatAndQuality = new StillImageCaptureFormatAndQuality();
      final Result result7 = CameraSettingAccess
          .getCaptureSettings(new CaptureSetting[] {stillImageCaptureFormatAndQuality}, cameraDevice);
      if (result7 == OK) {
        List<CaptureSetting> availableSettings =
            stillImageCaptureFormatAndQuality.getAvailableSettings();
        if (availableSettings.isEmpty()) {
          jpegImageQualityRow.setVisibility(View.GONE);
        } else if ((deviceModel.equals("G900 SE"))) {
          jpegImageQualityRow.setVisibility(View.VISIBLE);
          String value = stillImageCaptureFormatAndQuality.getValue().toString();
          int status = SettingValueMapper.jpegImageQualityLabel(value);
          jpegImageQualityRow.setStatus(getString(status));
          jpegImageQualityRow.setOnClickListener(
              new CaptureFormatClickListener(this, jpegImageQualityRow));
        } else {
          jpegImageQualityRow.setVisibility(View.GONE);
        }
      }

      final SettingRow dualCardSlotMode =
          (SettingRow) findViewById(R.id.setting_row_dual_card_slot_mode);
      dualCardSlotsMode = new DualCardSlotsMode();
      // Read as a device setting, like the card slot, and shown only for dual card slot models
      // that report available values.
      if (cameraDevice.getCameraDeviceSettings(
          Arrays.asList(new CameraDeviceSetting[] {dualCardSlotsMode})).getResult() == OK) {
        List<CameraDeviceSetting> avaliableSettings = dualCardSlotsMode.getAvailableSettings();
        if (avaliableSettings.isEmpty() || !PermissionUtil.isDualCardSlotModel(deviceModel)) {
          dualCardSlotMode.setVisibility(View.GONE);
        } else {
          dualCardSlotMode.setVisibility(View.VISIBLE);
          // DualCardSlots Mode
          String mode = dualCardSlotsMode.getValue().toString();
          // The mode's text goes through e.c, and the result is used as a string resource id.
          int status = e.c(mode);
          dualCardSlotMode.setStatus(getString(status));
          dualCardSlotMode.setOnClickListener(
              new ShootingSettingClickListener(ShootingSettingActivity.this, dualCardSlotMode, 1));
        }
      }

      // Capture Method
      final SettingRow captureMethodSelfTimerConnectRow =
          (SettingRow) findViewById(R.id.setting_row_capturemethod_selftimer_remocon);
      // The field is filled here. For PENTAX KP it is replaced again by the capture method row
      // further down.
      this.captureMethod = new CaptureMethod();
      final CaptureMethodClickListener captureMethodClickListener;
      // If the read fails or yields no value, nothing in this block runs and the row keeps its
      // layout visibility.
      if (CameraSettingAccess
          .getCaptureSettings(new CaptureSetting[] {this.captureMethod}, cameraDevice) == OK
          && this.captureMethod.getValue() != null) {
        // getValue() is read once the read succeeds with a value, before the model check.
        final String captureMethod2 = this.captureMethod.getValue().toString();
        final CameraModel cameraModel = CameraModel.fromLabel(deviceModel);
        // The row is offered only for the models at these positions of CameraModel.
        boolean isSupportedModel;
        switch (cameraModel.ordinal()) {
          case 3:
          case 4:
          case 10:
          case 11:
          case 12:
          case 13:
            isSupportedModel = true;
            break;
          default:
            captureMethodSelfTimerConnectRow.setVisibility(View.GONE);
            isSupportedModel = false;
            break;
        }
        // A supported model that is not in single-shot mode leaves the row's visibility untouched
        // and gets no listener.
        if (isSupportedModel && CaptureMethod2.isSingleShotMode(captureMethod2)) {
          captureMethodSelfTimerConnectRow.setVisibility(View.VISIBLE);
          // Only models at positions 10 to 13 get the self-timer title. Positions 3 and 4 keep the
          // layout title.
          switch (cameraModel.ordinal()){
            case 10:
            case 11:
            case 12:
            case 13:
              captureMethodSelfTimerConnectRow.setTitle(getString(R.string.title_capturemethod_selftimer));
              break;
            default:
              break;
          }

          // The status resource comes from the raw capture method string through CaptureMethod2.
          captureMethodSelfTimerConnectRow.setStatus(getString(CaptureMethod2.getSettingValue(captureMethod2)));
          captureMethodClickListener =
              new CaptureMethodClickListener(
                  ShootingSettingActivity.this,
                  cameraModel,
                  captureMethodSelfTimerConnectRow);
          captureMethodSelfTimerConnectRow.setOnClickListener(captureMethodClickListener);
        }
      }

      // Shooting Setting - Capture Method
      // 「撮影設定（カメラ接続時）」-「キャプチャーモード」セクション
      final SettingRow captureMethodRow =
          (SettingRow) findViewById(R.id.setting_row_capture_method);
      // Only the exact PENTAX KP string shows this row. The row is made visible before the read,
      // so a failed read leaves it visible with no status or listener.
      if (deviceModel.equals("PENTAX KP")) {
        captureMethodRow.setVisibility(View.VISIBLE);
        this.captureMethod = new CaptureMethod();
        final Result result2 =
            CameraSettingAccess.getCaptureSettings(new CaptureSetting[] {this.captureMethod}, cameraDevice);
        if (result2 == OK) {
          String value = this.captureMethod.getValue().toString();
          int status = CaptureMethod2.labelResOf(value);
          captureMethodRow.setStatus(getString(status));
          captureMethodRow.setOnClickListener(
              new ShootingSettingClickListener(ShootingSettingActivity.this, captureMethodRow, 3));
        }
      } else {
        captureMethodRow.setVisibility(View.GONE);
      }

      // Composition adjustment enable & exposure program
      final SettingRow compositionAdjustmentRow =
          (SettingRow) findViewById(R.id.setting_row_composition_adjustment);
      // Composition adjustment and exposure program are fetched in one call, so the row is handled
      // only when that combined read returns OK.
      compositionAdjustmentEnables = new CompositionAdjustmentEnable[1];
      compositionAdjustmentEnables[0] = new CompositionAdjustmentEnable();
      final ExposureProgram temporaryExposureProgram = new ExposureProgram();;
      final Result result3 = CameraSettingAccess.getCaptureSettings(new CaptureSetting[] {
          compositionAdjustmentEnables[0], temporaryExposureProgram
      }, cameraDevice);
      if (result3 == OK) {
        List<CaptureSetting> avaliableSettings = compositionAdjustmentEnables[0].getAvailableSettings();
        if (avaliableSettings.isEmpty() ||
            !(deviceModel.equals("PENTAX KP") ||
                deviceModel.equals("PENTAX K-3 Mark III") ||
                deviceModel.equals("PENTAX K-3 Mark III Monochrome"))) {
          compositionAdjustmentRow.setVisibility(View.GONE);
        } else {
          compositionAdjustmentRow.setVisibility(View.VISIBLE);
          // ASTRO_TRACER_TYPE3 forces the row unchecked and disabled with no listener, whatever
          // the camera's composition value is.
          if (temporaryExposureProgram.equals(ExposureProgram.ASTRO_TRACER_TYPE3)) {
            compositionAdjustmentRow.setChecked(false);
            compositionAdjustmentRow.setSettingEnabled(false);
          } else {
            String value = compositionAdjustmentEnables[0].getValue().toString();
            // For example, if the value's text equals the text of ON's value, the box is checked
            // and slot 0 becomes the ON constant. Any other text, including an unknown one, gives
            // unchecked and OFF.
            if (value.equals(CompositionAdjustmentEnable.ON.getValue().toString())) {
              compositionAdjustmentRow.setChecked(true);
              compositionAdjustmentEnables[0] = CompositionAdjustmentEnable.ON;
            } else {
              compositionAdjustmentRow.setChecked(false);
              compositionAdjustmentEnables[0] = CompositionAdjustmentEnable.OFF;
            }
            compositionAdjustmentRow.setOnClickListener(
                new ShootingSettingClickListener(ShootingSettingActivity.this, compositionAdjustmentRow, 4));
          }
        }
      }

      // Add 'exposure program'.
      final SettingRow exposureProgramRow =
          (SettingRow) findViewById(R.id.setting_row_capturemethod_mmode);
      // Exposure program is read again, on its own, into the field. The temporary object above
      // served only the composition check.
      exposureProgram = new ExposureProgram();
      final Result result9 =
          CameraSettingAccess.getCaptureSettings(new CaptureSetting[] {exposureProgram}, cameraDevice);
      if (result9 == OK && exposureProgram.getValue() != null) {
        // A status of 0 from the mapper leaves the row as laid out, with no listener.
        int status = SettingValueMapper.exposureProgramLabel(exposureProgram.getValue().toString());
        final CameraModel cameraModel = CameraModel.fromLabel(deviceModel);
        // Models outside positions 10 to 13 always hide this row once the read succeeds with a
        // value.
        switch (cameraModel.ordinal()) {
          case 10:
          case 11:
          case 12:
          case 13:
            if (status != 0) {
              exposureProgramRow.setVisibility(View.VISIBLE);
              exposureProgramRow.setStatus(getString(status));
              exposureProgramRow.setOnClickListener(new ShootingSettingExposureListener(
                  ShootingSettingActivity.this, cameraModel, exposureProgramRow));
            }
            break;
          default:
            // Hide Exposure Program row if unsupported model
            exposureProgramRow.setVisibility(View.GONE);
            break;
        }
      }
    }else {

      // Movie Capture Format
      final SettingRow movieCaptureFormatSetting = (SettingRow) findViewById(R.id.setting_row_movie_capture_format);
      movieCaptureFormat = new MovieCaptureFormat();
      // Movie group, built only when the mode read reported movie.
      final Result result3 = CameraSettingAccess.getCaptureSettings(new CaptureSetting[] {movieCaptureFormat}, cameraDevice);
      if (result3 == OK) {
        List<CaptureSetting> availableSettings = movieCaptureFormat.getAvailableSettings();
        // Only five exact model strings can show the movie format row, and only when values are
        // available.
        if (availableSettings.isEmpty() ||
            !(deviceModel.equals("RICOH WG-M2") ||
                deviceModel.equals("PENTAX KP") ||
                deviceModel.equals("G900 SE") ||
                deviceModel.equals("PENTAX K-3 Mark III") ||
                deviceModel.equals("PENTAX K-3 Mark III Monochrome"))) {
          movieCaptureFormatSetting.setVisibility(View.GONE);
        } else {
          movieCaptureFormatSetting.setVisibility(View.VISIBLE);
          // G900 SE
          if (deviceModel.equals("G900 SE")) {
            // G900 SE gets the alternate movie format title.
            movieCaptureFormatSetting.setTitle(getString(R.string.title_movie_capture_format_2));
          }
          String value = movieCaptureFormat.getValue().toString();
          // The label depends on the model as well as the value.
          int status = SettingValueMapper.movieCaptureFormatLabel(deviceModel, value);
          movieCaptureFormatSetting.setStatus(getString(status));
          movieCaptureFormatSetting.setOnClickListener(
              new ShootingSettingClickListener(ShootingSettingActivity.this, movieCaptureFormatSetting, 12));
        }
      }

      // Shooting Setting - WG-M2 Option
      final SettingRow wgm2Row =
          (SettingRow) findViewById(R.id.setting_row_wgm2_option);
      wgm2Option = new WGM2Option();
      Result result10 = CameraSettingAccess.getCaptureSettings(new CaptureSetting[] {wgm2Option}, cameraDevice);
      if (result10 == OK) {
        List<CaptureSetting> availableSettings = wgm2Option.getAvailableSettings();
        // Shown only for RICOH WG-M2.
        if (availableSettings.isEmpty() || !deviceModel.equals("RICOH WG-M2")) {
          wgm2Row.setVisibility(View.GONE);
        } else {
          String value = wgm2Option.getValue().toString();
          // The single value is shown as three icons instead of a status text.
          int status1 = SettingValueMapper.wgm2OptionFirstIcon(value);
          int status2 = SettingValueMapper.wgm2OptionSecondIcon(value);
          int status3 = SettingValueMapper.wgm2OptionThirdIcon(value);

          wgm2Row.setVisibility(View.VISIBLE);
          wgm2Row.statusImage.setImageResource(status1);
          wgm2Row.statusImage2.setImageResource(status2);
          wgm2Row.statusImage3.setImageResource(status3);
          wgm2Row.setOnClickListener(
              new ShootingSettingClickListener(ShootingSettingActivity.this, wgm2Row, 0));
        }
      }
    }
  }

  /**
   * Turns each string resource id into its text, keeping the order. An empty list gives an empty
   * list, and a null element fails when it is unboxed for getString. The return type is a raw
   * ArrayList.
   */
  public final ArrayList resourceIdsToStrings(ArrayList<Integer> resourceIds) {
    ArrayList<String> result = new ArrayList<>();
    for (Integer resourceId : resourceIds) {
      result.add(getString(resourceId));
    }
    return result;
  }

  @Override
  public final void onPause() {
    super.onPause();
    // Stops further refresh runs. Nulling the field marks that no timer is active until onResume.
    timer.cancel();
    timer = null;
  }

  @Override
  public final void onResume() {
    super.onResume();
    // A new Timer is made on each resume because a cancelled Timer cannot schedule again.
    timer = new Timer();
    // Runs ShootingSettingRefresher at once and then every 500 ms on the timer's own background
    // thread, passing it this activity.
    timer.schedule(new ShootingSettingRefresher(this), 0L, 500L);
  }
}
