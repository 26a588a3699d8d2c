/*
 * On each broadcast, refreshes the access point list of SelectWifiApActivity and the shortcut row
 * for the last-used access point. When Wi-Fi is enabled, it requests a scan and dedupes the
 * current results by SSID with quotes removed. It replaces the adapter contents only when the
 * count or the set of SSIDs changed. It then shows the last SSID as a clickable row if that SSID
 * is in the list and its stored password decrypts. The activity's scanResults list is refilled in
 * place, while ssidList is swapped for the new list.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.util.PermissionUtil;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SelectWifiApActivity;
import app.data.PreferenceKey;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.spec.SecretKeySpec;

public final class WifiScanReceiver extends BroadcastReceiver {
    public final SelectWifiApActivity activity;

    public WifiScanReceiver(SelectWifiApActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ArrayList<ScanResult> scanResults;
        SelectWifiApActivity selectWifiApActivity = this.activity;

        ArrayList<ScanResult> prevScanResults = selectWifiApActivity.scanResults;
        // Nothing happens unless Wi-Fi is enabled, so the list and the last-AP row keep their
        // previous state.
        if (selectWifiApActivity.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            // startScan only requests a scan; the results read below are the ones WifiManager
            // already holds.
            selectWifiApActivity.wifiManager.startScan();
            ArrayList<String> ssidList = new ArrayList<>();
            scanResults = new ArrayList<>();

            for (ScanResult scanResult : selectWifiApActivity.wifiManager.getScanResults()) {
                // Quotes are removed and empty SSIDs skipped, and the first result per SSID is
                // kept; for example, two results for the same network yield one entry.
                String sSid = scanResult.SSID.replace("\"", "");
                if (!sSid.equals("") && !ssidList.contains(sSid)) {
                    ssidList.add(sSid);
                    scanResults.add(scanResult);
                }
            }
            // A change in count always rebuilds the list; with equal counts, it is rebuilt only if
            // some current SSID is missing from the previous results.
            if (prevScanResults.size() != scanResults.size()) {
                selectWifiApActivity.apListAdapter.clear();
                selectWifiApActivity.apListAdapter.addAll(ssidList);
                prevScanResults.clear();
                prevScanResults.addAll(scanResults);
                selectWifiApActivity.apListAdapter.notifyDataSetChanged();
            } else {
                Set<String> prevSsids = new HashSet<>();

                for (ScanResult prevResult : prevScanResults) {
                    // Both sides of this check use the raw SSID, so quote removal does not affect
                    // it.
                    prevSsids.add(prevResult.SSID);
                }

                boolean ssidsChanged = false;
                for (ScanResult currentResult : scanResults) {
                    if (!prevSsids.contains(currentResult.SSID)) {
                        ssidsChanged = true;
                        break;
                    }
                }

                if (ssidsChanged) {
                    selectWifiApActivity.apListAdapter.clear();
                    selectWifiApActivity.apListAdapter.addAll(ssidList);
                    prevScanResults.clear();
                    prevScanResults.addAll(scanResults);
                    selectWifiApActivity.apListAdapter.notifyDataSetChanged();
                }
            }

            String lastAPSsid = selectWifiApActivity.wifiHelper.getString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_SSID);

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(selectWifiApActivity.self);
            // The password is stored encrypted and Base64-encoded, with its AES key Base64-encoded
            // beside it; if either is empty, lastAPPassword stays empty.
            String encryptedPassword = sharedPreferences.getString("SHARED_PREFERENCE_KEY_LAST_AP_PASSWORD", "");
            String base64EncodedKey = sharedPreferences.getString("SHARED_PREFERENCE_KEY_LAST_AP_ACCESS_KEY", "");

            String lastAPPassword = "";

            if (!encryptedPassword.equals("") && !base64EncodedKey.equals("")) {
                byte[] keyBytes = Base64.decode(base64EncodedKey, Base64.DEFAULT);
                SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
                byte[] encryptedBytes = Base64.decode(encryptedPassword, Base64.DEFAULT);
                byte[] decryptedBytes = new byte[0];
                // If decryption throws, decryptedBytes stays empty, which gives an empty password,
                // so the last-AP row is cleared below.
                try {
                    decryptedBytes = PermissionUtil.decryptAes(encryptedBytes, secretKey);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
                lastAPPassword = new String(decryptedBytes);
            }

            String lastAPBSSID = selectWifiApActivity.wifiHelper.getString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_BSSID);
            TextView lastApTextView = (TextView) selectWifiApActivity.findViewById(R.id.last_wifi_ap);

            selectWifiApActivity.ssidList.clear();
            selectWifiApActivity.ssidList = ssidList;

            // The row is filled and the method returns only when the last SSID is present and has
            // a password; a match without a password, or no match, ends with the row cleared.
            for (String ssid : ssidList) {
                if (ssid.equals(lastAPSsid)) {
                    if (!lastAPPassword.equals("")) {
                        lastApTextView.setText(lastAPSsid);
                        lastApTextView.setOnClickListener(new WifiConnectClickListener(selectWifiApActivity, lastAPSsid, lastAPPassword, lastAPBSSID, 1));
                        return;
                    }
                    break;
                }
            }
            lastApTextView.setText("");
        }
    }

}
