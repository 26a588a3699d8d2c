/*
 * Brings a wireless-SDK camera to a connected, powered state and persists its WLAN credentials.
 * connect picks or reuses the device held on the application object, may switch WLAN on, registers
 * the shared ImageTransfer as event listener, connects and powers the camera on. It then reads
 * SSID, key and channel and passes them to storeWifiCredentials. That method encrypts the password
 * and hands the results to saveDeviceInfo (a JSON history file) and saveLastAccessPoint
 * (preferences). Settings are read only after a successful connect and power-on, and a power-on
 * sets the caller's StopFlag.
 */
package app.util;

import android.os.Build;
import android.util.Base64;

import app.data.SavedDeviceInfo;
import app.data.PreferenceKey;
import prefs.PreferenceStore;
import app.tasks.DeviceSession;
import app.ui.CameraModel;
import app.ui.CameraSettingAccess;
import app.ui.ImageTransfer;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.Channel;
import com.velralio.camera.sdk.wireless.api.setting.camera.Key;
import com.velralio.camera.sdk.wireless.api.setting.camera.OperationMode;
import com.velralio.camera.sdk.wireless.api.setting.camera.PairedCentralDeviceName;
import com.velralio.camera.sdk.wireless.api.setting.camera.SSID;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;
import com.velralio.camera.sdk.wireless.api.specification.DeviceInterfaceSpecification;
import com.velralio.camera.sdk.wireless.api.specification.WLANSpecification;
import com.weldevex.imagesync.SvApplication;

import java.io.File;
import java.io.FileWriter;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

abstract public class CameraConnector {
    /**
     * Returns false when no device is available, the SDK connect fails, or power-on fails twice.
     * The device and listener are stored on the application before the connect attempt, so they
     * persist even after a false result.
     */
    public static Boolean connect(SvApplication application, StopFlag stopFlag) {
        CameraDevice cameraDevice = application.cameraDevice;
        DeviceInterface connectionInterface = application.connectionInterface;

        // With no cached device, BLE can't proceed because detection is only tried for other
        // interfaces; for those, the first detected device is taken.
        if (cameraDevice == null) {
            if (connectionInterface == DeviceInterface.BLE) {
                return false;
            } else {
                List<CameraDevice> cameraDeviceList = CameraDeviceDetector.detect(connectionInterface);
                if (cameraDeviceList.isEmpty()) {
                    return false;
                }
                cameraDevice = cameraDeviceList.get(0);
            }
        } else {
            // A cached device over BLE, or over WLAN while still connected, is reused as is and
            // skips the WLAN-enable checks below.
            if (connectionInterface == DeviceInterface.WLAN) {
                if (!cameraDevice.isConnected(connectionInterface)) {
                    List<CameraDevice> cameraDeviceList = CameraDeviceDetector.detect(connectionInterface);
                    // If re-detection finds nothing, the previously cached device is kept and used
                    // for the settings reads and the connect attempt.
                    if (!cameraDeviceList.isEmpty()) {
                        cameraDevice = cameraDeviceList.get(0);
                    }


                    boolean deviceSettingsAllowed = false;

                    // some models only accept device settings while not capturing movies
                    CaptureSetting captureMethodSetting = new CaptureMethod();
                    // The SDK fills the passed setting objects in place, so captureMethodSetting
                    // holds the camera's current capture method after this call and is compared
                    // below.
                    Response responseGetCameraCaptureSettings = cameraDevice.getCaptureSettings(Arrays.asList(captureMethodSetting));

                    CameraModel cameraModelForLookup = CameraModel.fromLabel(cameraDevice.getModel());


                    // Depends on CameraModel's declaration order: the models at ordinals 10 to 13
                    // get the extra operation-mode check, so reordering that enum changes which
                    // cameras get it. Every other model is allowed.
                    switch (cameraModelForLookup.ordinal()) {
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            deviceSettingsAllowed = true;
                            // allowed unless the capture method is movie while in capture mode
                            CameraDeviceSetting operationModeSetting = new OperationMode();
                            Response responseGetCameraDeviceSettings = cameraDevice.getCameraDeviceSettings(Arrays.asList(operationModeSetting));
                            // Allowed only if both reads succeeded and the camera isn't set to
                            // MOVIE while in CAPTURE mode. For example, MOVIE with CAPTURE gives
                            // false, and any failed read also gives false, so WLAN is then left
                            // untouched.
                            deviceSettingsAllowed = (responseGetCameraCaptureSettings.getResult() == Result.OK &&
                                    responseGetCameraDeviceSettings.getResult() == Result.OK &&
                                    !(captureMethodSetting.equals(CaptureMethod.MOVIE) && operationModeSetting.equals(OperationMode.CAPTURE)));
                            break;
                        default:
                            deviceSettingsAllowed = true;
                            break;
                    }

                    // make sure WLAN is enabled on the camera
                    if (deviceSettingsAllowed && responseGetCameraCaptureSettings.getResult() == Result.OK) {
                        CameraDeviceSetting wlanEnableSetting = new WLANEnable();
                        Response responseGetCameraDeviceSettings1 = cameraDevice.getCameraDeviceSettings(Arrays.asList(wlanEnableSetting));
                        if (responseGetCameraDeviceSettings1.getResult() == Result.OK) {  // camera does support WLANEnable
                            // WLAN is switched on when the camera reports no value, or when the
                            // value differs from TRUE and the camera lists available settings. A
                            // differing value with no available settings is left as is, and the
                            // set call's response isn't checked.
                            if (wlanEnableSetting.getValue() == null) {
                                cameraDevice.setCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{WLANEnable.TRUE}));
                            } else if (!wlanEnableSetting.getValue().equals(WLANEnable.TRUE.getValue()) && wlanEnableSetting.getAvailableSettings() != null) {
                                cameraDevice.setCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{WLANEnable.TRUE}));
                            }
                        }
                    }

                }
            }
        }

        // Stored before connecting, so the application keeps this device even if the connect below
        // fails.
        application.cameraDevice = cameraDevice;
        cameraDevice.setBackgroundSyncImages(false);
        cameraDevice.setSortMode(false);

        // Register the event listener.
        ImageTransfer deviceSession = application.deviceSession;
        // One ImageTransfer per application is reused across connects; it is created on first use
        // and registered before the connect call.
        if (deviceSession != null) {
            deviceSession.registerEventListener(cameraDevice);
        } else {
            deviceSession = new ImageTransfer();
            application.deviceSession = deviceSession;
            deviceSession.registerEventListener(cameraDevice);
        }

        // connect to the camera
        Response response = cameraDevice.connect(connectionInterface);
        // A failed connect returns false after the listener registration, which is not undone.
        if (response.getResult() != Result.OK) {
            return false;
        }

        // Turn the camera power on.
        if (!cameraDevice.isPower()) {
            // Power-on is tried at most twice; a second failure is recorded as a non-fatal
            // Crashlytics exception and aborts the connection.
            if (cameraDevice.setPower(true).getResult() != Result.OK) {
                // try again
                if (cameraDevice.setPower(true).getResult() != Result.OK) {
                    Exception exception = new Exception("Failed to power on Bluetooth device");
                    FirebaseCrashlytics.getInstance().recordException(exception);
                    return false;
                }
            }
            // Set only when this call powered the camera on; a camera that was already on leaves
            // the flag as the caller passed it.
            stopFlag.stopped = true;
        }

        // create only once when not exists.
        DeviceSession deviceSession1 = application.syncSettings;
        // syncSettings also acts as a once-per-application marker: the focus reset below runs only
        // on the first pass through here, not on every reconnect.
        if (deviceSession1 == null) {
            application.syncSettings = new DeviceSession();
            if (PermissionUtil.isG900SeModel(cameraDevice.getModel())) {
                // reset the focus setting to standard
                FocusSetting currentFocus = new FocusSetting();
                Result result = CameraSettingAccess.readCaptureSettings(new CaptureSetting[]{currentFocus}, cameraDevice);
                // The read fills currentFocus in place; focus is changed only when the read
                // succeeded and the value isn't already STANDARD.
                if (result == Result.OK && !currentFocus.equals(FocusSetting.STANDARD)) {
                    cameraDevice.setCaptureSettings(Arrays.asList(FocusSetting.STANDARD));
                }
            }
        }

        // read the camera's WLAN settings
        SSID tempSsid = new SSID();
        Key tempKey = new Key();
        Channel tempChannel = new Channel();
        // SSID, key and channel are read in one request; on failure no credentials are stored, and
        // connect still continues and returns true.
        Response editWLANResponse = cameraDevice.getCameraDeviceSettings(Arrays.asList(tempSsid, tempKey, tempChannel));
        if (editWLANResponse.getResult() == Result.OK) {
            // all three values must be present
            tempSsid.getValue().toString();
            tempKey.getValue().toString();
            tempChannel.getValue().toString();
            // Over BLE the camera's MAC isn't read; the BSSID from the cached device record is
            // stored instead, or an empty string when there is no record.
            if (connectionInterface == DeviceInterface.BLE) {
                String bleDeviceName = CameraDeviceDetector.getBleDeviceName(cameraDevice);
                PermissionUtil.saveConnectionHistory(application, cameraDevice.getModel(), bleDeviceName);
                SavedDeviceInfo info = PermissionUtil.loadCachedDevice(application, cameraDevice);
                if (info != null) {
                    storeWifiCredentials(application, tempSsid, tempKey, info.bssid);
                } else {
                    storeWifiCredentials(application, tempSsid, tempKey, "");
                }
            }
            // Over WLAN the BSSID stored is the camera's own WLAN MAC address, lower-cased by
            // getWlanMacAddress.
            if (connectionInterface == DeviceInterface.WLAN) {
                storeWifiCredentials(application, tempSsid, tempKey, getWlanMacAddress(cameraDevice));
            }
        }

        // Sends this phone's model name as the paired device name; the response is ignored, so a
        // failure here doesn't change the result.
        cameraDevice.setCameraDeviceSettings(Arrays.asList(new PairedCentralDeviceName(Build.MODEL)));

        // Older firmware of these models: move the WLAN channel from 6 to 1.
        String model = cameraDevice.getModel();
        // The model check short-circuits, so the firmware string is parsed only for these two
        // models. A version of "1.05" parses to 1.05 and triggers the move, while "1.10" parses to
        // 1.1 and does not. A non-numeric version makes parseDouble throw NumberFormatException
        // out of connect.
        if ((model.equals("PENTAX K-S2") || model.equals("GR II")) && Double.parseDouble(cameraDevice.getFirmwareVersion()) < 1.1) {
            SSID powerSSID = new SSID();
            Key powerKey = new Key();
            Channel powerChannel = new Channel();
            Response cameraDeviceSettings = cameraDevice.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{powerSSID, powerKey, powerChannel}));
            // Only channel N6 is moved; SSID and key are written back with the values just read,
            // alongside channel N1.
            if (cameraDeviceSettings.getResult() == Result.OK && powerChannel.equals(Channel.N6)) {
                cameraDevice.setCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{powerSSID, powerKey, Channel.N1}));
            }
        }
        return true;
    }

    public static String getWlanMacAddress(CameraDevice cameraDevice) {
        DeviceInterfaceSpecification wlanSpecification = new WLANSpecification();
        String str = "";
        // Returns an empty string when the specification read fails; on success the WLAN record's
        // MAC address is used, and the result is lower-cased.
        if (cameraDevice.getDeviceInterfaceSpecifications(Arrays.asList(wlanSpecification)).getResult() == Result.OK) {
            str = ((WLANSpecification.WLAN) wlanSpecification.getValue().get()).getWLANMACAddress();
        }
        return str.toLowerCase();
    }

    /**
     * Every call creates a new AES key. The stored password can only be decrypted with the key
     * saved next to it in the same record, so the two are meant to be read as a pair.
     */
    public static void storeWifiCredentials(SvApplication application, SSID wlanSsid, Key wlanKey, String cameraMacAddress) {
        String wifiSsid = wlanSsid.getValue().toString();
        // get a new AES key
        java.security.Key aesKey = PermissionUtil.generateAesKey();
        // preferences can only store strings, so convert the key to a string
        String wifiAccessKey = Base64.encodeToString(aesKey.getEncoded(), Base64.DEFAULT);
        try {
            // encrypt the Wifi password before storing it
            // encrypt using the AES key
            byte[] rawPassword = wlanKey.getValue().toString().getBytes();
            // "AES" with no mode or padding uses the provider's default transformation, so
            // decryption has to request the same string. getBytes uses the platform default
            // charset.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] encryptedPassword = cipher.doFinal(rawPassword);
            // preferences can only store strings, so convert the password to a string
            String wifiPassword = Base64.encodeToString(encryptedPassword, Base64.DEFAULT);
            // The security type is fixed to WPA for every stored camera network.
            String wifiSecurity = "WPA";

            // the device info is only saved when the bluetooth device name is known
            String deviceName = CameraDeviceDetector.getBleDeviceName(application.cameraDevice);
            // The history file is skipped when the BLE name is null, but the last-access-point
            // preferences are written in either case. A GeneralSecurityException from the cipher
            // skips both writes.
            if (deviceName != null) {
                saveDeviceInfo(application, wifiSsid, wifiPassword, wifiAccessKey, wifiSecurity, cameraMacAddress);
            }
            saveLastAccessPoint(application, wifiSsid, wifiPassword, wifiAccessKey, wifiSecurity, cameraMacAddress);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the record with Gson and overwrites the per-device file returned by
     * PermissionUtil.getHistoryFile; nothing happens when that file is null.
     */
    public static void saveDeviceInfo(SvApplication application, String wifiSsid, String wifiPassword, String wifiAccessKey, String wifiSecurity, String cameraMacAddress) {
        SavedDeviceInfo info = new SavedDeviceInfo(application.cameraDevice, wifiSsid, wifiPassword, wifiAccessKey, wifiSecurity, cameraMacAddress);
        // Locks on PermissionUtil.class, so writers in this code that share that monitor don't
        // interleave their file writes.
        synchronized (PermissionUtil.class) {
            File file = PermissionUtil.getHistoryFile(application, application.cameraDevice);
            if (file != null) {
                try {
                    String s = new Gson().toJson(info);
                    // try-with-resources closes the writer even when write throws. Any Throwable
                    // from serialization or I/O is swallowed, which can leave the earlier content
                    // or a partly written file.
                    try (FileWriter writer = new FileWriter(file)) {
                        writer.write(s);
                    }
                } catch (Throwable t) {
                    // write failures are ignored
                }
            }
        }
    }

    /**
     * Writes the five last-access-point keys with the values from storeWifiCredentials, with the
     * password and the AES key as Base64 text.
     */
    public static void saveLastAccessPoint(SvApplication application, String wifiSsid, String wifiPassword, String wifiAccessKey, String wifiSecurity, String cameraMacAddress) {
        PreferenceStore preferenceStore = new PreferenceStore(application);
        preferenceStore.putString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_SSID, wifiSsid);
        preferenceStore.putString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_PASSWORD, wifiPassword);
        preferenceStore.putString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_ACCESS_KEY, wifiAccessKey);
        preferenceStore.putString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_SECURITY, wifiSecurity);
        preferenceStore.putString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_BSSID, cameraMacAddress);
    }
}
