/*
 * Connects the application to a camera and then prepares it for image sync. connect chooses the
 * camera device, detecting one when none is stored. For WLAN it switches the camera's Wi-Fi on. It
 * then stores the device in the SvApplication, disables background sync and sort mode, attaches
 * the auto-transfer listener and connects. connectSettings runs only after a successful connect:
 * it powers the camera on, records that in the shared CameraActionHolder, and persists the access
 * point settings with an encrypted key through saveWifiSetting. The SvApplication's camera device
 * must be set before connectSettings and saveWifiSetting run, because both read it back from
 * there.
 */
package com.weldevex.imagesync.util;

import android.os.Build;
import android.util.Base64;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Error;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.Channel;
import com.velralio.camera.sdk.wireless.api.setting.camera.Key;
import com.velralio.camera.sdk.wireless.api.setting.camera.PairedCentralDeviceName;
import com.velralio.camera.sdk.wireless.api.setting.camera.SSID;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.specification.DeviceInterfaceSpecification;
import com.velralio.camera.sdk.wireless.api.specification.WLANSpecification;
import com.weldevex.imagesync.CameraImagesController;
import com.weldevex.imagesync.CameraModel;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.controller.ShootingController;
import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppSharedPreferences;
import com.weldevex.imagesync.entity.WifiSetting;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public class CameraDeviceHelper {
    /**
     * Threshold for the K-S2/GR2 channel workaround; the firmware string is parsed as a double and
     * compared against it.
     */
    private static final double CAMERA_FIRMWARE_VERSION_0110 = 1.1;

    public static Boolean connect(final SvApplication svapp) {
        // Passes a fresh holder that is not returned, so this caller cannot learn whether power
        // was switched on.
        return connect(svapp, new CameraActionHolder());
    }

    public static Boolean connect(final SvApplication svapp, CameraActionHolder cameraActionHolder) {
        LogUtil.write("CameraDeviceHelper.connect() - start.");

        CameraDevice cameraDevice = svapp.getCameraDevice();
        DeviceInterface deviceInterface = svapp.getCameraDeviceInterface();

        // check camera device
        if (cameraDevice == null) {
            // BLE can't be detected manually
            if (deviceInterface == DeviceInterface.BLE) {
                // With no stored device and BLE selected, the method returns false without
                // attempting detection.
                LogUtil.write("CameraDeviceHelper.connect() -  unsupported detect " + deviceInterface);
                return false;
            }
            // With no stored device, the first camera detected is used; an empty list returns
            // false.
            final List<CameraDevice> connectableCameras = CameraDeviceDetector.detect(deviceInterface);

            if (connectableCameras.isEmpty()) {
                LogUtil.write("CameraDeviceHelper.connect() - camera is not detected with " + deviceInterface);
                return false;
            } else {
                cameraDevice = connectableCameras.get(0);
            }
        } else {
            // WLAN and not yet connected
            if (deviceInterface == DeviceInterface.WLAN
                    && !cameraDevice.isConnected(deviceInterface)) {

                // If detection finds nothing, the stored device is kept and the Wi-Fi steps below
                // still run on it.
                final List<CameraDevice> connectableCameras = CameraDeviceDetector.detect(deviceInterface);

                if (connectableCameras.isEmpty()) {
                    LogUtil.write("CameraDeviceHelper.connect() - camera is not detected with " + deviceInterface + ".");
                } else {
                    cameraDevice = connectableCameras.get(0);
                }

                // Turn Wi-Fi on
                final CaptureMethod captureMethod = new CaptureMethod();
                final Response captureSettings = cameraDevice.getCaptureSettings(Arrays.asList(captureMethod));
                // Proceeds when the capture method read succeeded and either the model is neither
                // GR3 nor GR3X or the capture method is not movie; a GR3 or GR3X in movie mode
                // skips the Wi-Fi step.
                if (captureSettings.getResult() == Result.OK
                        // GR3/GR3X: not in movie mode
                        && (!cameraDevice.getModel().equals(CameraModel.GR3.getLabel()) && !cameraDevice.getModel().equals(CameraModel.GR3X.getLabel())
                        || !captureMethod.equals(CaptureMethod.MOVIE))
                ) {
                    final WLANEnable wifiSetting = new WLANEnable();
                    Response response = cameraDevice.getCameraDeviceSettings(Arrays.asList(wifiSetting));
                    if (response.getResult() == Result.OK) {
                        // Wi-Fi off and can be enabled
                        if (!wifiSetting.getValue().equals(WLANEnable.TRUE.getValue()) && wifiSetting.getAvailableSettings() != null) {
                            // Wi-Fi enable
                            LogUtil.write("CameraDeviceHelper.connect() - start wifi enable.");

                            // Reached only when the current value differs from TRUE and the
                            // setting reports available values.
                            response = cameraDevice.setCameraDeviceSettings(Arrays.asList(WLANEnable.TRUE));
                        }
                    }
                    // response holds the read result, or the write result when an enable was
                    // attempted, so the log reports whichever call ran last.
                    final Boolean success = response.getResult() == Result.OK;
                    LogUtil.write("CameraDeviceHelper.connect() - Wi-Fi is " + (success ? "activated." : "deactivated.")
                    );

                }
            }
        }

        // This must come before connectSettings and saveWifiSetting, which read the device back
        // from svapp.
        svapp.setCameraDevice(cameraDevice);

        // disable background transmission
        cameraDevice.setBackgroundSyncImages(false);
        // disable sort unincorporated images to internal folder
        cameraDevice.setSortMode(false);

        // init image-listener
        final CameraImagesController cameraController = svapp.getCameraController();
        // Reuses the application's controller if one exists; otherwise it creates one and stores
        // it for later calls. Either way, the listener is attached to the device chosen above.
        if (cameraController != null) {
            cameraController.addAutoTransferListenerTo(cameraDevice);
        } else {
            CameraImagesController newCameraController = new CameraImagesController();
            svapp.setCameraController(newCameraController);
            newCameraController.addAutoTransferListenerTo(cameraDevice);
        }

        LogUtil.write("CameraDeviceHelper.connect() with " + deviceInterface + " - start.");
        final Response connectResponse = cameraDevice.connect(deviceInterface);
        LogUtil.write("CameraDeviceHelper.connect() - done.");

        // A failed connect logs every error and returns false before any camera settings are
        // touched.
        if (connectResponse.getResult() != Result.OK) {
            LogUtil.write("CameraDeviceHelper.connect() - failure.");
            for (Error error : connectResponse.getErrors()) {
                LogUtil.write("CameraDeviceHelper.connect() : " + error.getMessage()
                );
            }
            return false;
        }
        // The result of connectSettings becomes the result of connect.
        return connectSettings(svapp, cameraActionHolder, deviceInterface);
    }

    private static Boolean connectSettings(final SvApplication svapp, CameraActionHolder cameraActionHolder, DeviceInterface deviceInterface) {
        // Get Settings
        final CameraDevice cameraDevice = svapp.getCameraDevice();

        // Power on if off
        if (!cameraDevice.isPower()) {
            LogUtil.write("CameraDeviceHelper.connect() - setPower.");

            // Power-on is tried at most twice; two failures return false and leave setPowerOn
            // unchanged.
            Response response = cameraDevice.setPower(true);

            if (response.getResult() != Result.OK) {
                LogUtil.write("CameraDeviceHelper.connect() - setPower failure.");

                // retry once
                LogUtil.write("CameraDeviceHelper.connect() - retry:setPower.");

                response = cameraDevice.setPower(true);

                if (response.getResult() != Result.OK) {
                    LogUtil.write("CameraDeviceHelper.connect() - retry:setPower failure.");
                    return false;
                }
            }
            // Set only when the camera was off and power-on succeeded; a camera that was already
            // on leaves the flag false.
            cameraActionHolder.setPowerOn = true;
        }

        // turn off macro mode
        if (svapp.getShootingController() == null) {
            // Macro mode is turned off only when no ShootingController exists yet, that is, on the
            // connect that creates it.
            ShootingController shootingController = new ShootingController();
            svapp.setShootingController(shootingController);
            shootingController.turnOffMacroMode(cameraDevice);
        }

        final SSID ssid = new SSID();
        final Key key = new Key();
        final Channel channel = new Channel();
        // Reads SSID, key and channel in one request; their values fill the three objects passed
        // in.
        Response response = cameraDevice.getCameraDeviceSettings(Arrays.asList(ssid, key, channel));
        if (response.getResult() == Result.OK) {
            LogUtil.write("CameraDeviceHelper.connect() - get Wi-Fi settings"
                    + " SSID : " + ssid.getValue().toString()
                    + " KEY : ****"
                    + " CHANNEL : " + channel.getValue().toString()
            );
            // BLE connection
            if (deviceInterface == DeviceInterface.BLE) {
                // For BLE, records the model and BLE name in the connection history, then reuses
                // the BSSID from any stored setting for this camera, or an empty string when none
                // exists.
                BleUtils.addConnectionHistory(svapp, cameraDevice.getModel(), CameraDeviceDetector.getBleDeviceName(cameraDevice));

                String bssid = "";
                WifiSetting wifiSetting = BleUtils.loadWifiSetting(svapp, cameraDevice);

                if (wifiSetting != null) {
                    bssid = wifiSetting.getBssid();

                    saveWifiSetting(svapp, ssid, key, bssid);
                } else {
                    saveWifiSetting(svapp, ssid, key, "");
                }
            }

            // Wi-Fi connection
            if (deviceInterface == DeviceInterface.WLAN) {
                // For WLAN, the BSSID is the camera's own MAC address, or empty if its
                // specification cannot be read.
                String bssid = getMacAddress(cameraDevice);
                saveWifiSetting(svapp, ssid, key, bssid);
            }
        } else {
            // A failed read only logs the errors; nothing is saved and setup continues.
            for (Error error : response.getErrors()) {
                LogUtil.write("CameraDeviceHelper.connect() - get Wi-Fi settings failure : " + error.getMessage());
            }
        }

        // Sends the phone's model name as the paired central device name.
        response = cameraDevice.setCameraDeviceSettings(Arrays.asList(new PairedCentralDeviceName(Build.MODEL)));
        // K-S2/GR2 before firmware 1.10
        final String model = cameraDevice.getModel();
        // Because of short-circuit evaluation, the firmware string is parsed only for K-S2 and
        // GR2. For example, "1.01" gives 1.01 < 1.1 and applies the workaround, while "1.10" gives
        // 1.1 and skips it. A non-numeric string throws NumberFormatException.
        if ((model.equals(CameraModel.K_S2.getLabel()) || model.equals(CameraModel.GR2.getLabel())) && Double.valueOf(Double.parseDouble(cameraDevice.getFirmwareVersion())) < CAMERA_FIRMWARE_VERSION_0110) {
            final SSID apSSID = new SSID();
            final Key apKey = new Key();
            final Channel apChannel = new Channel();
            response = cameraDevice.getCameraDeviceSettings(Arrays.asList(apSSID, apKey, apChannel));

            // move Wi-Fi channel N6 to N1
            if (response.getResult() == Result.OK && apChannel.equals(Channel.N6)) {
                // Writes back the SSID and key just read, changing only the channel from N6 to N1.
                response = cameraDevice.setCameraDeviceSettings(Arrays.asList(apSSID, apKey, Channel.N1));
            }
        }

        LogUtil.write("CameraDeviceHelper.connect() - done.");

        // Returns true once power-on has succeeded, whatever the results of the Wi-Fi read and of
        // the name and channel writes.
        return true;
    }

    public static void saveWifiSetting(SvApplication svapp, SSID ssid, Key key, String bssid) {
        // The SSID is saved as its plain string value; only the key value goes through Encryptor.
        String encryptedSsid = ssid.getValue().toString();
        // A new key is generated on each call, and its Base64-encoded bytes are saved as the
        // accessKey field next to the ciphertext.
        java.security.Key encryptKey = Encryptor.generateKey();
        String encodedKey = Base64.encodeToString(encryptKey.getEncoded(), Base64.DEFAULT);

        try {
            // getBytes uses the platform default charset.
            byte[] encryptedPassword = Encryptor.encrypt(key.getValue().toString().getBytes(), encryptKey);
            String encryptedBase64Key = Base64.encodeToString(encryptedPassword, Base64.DEFAULT);

            // The connection history is written only when the current device has a BLE name;
            // shared preferences are written whenever encryption succeeds.
            if (CameraDeviceDetector.getBleDeviceName(svapp.getCameraDevice()) != null) {
                saveWifiSettingToConnectionHistory(svapp, encryptedSsid, encryptedBase64Key, encodedKey, "WPA", bssid);
            }
            saveWifiSettingToSharedPreferences(svapp, encryptedSsid, encryptedBase64Key, encodedKey, "WPA", bssid);

        } catch (GeneralSecurityException exp) {
            // When encryption fails, neither store is written, because both saves sit inside the
            // try block; the error is only logged and printed.
            LogUtil.write("CameraDeviceHelper.saveWifiSetting() - encode error: " + exp.getMessage() + " (" + exp.getClass().getName() + ")");

            // Encryption processing failure
            exp.printStackTrace();
        }
    }

    /**
     * Saves the last access point settings to shared preferences
     */
    public static void saveWifiSettingToSharedPreferences(final SvApplication svapp, String ssid, String password, String accessKey, String security, String bssid) {

        // Each call overwrites all five last-access-point entries, with security always passed as
        // "WPA" by saveWifiSetting.
        SvAppSharedPreferences pref = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, svapp);
        pref.putString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_SSID, ssid);
        pref.putString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_PASSWORD, password);
        pref.putString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_ACCESS_KEY, accessKey);
        pref.putString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_SECURITY, security);
        pref.putString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_BSSID, bssid);
    }

    public static void saveWifiSettingToConnectionHistory(SvApplication svapp, String ssid, String password, String accessKey, String security, String bssid) {
        final CameraDevice cameraDevice = svapp.getCameraDevice();
        // The WifiSetting takes its device name from the current camera's BLE name.
        BleUtils.saveWifiSetting(svapp, cameraDevice, new WifiSetting(cameraDevice, ssid, password, accessKey, security, bssid));
    }

    /**
     * Gets the camera's Wi-Fi MAC address in lower case
     *
     * @param cameraDevice target
     * @return MACAddress
     */
    public static String getMacAddress(CameraDevice cameraDevice) {
        String macAddress = "";
        final WLANSpecification wlanSpecification = new WLANSpecification();
        // Queries the WLAN interface specification; on success the result fills wlanSpecification.
        final Response result = cameraDevice.getDeviceInterfaceSpecifications(Arrays.asList(new DeviceInterfaceSpecification[]{wlanSpecification}));

        if (result.getResult() == Result.OK) {
            // Read only on success; otherwise the empty string from above is returned.
            macAddress = ((WLANSpecification.WLAN) wlanSpecification.getValue().get()).getWLANMACAddress();
        }
        // Lower-casing ensures that stored BSSIDs always use lower-case hex digits.
        return macAddress.toLowerCase();
    }
}
