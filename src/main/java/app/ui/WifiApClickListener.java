/*
 * Handles a tap on a scanned access point. It takes the SSID from the adapter item and the
 * security and BSSID from the scan result at the same position, then opens the password entry
 * screen with them as extras.
 */
package app.ui;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.weldevex.imagesync.InputWifiPasswordActivity;
import com.weldevex.imagesync.SelectWifiApActivity;

import java.util.ArrayList;

public final class WifiApClickListener implements AdapterView.OnItemClickListener {
	public final SelectWifiApActivity activity;

	public WifiApClickListener(SelectWifiApActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final SelectWifiApActivity activity = this.activity;
		ArrayList<ScanResult> scanResults = activity.scanResults;
		ArrayAdapter adapter = activity.apListAdapter;
		Object item = adapter.getItem(position);
		// A null adapter item ends the tap silently. The code also expects adapter positions to
		// match scanResults positions.
		if (item == null) {
			return;
		}
		// The security text is characters 1 to 3 of the capabilities string. For example,
		// "[WPA2-PSK-CCMP]" yields "WPA".
		String security = scanResults.get(position).capabilities.substring(1, 4);
		String ssid = item.toString();

		Intent intent = new Intent(activity.self, InputWifiPasswordActivity.class);
		String bssid = scanResults.get(position).BSSID;
		intent.putExtra("WIFI_SSID", ssid);
		intent.putExtra("WIFI_SECURITY", security);
		intent.putExtra("WIFI_BSSID", bssid);
		intent.putExtra("MOVE_FROM_SHOOTING_ICON",
				activity.fromShootingIcon);
		activity.startActivity(intent);
	}
}
