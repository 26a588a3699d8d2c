/*
 * Connects the phone to a camera's Wi-Fi access point and then opens the camera SDK session over
 * WLAN, with helpers for Wi-Fi, NFC and location state and for opening settings screens.
 * connectCameraDevice reads the last access point from shared preferences, joins it through
 * connectWifi's WifiConfiguration steps and requestNetwork's process binding, then retries
 * cameraDevice.connect until a timeout. connectCameraDeviceAndroidQ instead issues a
 * WifiNetworkSpecifier request whose callback writes the shared connectionResult. It polls that
 * field, retries the camera connect and saves the settings through saveWifiSetting. Both paths
 * bind the whole process to the camera network.
 */
package com.weldevex.imagesync.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.NetworkSpecifier;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.weldevex.imagesync.ConnectionResult;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.controller.NetworkController;
import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppSharedPreferences;
import com.weldevex.imagesync.entity.WifiSetting;

import java.util.List;

public class NetworkUtils {
    /**
     * Written by the Android Q network callback and polled by connectCameraDeviceAndroidQ on the
     * caller's thread. volatile makes the callback's write visible to the poll, and because the
     * field is static every call shares it.
     */
    private static volatile ConnectionResult connectionResult;
    /**
     * Both WPA values select the WPA-PSK setup in connectWifi; any value other than these and
     * SECURITY_WEP is treated as an open network.
     */
    private static final String SECURITY_WPA_WIFI = "WPA";
    private static final String SECURITY_WPA_NFC = "wpa_aes";
    private static final String SECURITY_WEP = "wep";

    /**
     * Blocks the calling thread for at least 2 s. securityMethod must not be null because equals
     * is called on it. Returns false when the network cannot be added or the configured list is
     * null, and true once the network has been enabled and requested.
     */
    public static Boolean connectWifi(String ssid,
                                      String password,
                                      String securityMethod,
                                      Context context) {
        LogUtil.write("NetworkUtils.connectWifi - start.");

        WifiManager wifiManager
                = (WifiManager) context
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        // 切断待ち処理
        wifiManager.disconnect();

        // 切断の確認
        try {
            // Gives the disconnect time to take effect before configurations are read; an
            // interrupt just ends the wait early.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            // nop
        }
        LogUtil.write("NetworkUtils.connectWifi - make sure disconnect.");

        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        WifiConfiguration regConfig = null;
        if (configs != null && !configs.isEmpty()) {
            // Stored SSIDs are quoted, so quotes are stripped before comparing; a stored "CAM-01"
            // in quotes matches ssid CAM-01. The loop does not break, so the last match wins.
            for (WifiConfiguration config : configs) {
                if (config.SSID != null && config.SSID.replace("\"", "").equals(ssid)) {
                    regConfig = config;
                }
            }
        }

        int netId = -1;
        if (regConfig == null) {
            regConfig = new WifiConfiguration();
            // New configurations need the SSID and keys in quotes, which marks them as text rather
            // than hex.
            regConfig.SSID = "\"" + ssid + "\"";

            if (securityMethod.equals(SECURITY_WPA_WIFI) || securityMethod.equals(SECURITY_WPA_NFC)) {
                regConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                regConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

                regConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

                regConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                regConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

                regConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                regConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                regConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                regConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);

                regConfig.preSharedKey = "\"" + password + "\"";

            } else if (securityMethod.equals(SECURITY_WEP)) {
                regConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                regConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

                regConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

                regConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                regConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

                regConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                regConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

                regConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                regConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

                // WEP設定
                regConfig.wepKeys[0] = "\"" + password + "\"";
                regConfig.wepTxKeyIndex = 0;

            } else {
                // open
                regConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                regConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

                regConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                regConfig.allowedAuthAlgorithms.clear();

                regConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                regConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

                regConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                regConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                regConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                regConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);

            }
            netId = wifiManager.addNetwork(regConfig);
        } else {
            // An existing entry keeps its stored protocols and ciphers. Only its key is replaced
            // for WPA or WEP, and an open network is left unchanged.
            netId = regConfig.networkId;

            if (securityMethod.equals(SECURITY_WPA_WIFI) || securityMethod.equals(SECURITY_WPA_NFC)) {
                regConfig.preSharedKey = "\"" + password + "\"";
            } else if (securityMethod.equals(SECURITY_WEP)) {
                regConfig.wepKeys[0] = "\"" + password + "\"";
            }
        }

        LogUtil.write("NetworkUtils.connectWifi - update network.");
        wifiManager.updateNetwork(regConfig);

        try {
            // addNetwork returns -1 on failure; in that case nothing is enabled and false is
            // returned.
            if (netId != -1) {
                List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
                // Every saved network is re-enabled first. Then enableNetwork with true connects
                // to netId and disables the others for this attempt.
                for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
                    wifiManager.enableNetwork(wifiConfiguration.networkId, false);
                }
                wifiManager.enableNetwork(netId, true);
            } else {
                return Boolean.valueOf(false);
            }
        } catch (NullPointerException e) {
            return Boolean.valueOf(false);
        }

        LogUtil.write("NetworkUtils.connectWifi - save config.");
        wifiManager.saveConfiguration();
        wifiManager.setWifiEnabled(true);

        // request network.
        requestNetwork(context.getApplicationContext());

        LogUtil.write("NetworkUtils.connectWifi - done.");
        return Boolean.valueOf(true);
    }

    // 切断するのみ
    public static boolean disconnect(Context context) {
        LogUtil.write("NetworkUtils.disconnect.");
        WifiManager wifiManager
                = (WifiManager) context
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager.disconnect();
    }

    // 接続してconnectまで行う.
    public static boolean connectCameraDevice(Context context, CameraDevice
            cameraDevice, int timeout) {
        // BLEから得られる情報はcameraDeviceにはない為、以前の接続情報を取得する
        SvAppSharedPreferences sharedPreferences
                = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, context);
        // The SSID, password and security come from the last saved access point; the value from
        // getlastApPassword is passed to connectWifi as the password.
        String ssid = sharedPreferences.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_SSID);
        String encryptedPassword = new NetworkController(context).getlastApPassword();
        String securityMethod = sharedPreferences.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_SECURITY);

        LogUtil.write("NetworkUtils.connectCameraDevice - connect Wi-Fi start.");
        if (connectWifi(ssid,encryptedPassword, securityMethod, context)) {
            long connectTime = System.currentTimeMillis();
            // Retries the camera connect every 100 ms. timeout is in milliseconds and is checked
            // only after a failed attempt, so at least one attempt is made; e.g. timeout 5000
            // allows roughly 50 retries plus the time each connect takes.
            while (cameraDevice.connect(DeviceInterface.WLAN).getResult() !=
                    Result.OK) {
                if (System.currentTimeMillis() - connectTime > timeout) {
                    LogUtil.write("NetworkUtils.connectCameraDevice - connect CameraDevice timeout.");
                    return false;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // nop.
                }
            }
            return true;
        }
        LogUtil.write("NetworkUtils.connectCameraDevice - connect Wi-Fi failure.");
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static boolean connectCameraDeviceAndroidQ(Context context, CameraDevice cameraDevice, int timeout) {
        // Prefers the Wi-Fi setting that BleUtils reads for this camera, turning its password and
        // access key into the passphrase through getPassword. Without one it falls back to the
        // last saved SSID, password and BSSID.
        WifiSetting tempWifiSettings = BleUtils.loadWifiSetting(context, cameraDevice);
        String ssid;
        String password;
        String bssid;
        // 取得できない場合は、sharedPrefereceから取得する
        if (tempWifiSettings != null) {
            ssid = tempWifiSettings.getSsid();
            NetworkController networkController = new NetworkController(context);
            password = networkController.getPassword(tempWifiSettings.getPassword(), tempWifiSettings.getAccessKey());
            bssid = tempWifiSettings.getBssid();
        } else {
            SvAppSharedPreferences sharedPreferences
                    = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, context);
            ssid = sharedPreferences.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_SSID);
            password = new NetworkController(context).getlastApPassword();
            bssid = sharedPreferences.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_BSSID);
        }


        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Without a ConnectivityManager no request can be made, so the attempt fails at once.
        if (cm == null){ return false; }

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // If the phone is already on this SSID it returns true without calling
        // cameraDevice.connect or saving settings.
        if(wifiInfo != null && wifiInfo.getSSID().replace("\"", "").equals(ssid)){
            // すでに接続済みの場合
            return true;
        }
        
        NetworkSpecifier specifier;
        // Cleared before the request so that a result left over from an earlier call is not read
        // as this attempt's outcome.
        connectionResult = null;
        // A non-empty BSSID pins the request to that access point; otherwise any access point with
        // the SSID can match. Both use a WPA2 passphrase, whatever security was saved.
        if(bssid != null && !bssid.equals("")){
            specifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(ssid)
                    .setWpa2Passphrase(password)
                    .setBssid(MacAddress.fromString(bssid))
                    .build();
        }
        else{
            specifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(ssid)
                    .setWpa2Passphrase(password)
                    .build();

            
        }
        // Removing the internet capability lets a camera access point that offers no internet
        // satisfy the request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build();
        
        ConnectivityManager.NetworkCallback networkCallback =
                new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                    // Binding routes the process's sockets through the camera network before the
                    // result is published, so the SDK connect below uses it.
                    cm.bindProcessToNetwork(network);
                    connectionResult = ConnectionResult.SUCCESS;
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                connectionResult = ConnectionResult.FAILURE;
            }
        };

        cm.requestNetwork(request, networkCallback);

        // Polls the callback result once a second for up to 200 checks, about 200 s, before giving
        // up and unregistering.
        for(int i = 0; i < 200; i++) {
            if(connectionResult != null) {
                if(connectionResult.equals(ConnectionResult.SUCCESS)) {
                    long connectTime = System.currentTimeMillis();
                    while (cameraDevice.connect(DeviceInterface.WLAN).getResult() != Result.OK) {
                        if (System.currentTimeMillis() - connectTime > timeout) {
                            // On camera timeout the process is unbound and the request released,
                            // so traffic returns to the default network.
                            cm.bindProcessToNetwork(null);
                            cm.unregisterNetworkCallback(networkCallback);
                            return false;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // nop.
                        }
                    }
                    // On success the callback stays registered and the process stays bound,
                    // keeping the camera network in use. saveWifiSetting requires the context to
                    // be the SvApplication.
                    saveWifiSetting(context, cameraDevice);
                    return true;
                } else if(connectionResult.equals(ConnectionResult.FAILURE)) {
                    cm.unregisterNetworkCallback(networkCallback);
                    return false;
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                //nop
            }
        }

        cm.unregisterNetworkCallback(networkCallback);

        return false;
    }

    /**
     * Each call registers a new callback. It binds the process when a Wi-Fi network without
     * internet becomes available, and when that network is lost it unbinds and unregisters itself.
     */
    public static void requestNetwork(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return;
        }

        final NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();

        final ConnectivityManager.NetworkCallback callback =
                new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // bindProcessToNetwork exists from Android M; earlier versions use the
                        // static setProcessDefaultNetwork.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            connectivityManager.bindProcessToNetwork(network);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(network);
                        }
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            connectivityManager.bindProcessToNetwork(null);
                        } else {
                            ConnectivityManager.setProcessDefaultNetwork(null);
                        }
                        connectivityManager.unregisterNetworkCallback(this);
                    }
                };

        connectivityManager.requestNetwork(request, callback);
    }

    public static void openNfcSetting(Context context) {

        Intent intent;
        // Opens the NFC settings page from JELLY_BEAN, and the general wireless settings before
        // that.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        }
        context.startActivity(intent);

    }

    /**
     * Wifi有効化
     */
    public static boolean setWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

        // Returns true if Wi-Fi is already on and false while it is still turning on. Any other
        // state falls through to setWifiEnabled(true), whose result is returned.
        if(wifiManager.isWifiEnabled()) {
            // すでにON
            return true;
        } else if(wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING){
        } else {
            // 起動中
            return false;
        }

        return wifiManager.setWifiEnabled(true);
    }

    /*
     * WIFIの有効化判定
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (manager == null) {
            return false;
        }

        return manager.isWifiEnabled();
    }

    /*
     * WIFI接続判定
     */
    public static boolean isWifiConnected(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // TYPE_WIFIを参照することでWifi接続を判定.
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Uses the legacy TYPE_WIFI network info; when there is no Wi-Fi info the phone counts as
        // not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isNfcEnabled(Context context) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // A device without NFC has no default adapter and is reported as disabled.
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    /*
     * 位置情報有効化判定
     */
    public static boolean isLocationInfoEnabled(Context context) {
        LocationManager locationManager = (LocationManager)context
                .getSystemService(Context.LOCATION_SERVICE);

        boolean isAccessLocationState = false;
        int accessFineLocationCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        // 位置情報権限設定(ACCESS_FINE_LOCATION)が許可されているか
        if(accessFineLocationCheck == PackageManager.PERMISSION_GRANTED) {
            isAccessLocationState = true;
        }

        // Both the GPS provider and the fine-location permission are required; a network-only
        // location setting gives false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && isAccessLocationState;
    }



    public static void openLocationInfoSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    public static void openApplicationSetting(Context context) {
        // The package URI selects this app's details page in system settings.
        String packageURI = "package:" + context.getPackageName();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(packageURI));
        context.startActivity(intent);
    }

    /*
     * WiFi情報を保存する
     */
    private static void saveWifiSetting(Context context, CameraDevice cameraDevice){
        // Reads the camera's Wi-Fi setting again and, if present, stores its raw password and
        // access key with the camera MAC address, both as the last used setting and in the
        // connection history. The cast throws unless context is the SvApplication instance.
        WifiSetting tempWifiSettings = BleUtils.loadWifiSetting(context, cameraDevice);
        if(tempWifiSettings == null){ return;}

        String ssid = tempWifiSettings.getSsid();
        String password = tempWifiSettings.getPassword();
        String accessKey = tempWifiSettings.getAccessKey();
        String security = tempWifiSettings.getSecurity();
        String macAddress = CameraDeviceHelper.getMacAddress(cameraDevice);

        SvApplication svApplication = (SvApplication) context;

        CameraDeviceHelper.saveWifiSettingToSharedPreferences(svApplication, ssid, password, accessKey, security, macAddress);
        CameraDeviceHelper.saveWifiSettingToConnectionHistory(svApplication, ssid, password, accessKey, security, macAddress);
    }
}
