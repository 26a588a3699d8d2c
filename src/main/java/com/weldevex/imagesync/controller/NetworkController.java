/*
 * Decrypts access point passwords and picks which connection-setup screen to open from the Wi-Fi,
 * NFC, Bluetooth and location state. A password is Base64 AES ciphertext paired with a Base64 AES
 * key. A decrypt failure is printed and yields an empty string. Each launcher picks one activity
 * class, adds the shooting-icon flag (and, on some paths, the NFC and BLE support extras) to the
 * Intent, and starts it from the stored context.
 */
package com.weldevex.imagesync.controller;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.util.Base64;

import com.weldevex.imagesync.CheckBleActivity;
import com.weldevex.imagesync.CheckLocationInformationActivity;
import com.weldevex.imagesync.CheckNfcActivity;
import com.weldevex.imagesync.CheckWifiActivity;
import com.weldevex.imagesync.ConnectNfcActivity;
import com.weldevex.imagesync.SelectConnectionModelActivity;
import com.weldevex.imagesync.SelectConnectionProcessActivity;
import com.weldevex.imagesync.SelectWifiApActivity;
import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppSharedPreferences;
import com.weldevex.imagesync.util.BleUtils;
import com.weldevex.imagesync.util.CameraModelUtil;
import com.weldevex.imagesync.util.Encryptor;
import com.weldevex.imagesync.util.NetworkUtils;

import java.security.GeneralSecurityException;

import javax.crypto.spec.SecretKeySpec;

public class NetworkController {
    /**
     * Intent extra names; each launcher passes the caller's arguments under these keys.
     */
    private static final String SUPPORT_NFC_MODEL = "SUPPORT_NFC_MODEL";

    private static final String SUPPORT_BLE_MODEL = "SUPPORT_BLE_MODEL";
    private static final String MOVE_FROM_SHOOTING_ICON = "MOVE_FROM_SHOOTING_ICON";

    private Context mContext;
    /**
     * Opened on IMAGE_SYNC_SHARED_PREFERENCE; holds the last access point's encrypted password and
     * the key that goes with it.
     */
    private final SvAppSharedPreferences mPref;

    public NetworkController(Context context) {
        mContext = context;
        mPref = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, mContext);
    }

    /**
     * Get the last saved AP password
     * @return AP password string
     */
    public String getlastApPassword() {
        String encryptPassword = mPref.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_PASSWORD);
        String base64SecretKey = mPref.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_ACCESS_KEY);
        // If either stored value is empty there is nothing to decrypt, and an empty password is
        // returned.
        if (encryptPassword.equals("") || base64SecretKey.equals("")) {
            return "";
        }
        // The Base64 key bytes are wrapped as an AES key; their length (16, 24 or 32 bytes) sets
        // the AES key size.
        byte[] byteArraySecretKey = Base64.decode(base64SecretKey, Base64.DEFAULT);
        SecretKeySpec secretKey = new SecretKeySpec(byteArraySecretKey, "AES");

        // Starts empty, so a failed decrypt returns an empty string rather than throwing.
        byte[] plainPasswordBytes = new byte[0];
        if (encryptPassword != null) {
            byte[] encryptPasswordBytes = Base64.decode(encryptPassword, Base64.DEFAULT);
            try {
                plainPasswordBytes = Encryptor.decrypt(encryptPasswordBytes, secretKey);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        // Decrypted bytes become a String in the platform default charset, which is UTF-8 on
        // Android.
        return new String(plainPasswordBytes);
    }

    /**
     * Get plain password string for scanned SSID
     * @param encryptText encrypted password in Base64
     * @param accessKey AES key in Base64
     * @return plain password string
     */
    public String getPassword(String encryptText, String accessKey) {
        // Same steps as getlastApPassword, but the ciphertext and key come from the caller instead
        // of preferences; an empty value for either gives an empty string.
        if (encryptText.equals("") || accessKey.equals("")) {
            return "";
        }
        byte[] byteArraySecretKey = Base64.decode(accessKey, Base64.DEFAULT);
        SecretKeySpec secretKey = new SecretKeySpec(byteArraySecretKey, "AES");

        byte[] plainPasswordBytes = new byte[0];
        if (encryptText != null) {
            byte[] encryptPasswordBytes = Base64.decode(encryptText, Base64.DEFAULT);
            try {
                plainPasswordBytes = Encryptor.decrypt(encryptPasswordBytes, secretKey);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }

        return new String(plainPasswordBytes);
    }

    /**
     * Start SelectConnectionModelActivity
     * @param moveFromShootingIcon whether started from the shooting icon
     */
    public void startSelectConnectionModelActivity(boolean moveFromShootingIcon) {
        Intent intent = new Intent(mContext, SelectConnectionModelActivity.class);
        // The flag travels with the Intent so the started screen receives how the flow began.
        intent.putExtra(MOVE_FROM_SHOOTING_ICON, moveFromShootingIcon);
        mContext.startActivity(intent);
    }

    /**
     * Check NFC and WiFi status and start appropriate Activity
     */
    public void checkDeviceSetting(boolean moveFromShootingIcon) {
        // getDefaultAdapter returns null on devices without NFC hardware.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
        Class clazz;
        // Wi-Fi is checked first, then NFC hardware, then whether NFC is on. Example: Wi-Fi on and
        // NFC present but off leads to CheckNfcActivity.
        if (!NetworkUtils.isWifiEnabled(mContext)) {
            // If Wifi is not enabled
            clazz = CheckWifiActivity.class;
            Intent intent = new Intent(mContext, clazz);
            intent.putExtra(MOVE_FROM_SHOOTING_ICON, moveFromShootingIcon);
            mContext.startActivity(intent);
        } else if (nfcAdapter == null) {
            // Device without NFC
            clazz = SelectWifiApActivity.class;
            Intent intent = new Intent(mContext, clazz);
            intent.putExtra(MOVE_FROM_SHOOTING_ICON, moveFromShootingIcon);
            mContext.startActivity(intent);
        } else if (!nfcAdapter.isEnabled()) {
            // If NFC is not enabled
            clazz = CheckNfcActivity.class;
            Intent intent = new Intent(mContext, clazz);
            intent.putExtra(MOVE_FROM_SHOOTING_ICON, moveFromShootingIcon);
            mContext.startActivity(intent);
        } else {
            // If everything is enabled
            clazz = ConnectNfcActivity.class;
            Intent intent = new Intent(mContext, clazz);
            intent.putExtra(MOVE_FROM_SHOOTING_ICON, moveFromShootingIcon);
            mContext.startActivity(intent);
        }
    }

    /**
     * Check WiFi status and start appropriate Activity
     */
    public void checkDeviceWifiSetting(boolean moveFromShootingIcon, boolean supportNfcModel) {
        Class clazz;
        if (NetworkUtils.isWifiEnabled(mContext)) {
            clazz = SelectWifiApActivity.class;
            Intent intent = new Intent(mContext, clazz);
            intent.putExtra(MOVE_FROM_SHOOTING_ICON, moveFromShootingIcon);
            mContext.startActivity(intent);
        } else {
            clazz = CheckWifiActivity.class;
            Intent intent = new Intent(mContext, clazz);
            intent.putExtra(MOVE_FROM_SHOOTING_ICON, moveFromShootingIcon);
            // Only this Wi-Fi-off branch passes the NFC support flag on.
            intent.putExtra(SUPPORT_NFC_MODEL, supportNfcModel);
            mContext.startActivity(intent);
        }
    }

    /**
     * Check Bluetooth and WiFi status and start appropriate Activity
     */
    public void checkDeviceBleWifiSetting(boolean moveFromShootingIcon, boolean supportNfcModel, String supportBleModel) {
        Class clazz;
        // Coming from the shooting icon with a model that supports Bluetooth remote shooting,
        // Wi-Fi is not checked; Bluetooth is checked, then location.
        if (moveFromShootingIcon && CameraModelUtil.isSupportedRemoteShootingWithBluetooth(supportBleModel)) {
            // Check Bluetooth is enabled
            if (BleUtils.isEnabled()) {
                // Check location information is enabled
                if (NetworkUtils.isLocationInfoEnabled(mContext)) {
                    clazz = SelectConnectionProcessActivity.class;
                } else {
                    clazz = CheckLocationInformationActivity.class;
                }
            } else {
                clazz = CheckBleActivity.class;
            }
            // Both branches pass all three extras, whichever screen was chosen.
            Intent intent = new Intent(mContext, clazz);
            intent.putExtra(MOVE_FROM_SHOOTING_ICON, moveFromShootingIcon);
            intent.putExtra(SUPPORT_NFC_MODEL, supportNfcModel);
            intent.putExtra(SUPPORT_BLE_MODEL, supportBleModel);
            mContext.startActivity(intent);
        } else {
            // Otherwise Bluetooth, Wi-Fi and location are checked in that order. Example:
            // Bluetooth on with Wi-Fi off leads to CheckWifiActivity whatever the location state.
            if (BleUtils.isEnabled()) {
                if (NetworkUtils.isWifiEnabled(mContext)) {
                    // Check location information is enabled
                    if (NetworkUtils.isLocationInfoEnabled(mContext)) {
                        clazz = SelectConnectionProcessActivity.class;
                    } else {
                        clazz = CheckLocationInformationActivity.class;
                    }
                } else {
                    clazz = CheckWifiActivity.class;
                }
            } else {
                clazz = CheckBleActivity.class;
            }
            Intent intent = new Intent(mContext, clazz);
            intent.putExtra(MOVE_FROM_SHOOTING_ICON, moveFromShootingIcon);
            intent.putExtra(SUPPORT_NFC_MODEL, supportNfcModel);
            intent.putExtra(SUPPORT_BLE_MODEL, supportBleModel);
            mContext.startActivity(intent);
        }
    }
}
