/*
 * Joins a camera's Wi-Fi access point in the background, then retries a camera connection over
 * WLAN and reports a ConnectResult to the ConnectingWifiActivity. Unless skipVerify is set, the
 * access point must be joined first, and a failure there gives FAILURE. On a successful connect,
 * the SSID, security, BSSID and an AES-encrypted password are saved to preferences. onPostExecute
 * maps the result to the activity's hide, reset or result callback.
 */
package app.ui;

import android.content.Context;
import android.util.Base64;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.weldevex.imagesync.ConnectingWifiActivity;
import com.weldevex.imagesync.SvApplication;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;

import app.util.BackgroundTask;
import app.util.CameraConnector;
import app.util.PermissionUtil;
import app.util.StopFlag;
import app.wifisetup.WifiUtils;
import app.data.PreferenceKey;
import prefs.PreferenceStore;

public final class ConnectWifiTask extends BackgroundTask {

    /**
     * The same instance goes to CameraConnector.connect and, on success, to the activity.
     */
    public final StopFlag verifier = new StopFlag();
    public final Context context;
    public final SvApplication app;
    public final ConnectingWifiActivity activity;
    public final String ssid;
    public final String password;
    public final String security;
    public final String bssid;
    public final boolean skipVerify;

    public ConnectWifiTask(ConnectingWifiActivity context, String ssid, String password, String security, String bssid, boolean skipVerify, ConnectingWifiActivity activity) {
        this.context = context;
        this.app = (SvApplication) context.getApplicationContext();
        this.ssid = ssid;
        this.password = password;
        this.security = security;
        this.bssid = bssid;
        this.activity = activity;
        this.skipVerify = skipVerify;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Expects a Context as the first element; the cast fails if the array is not a Context[].
        Context[] contexts = (Context[]) params;
        if (contexts == null) {
            throw new NullPointerException("Parameter list is null.");
        }
        Context context = contexts[0];
        // Never reassigned, so both a cancel and seven failed attempts return TIMEOUT.
        ConnectResult result = ConnectResult.TIMEOUT;
        if (context == null) {
            throw new NullPointerException("Parameter is null.");
        } else if (skipVerify || WifiUtils.connectToAccessPoint(this.ssid, password, security, context)) {
            SvApplication app = this.app;

            CameraDevice device = app.cameraDevice;
            // The application-wide interface is set to WLAN before the first attempt, and it stays
            // set even if every attempt fails.
            app.connectionInterface = DeviceInterface.WLAN;
            if (device != null) device.isConnected(DeviceInterface.BLE);

            // At most seven attempts with a 10 000 ms sleep after each failure, so about 70 s of
            // waiting plus connect time; an interrupted sleep is ignored.
            for (int timeouts = 0; timeouts < 7; ++timeouts) {
                if (isCancelled()) {
                    return result;
                }

                CameraDeviceDetector.setContext(this.context);
                if (CameraConnector.connect(app, verifier)) {
                    PreferenceStore store = new PreferenceStore(context);
                    store.putString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_SSID, this.ssid);
                    store.putString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_SECURITY, this.security);
                    store.putString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_BSSID, this.bssid);
                    // A new key is generated on each success and stored Base64-encoded beside the
                    // ciphertext, so the saved password is read back with this pair.
                    Key accessKey = PermissionUtil.generateAesKey();
                    String encodedKey = Base64.encodeToString(accessKey.getEncoded(), 0);

                    // If encryption throws, neither the password nor the key is written, yet
                    // SUCCESS is still returned with the SSID, security and BSSID saved.
                    try {
                        byte[] passwordBytes = this.password.getBytes();
                        Cipher cipher = Cipher.getInstance("AES");
                        cipher.init(Cipher.ENCRYPT_MODE, accessKey);
                        String encodedPassword = Base64.encodeToString(cipher.doFinal(passwordBytes), 0);
                        store.putString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_PASSWORD, encodedPassword);
                        store.putString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_ACCESS_KEY, encodedKey);
                    } catch (GeneralSecurityException ex) {
                    }

                    return ConnectResult.SUCCESS;
                }

                try {
                    Thread.sleep(10000L);
                } catch (InterruptedException ex) {
                }
            }

            return result;
        } else {
            return ConnectResult.FAILURE;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        ConnectResult connectResult = (ConnectResult) result;
        ConnectingWifiActivity activity = this.activity;
        if (activity == null) return;

        // FAILURE and CANCEL both hide, TIMEOUT resets, and SUCCESS gives the activity the
        // verifier used during connect.
        switch (connectResult) {
            case FAILURE:
            case CANCEL:
                activity.onHide();
                break;
            case SUCCESS:
                activity.setResultCallback(verifier);
                break;
            case TIMEOUT:
                activity.onReset();
                break;
        }
    }
}
