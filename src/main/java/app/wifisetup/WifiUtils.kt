/*
 * Gathers top-level helpers for joining a camera's Wi-Fi access point. The Wi-Fi path starts in
 * connectCameraToWifi or connectCameraToSavedWifi. Each reads a stored SSID, an encrypted password
 * and a key from a cached device record or from default shared preferences, and AES-decrypts the
 * password. The phone then joins the network through waitForNetwork, a NetworkRequest with a Wi-Fi
 * specifier, or the WifiConfiguration route in configureWifiNetwork, and finally polls the camera's
 * WLAN connect for up to 60 seconds. The rest stand alone: Wi-Fi and location state checks and two
 * dialogs whose buttons are added at run time. Java callers see these as WifiUtils.
 */
@file:JvmName("WifiUtils")

package app.wifisetup

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.MacAddress
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager

import app.data.PreferenceKey
import app.dialog.DialogDismissListener
import app.ui.ClickActionListener
import app.ui.LocaleBaseActivity
import app.ui.WifiSpecifierFactory
import app.data.SavedDeviceInfo
import prefs.PreferenceStore
import app.util.CameraConnector
import app.util.NetworkCallbackAdapter
import app.util.PerformanceLog
import app.util.PermissionUtil
import app.util.WifiBindCallback
import app.util.WifiSsidCallback
import app.widget.ClickHolder

import com.google.android.material.datepicker.e
import com.google.android.material.snackbar.a_2
import com.velralio.camera.sdk.wireless.api.CameraDevice
import com.velralio.camera.sdk.wireless.api.DeviceInterface
import com.velralio.camera.sdk.wireless.api.response.Result
import com.weldevex.imagesync.R
import com.weldevex.imagesync.SvApplication

import java.security.GeneralSecurityException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

import javax.crypto.spec.SecretKeySpec


/**
 * Reports whether a Wi-Fi network callback for the given SSID ends with true. A new future is
 * handed to WifiSsidCallback and then waited on with get(), whose value counts only when it
 * is exactly true. Returns false at once when ConnectivityManager is unavailable, and also when
 * registering or reading throws.
 */
@JvmName("isConnectedTo")
fun waitForNetwork(context: Context, ssid: String?): Boolean {
    val connectivityManager =
        context.getSystemService(ConnectivityManager::class.java)
            ?: return false

    val future = CompletableFuture<Any?>()

    val request = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .build()

    val callback = WifiSsidCallback(future, ssid)

    return try {
        connectivityManager.registerNetworkCallback(request, callback)

        val result = future.get() as Boolean?
        result == true
    } catch (e: Exception) {
        false
    } finally {
        // Runs on success, on failure and on an exception, so the callback is unregistered before
        // this returns in every case.
        connectivityManager.unregisterNetworkCallback(callback)
    }
}

/**
 * True only when the GPS provider is on and ACCESS_FINE_LOCATION is granted. The infix and
 * evaluates both sides, and a false on either side gives false.
 */
fun isLocationEnabled(context: Context): Boolean {
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    var hasPermission = ContextCompat.checkSelfPermission(
        context,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) and hasPermission)
}

/**
 * Looks up WifiManager through the application context; a null service gives false rather than
 * throwing.
 */
fun isWifiEnabled(context: Context): Boolean {
    val appContext: Context = context.applicationContext
    val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    return wifiManager?.isWifiEnabled ?: false

}

/**
 * True while the Wi-Fi radio is on: the connection screens poll this and go back to the Wi-Fi
 * check as soon as it turns off; joining an access point is their own later step.
 */
fun isWifiConnected(context: Context): Boolean {
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    return wifiManager?.wifiState == WifiManager.WIFI_STATE_ENABLED
}

/**
 * An access point can be picked in the app while Wi-Fi is on (the Bluetooth check screen's SSID
 * button skips the Wi-Fi check then).
 */
fun canSelectWifiAp(context: Context): Boolean = isWifiEnabled(context)

/** Opens the system Bluetooth settings. */
fun openBluetoothSettings(context: Context) {
    context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
}

/**
 * True when a Wi-Fi hand-over is possible at all: the phone has Wi-Fi and it is switched on.
 */
fun isWifiAvailable(context: Context): Boolean {
    return context.packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI) && isWifiEnabled(context)
}

/**
 * Releases the process from the network it was bound to and requests the Wi-Fi network again, so
 * the network chosen in the system settings is the one the app talks through.
 */
fun resetConnection(context: Context) {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
    connectivityManager.bindProcessToNetwork(null)
    context.requestWifiNetwork()
}

fun openAppSettings(activity: LocaleBaseActivity) {
    // Builds a package: URI from the activity's package name, for example package:com.example.app,
    // which ACTION_APPLICATION_DETAILS_SETTINGS needs to open this app's details screen.
    val uri = Uri.parse("package:${activity.packageName}")
    activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
}

/**
 * Requests a Wi-Fi network with the internet capability removed, so an access point without
 * internet access can match. One NetworkCallbackAdapter is registered as a listener and a second
 * one is passed to requestNetwork. Returns silently when ConnectivityManager is unavailable.
 */
@JvmName("initialize")
fun Context.requestWifiNetwork() {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
    val request = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .build()
    val networkCallback = NetworkCallbackAdapter(connectivityManager, 1)
    connectivityManager.registerNetworkCallback(request, networkCallback)
    val requestCallback = NetworkCallbackAdapter(connectivityManager, 1)
    connectivityManager.requestNetwork(request, requestCallback)
}

/**
 * Shows the unsupported-version message with two full-width buttons. The first is labelled with
 * the update-info URI string and uses a ClickActionListener built from listener, activity and uri;
 * the second is OK and uses listener directly. Each button's click goes through a
 * DialogDismissListener given the dialog, its ClickHolder and the flag 1.
 */
fun showUpdateDialog(activity: Activity, listener: View.OnClickListener?) {
    val uri = activity.getString(R.string.msg_uri_gr3_update_info)
    val buttonList = listOf(
        ClickHolder(uri, null, ClickActionListener(listener, activity, uri)),
        ClickHolder(
            activity.getString(R.string.dialog_button_label_ok),
            null,
            listener
        )
    )
    val message = activity.getString(R.string.msg_not_supported_version)
    val view =
        activity.layoutInflater.inflate(R.layout.dialog_button_addable, null) as LinearLayout
    view.findViewById<TextView>(R.id.text_button_addable_message)!!.text = message
    val dialogBuilder = AlertDialog.Builder(activity).setView(view)
    // The dialog must exist before the buttons, because each DialogDismissListener takes it.
    // Buttons added to view afterwards still appear, since setView was given that same view.
    val dialog = dialogBuilder.create()
    buttonList.forEach {
        val button = Button(activity)
        button.text = it.title
        // Turning off all-caps keeps the URI and labels in their stored case.
        button.isAllCaps = false
        button.setOnClickListener(
            DialogDismissListener(
                dialog,
                it,
                1
            )
        )
        button.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.addView(button)
    }
    dialog.show()
}

/**
 * Runs action at once and shows nothing when the never-show-again flag is set in PreferenceStore.
 * Otherwise it shows the caution message with a never-show-again button, handled by a_2 with the
 * store and action, and an OK button, handled by e with action. In that case action is not run
 * here directly.
 */
fun showCautionDialog(activity: FragmentActivity, action: Runnable) {
    val buttonColor: Int = -1
    val pref = PreferenceStore(activity)
    if (pref.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_NEVER_SHOW_CAUTION_AT_SHARE)) {
        action.run()
        return
    }
    val buttonList = listOf(
        ClickHolder(
            activity.getString(R.string.dialog_button_never_show_again),
            buttonColor,
            a_2(pref, action)
        ), ClickHolder(
            activity.getString(R.string.dialog_button_label_ok), buttonColor,
            e(action, 13)
        )
    )
    val message = activity.getString(R.string.dialog_message_caution_at_share) ?: ""
    val view =
        activity.layoutInflater.inflate(R.layout.dialog_button_addable, null) as LinearLayout
    view.findViewById<TextView>(R.id.text_button_addable_message)!!.text = message
    val dialogBuilder = AlertDialog.Builder(activity).setView(view)
    val dialog = dialogBuilder.create()
    buttonList.forEach {
        val button = Button(activity)
        button.text = it.title
        button.isAllCaps = false
        // Only ClickHolders with a non-null color get a background color; both holders here carry
        // buttonColor.
        val colorId: Int? = it.color
        if (colorId != null) button.setBackgroundColor(colorId)
        // Passes flag 0 to DialogDismissListener, where showUpdateDialog passes 1.
        button.setOnClickListener(
            DialogDismissListener(
                dialog,
                it,
                0
            )
        )
        button.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.addView(button)
    }
    dialog.show()
}

/**
 * Points the phone's Wi-Fi at the last stored access point through configureWifiNetwork, then
 * retries the camera's WLAN connect every 100 ms until Result.OK or 60 seconds pass. The SSID,
 * encrypted password, Base64 AES key and security type come from default shared preferences. The
 * password is decrypted only when both the password and key strings are non-empty, and a
 * decryption failure leaves it empty. Returns false when configuration fails or time runs out.
 */
fun connectCameraToSavedWifi(context: Context, device: CameraDevice): Boolean {
    val ssid = PreferenceManager.getDefaultSharedPreferences(context).getString(
        "SHARED_PREFERENCE_KEY_LAST_AP_SSID",
        ""
    )
    val lastAccessKey = PreferenceManager.getDefaultSharedPreferences(context).getString(
        "SHARED_PREFERENCE_KEY_LAST_AP_PASSWORD",
        ""
    )!!
    val lastAccessKAccessKey = PreferenceManager.getDefaultSharedPreferences(
        context
    ).getString(
        "SHARED_PREFERENCE_KEY_LAST_AP_ACCESS_KEY",
        ""
    )!!
    var password = ""
    if (!lastAccessKey.equals("") && !lastAccessKAccessKey.equals("")) {
        // The stored key is Base64 text decoded to raw bytes for an AES SecretKeySpec; the
        // password is Base64 ciphertext handed to PermissionUtil.decryptAes.
        val accessKey = Base64.decode(lastAccessKAccessKey, Base64.DEFAULT)
        val key = SecretKeySpec(accessKey, "AES")
        var encryptedPasswordBuf = Base64.decode(lastAccessKey, Base64.DEFAULT)
        var decryptedPasswordBuf = ByteArray(0)
        try {
            decryptedPasswordBuf = PermissionUtil.decryptAes(encryptedPasswordBuf, key)
        } catch (e: GeneralSecurityException) {
            e.printStackTrace()
        }
        // String(ByteArray) decodes with the default charset; the empty buffer left by a failed
        // decryption gives an empty password.
        password = String(decryptedPasswordBuf)
    }
    val security = PreferenceManager.getDefaultSharedPreferences(context).getString(
        "SHARED_PREFERENCE_KEY_LAST_AP_SECURITY", ""
    )!!
    val setCurrentSTAtimerStart = PerformanceLog.ZERO
    if (configureWifiNetwork(ssid, password, security, context)) {
        val startWaitingTimeInMillis: Long = System.currentTimeMillis()
        var elapsedTimeInMillis: Long = 0
        while (Result.OK != device.connect(DeviceInterface.WLAN).getResult()) {
            val currTime: Long = System.currentTimeMillis()
            elapsedTimeInMillis = currTime - startWaitingTimeInMillis
            // The 60,000 ms window is measured from the first connect attempt and is checked only
            // after an attempt fails.
            if (elapsedTimeInMillis > 60000) {
                val setCurrentSTAtimerEnd = PerformanceLog.ZERO
                return false
            }
            // An interrupt is caught and polling goes on, whereas waitForCameraWlan gives up on an
            // interrupt.
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
            }
        }
        return true
    } else {
        return false
    }
}

/**
 * Joins the camera's access point and confirms the camera's WLAN link, returning true on success.
 * Credentials come from the record cached by PermissionUtil.loadCachedDevice when it exists,
 * otherwise from the last-access-point preference keys, with the same decrypt rule. If
 * waitForNetwork already reports the SSID, only the camera poll runs. Otherwise a Wi-Fi request is
 * made without the internet capability and with an SSID and WPA2 specifier, plus the BSSID when
 * known, and it is awaited for up to 60 seconds.
 */
@JvmName("connectToCamera")
fun connectCameraToWifi(context: Context, cameraDevice: CameraDevice): Boolean {
    val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    val ssid: String? // the wifi ssid to join
    val password: String // unencrypted
    val bssid: String? // BSSID to join, or null
    val savedDeviceInfo = PermissionUtil.loadCachedDevice(context, cameraDevice)
    if (savedDeviceInfo != null) {
        ssid = savedDeviceInfo.ssid
        val encryptedPassword: String = savedDeviceInfo.password
        val encryptedAccessKey: String = savedDeviceInfo.accessKey
        // Decrypts only when both the encrypted password and the key are non-empty; otherwise the
        // password is empty.
        if (!encryptedPassword.equals("") && !encryptedAccessKey.equals("")) {
            val accessKey = Base64.decode(encryptedAccessKey, Base64.DEFAULT)
            val key = SecretKeySpec(accessKey, "AES")
            var encryptedPasswordBuf = Base64.decode(encryptedPassword, Base64.DEFAULT)
            var decryptedPasswordBuf = ByteArray(0)
            try {
                decryptedPasswordBuf = PermissionUtil.decryptAes(encryptedPasswordBuf, key)
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            }
            password = String(decryptedPasswordBuf)
        } else {
            password = ""
        }
        bssid = savedDeviceInfo.bssid
    } else {
        ssid = sharedPreferences.getString(
            "SHARED_PREFERENCE_KEY_LAST_AP_SSID",
            ""
        )
        val lastAccessKey: String = sharedPreferences.getString(
            "SHARED_PREFERENCE_KEY_LAST_AP_PASSWORD",
            ""
        )!!
        val lastAccessKAccessKey: String = sharedPreferences.getString(
            "SHARED_PREFERENCE_KEY_LAST_AP_ACCESS_KEY",
            ""
        )!!
        if (!lastAccessKey.equals("") && !lastAccessKAccessKey.equals("")) {
            val accessKey = Base64.decode(lastAccessKAccessKey, Base64.DEFAULT)
            val key = SecretKeySpec(accessKey, "AES")
            var encryptedPasswordBuf = Base64.decode(lastAccessKey, Base64.DEFAULT)
            var decryptedPasswordBuf = ByteArray(0)
            try {
                decryptedPasswordBuf = PermissionUtil.decryptAes(encryptedPasswordBuf, key)
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            }
            password = String(decryptedPasswordBuf)
        } else {
            password = ""
        }
        // A missing BSSID comes back as the empty string, which the specifier step treats like
        // null.
        bssid = sharedPreferences.getString(
            "SHARED_PREFERENCE_KEY_LAST_AP_BSSID",
            ""
        )
    }
    // Checked before any network work, so without ConnectivityManager this returns false even when
    // the camera could be reached.
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        ?: return false

    if (waitForNetwork(context, ssid)) {
        return waitForCameraWlan(cameraDevice);
    } else {
        // Pin the BSSID when one is known
        val specifierBuilder =
            if (bssid == null || bssid == "") {
                WifiSpecifierFactory.newBuilder()
                    .setSsid(ssid!!)
                    .setWpa2Passphrase(password)
            } else {
                WifiSpecifierFactory.newBuilder()
                    .setSsid(ssid!!)
                    .setWpa2Passphrase(password)
                    .setBssid(MacAddress.fromString(bssid))
            }

        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifierBuilder.build())
            .build()

        val future = CompletableFuture<Any?>()
        // WifiBindCallback gets cm and the new CompletableFuture. The value from future.get(60000,
        // MILLISECONDS) is cast to Boolean, and any exception from requestNetwork, get or the cast
        // unregisters the callback and returns false.
        val callback = WifiBindCallback(cm, future)
        val connected: Boolean = try {
            cm.requestNetwork(request, callback)
            future.get(60000, TimeUnit.MILLISECONDS) as Boolean
        } catch (e: Exception) {
            cm.unregisterNetworkCallback(callback)
            return false
        }
        // Only the failure paths unregister the callback; after a success it stays registered, so
        // the network request stays active once this returns.
        if (!connected) {
            val networkReqEnd = PerformanceLog.ZERO
            cm.unregisterNetworkCallback(callback)
            return false
        } else {
            if (waitForCameraWlan(cameraDevice)) {
                // The record is reloaded once the camera link is up and written back as the last
                // access point and as device info.
                var deviceInfo: SavedDeviceInfo? =
                    PermissionUtil.loadCachedDevice(
                        context,
                        cameraDevice
                    )
                if (deviceInfo != null) {
                    // These shadow the outer ssid and password, so the password saved here is the
                    // stored encrypted string, not the decrypted one.
                    val ssid = deviceInfo.ssid
                    val password = deviceInfo.password
                    val accessKey = deviceInfo.accessKey
                    val securityMode = deviceInfo.security
                    val wlanMacAddress =
                        CameraConnector.getWlanMacAddress(cameraDevice)
                    // Precondition: context must be the SvApplication instance, or this cast
                    // throws ClassCastException.
                    val application = context as SvApplication
                    CameraConnector.saveLastAccessPoint(
                        application,
                        ssid,
                        password,
                        accessKey,
                        securityMode,
                        wlanMacAddress
                    )
                    CameraConnector.saveDeviceInfo(
                        application,
                        ssid,
                        password,
                        accessKey,
                        securityMode,
                        wlanMacAddress
                    )
                }
                return true;
            }
            return false;
        }
    }
}


/**
 * Makes ssid the selected network through WifiConfiguration. It disconnects, waits 2 seconds, and
 * reuses a saved entry whose unquoted SSID matches or builds a new one by security type: 'WPA' or
 * 'wpa_aes' as WPA-PSK, 'wep' as WEP key 0, anything else as open. It then updates, enables and
 * saves the entry. Returns false when addNetwork gives -1 or enabling throws NullPointerException;
 * otherwise it turns Wi-Fi on, calls requestWifiNetwork and returns true.
 */
@JvmName("connectToAccessPoint")
fun configureWifiNetwork(
    ssid: String?,
    password: String,
    security: String,
    context: Context
): Boolean {
    val startWifiReconfig = PerformanceLog.ZERO
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    wifiManager.disconnect()

    try {
        // Blocks the calling thread for 2 seconds after the disconnect.
        Thread.sleep(2000)
    } catch (e: InterruptedException) {
    }

    val wifiDisconnect = PerformanceLog.ZERO
    val list: List<WifiConfiguration>? = wifiManager.getConfiguredNetworks()

    var conf: WifiConfiguration? = null
    if (list != null && !list.isEmpty()) {
        for (w in list) {
            // Saved SSIDs are stored in quotes, so the quotes are stripped before comparing; with
            // several matches the last one wins.
            if (null != w.SSID && w.SSID.replace("\"", "") == ssid) {
                conf = w
            }
        }
    }
    var netId: Int

    if (conf == null) {
        conf = WifiConfiguration()
        // A text SSID in WifiConfiguration must be wrapped in double quotes.
        conf.SSID = "\"" + ssid + "\""

        if (security == "WPA" || security == "wpa_aes") {
            conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)

            // Quoting the key makes WifiConfiguration read it as a text passphrase.
            conf.preSharedKey = "\"" + password + "\""
        } else if (security == "wep") {
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
            conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)

            conf.wepKeys[0] = "\"" + password + "\""
            conf.wepTxKeyIndex = 0
        } else {
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
            conf.allowedAuthAlgorithms.clear()
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
        }

        netId = wifiManager.addNetwork(conf)
    } else {
        // For an existing entry only the key is refreshed and the protocol and cipher sets are
        // kept; an entry of any other security type is left as it is.
        netId = conf.networkId

        if (security == "WPA" || security == "wpa_aes") {
            conf.preSharedKey = "\"" + password + "\""
        } else if (security == "wep") {
            conf.wepKeys[0] = "\"" + password + "\""
        }
    }

    val bgDiscPref = PerformanceLog.ZERO
    wifiManager.updateNetwork(conf)

    try {
        // addNetwork returns -1 when it cannot add the configuration.
        if (netId == -1) {
            return false // Corner case
        }

        val list2: List<WifiConfiguration> = wifiManager.getConfiguredNetworks()
        // First enables every saved network with disableOthers false, so none is left disabled
        // from an earlier call; enableNetwork(netId, true) then disables the others so the target
        // is chosen.
        for (i in list2) {
            wifiManager.enableNetwork(i.networkId, false)
        }

        wifiManager.enableNetwork(netId, true)
    } catch (ex: NullPointerException) {
        return false;
    }

    val wifiSaveConfig = PerformanceLog.ZERO
    // Saves the configuration, switches Wi-Fi on, then registers the internet-less Wi-Fi request
    // through requestWifiNetwork on the application context.
    wifiManager.saveConfiguration()

    wifiManager.setWifiEnabled(true)

    val appContext: Context = context.applicationContext
    appContext.requestWifiNetwork()

    return true;
}

/**
 * Calls device.connect(WLAN) every 100 ms until it reports Result.OK, then returns true. Returns
 * false once more than 60,000 ms have passed since the first attempt, or as soon as the sleeping
 * thread is interrupted. The calling thread stays blocked the whole time.
 */
fun waitForCameraWlan(device: CameraDevice): Boolean {
    val startWaitingTimeInMillis: Long = System.currentTimeMillis()
    while (Result.OK != device.connect(DeviceInterface.WLAN).result) {
        if (System.currentTimeMillis() - startWaitingTimeInMillis > 60000) {
            val performanceZero = PerformanceLog.ZERO
            return false
        }
        try {
            Thread.sleep(100)
        } catch (e: InterruptedException) {
            return false
        }
    }
    return true
}
