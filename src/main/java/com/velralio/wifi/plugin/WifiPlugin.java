/*
 * Exposes Android Wi-Fi control to a Cordova web layer. execute matches the action string and
 * routes to a private handler, which answers through the CallbackContext with a success string or
 * an error. Status, current SSID, scan trigger and scan list run on the calling thread. Connect,
 * disconnect, reconnect, turn-off and the saved-network list run on Cordova's thread pool, and
 * most of these sleep while they wait for the radio. A static flag makes a second connect fail
 * while one is running; connect and reconnect clear it before they report back.
 */
package com.velralio.wifi.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class WifiPlugin extends CordovaPlugin {

	private static final boolean DEBUG = false;

	/**
	 * Action names sent from JavaScript. execute compares them with equalsIgnoreCase, so
	 * "WIFI_GETSTATUS" also selects the status handler.
	 */
	private static final String WIFI_GETSTATUS = "wifi_getStatus";
	private static final String WIFI_OPENWIFIMENU = "wifi_openWifiMenu";
	private static final String WIFI_DISCONNECT = "wifi_disconnect";
	private static final String WIFI_RECONNECT = "wifi_reconnect";
	private static final String WIFI_TURNOFF = "wifi_turnoff";
	private static final String WIFI_GETDTAILSTATUS = "wifi_getNetworkId";
	private static final String WIFI_SCANSTART = "wifi_scanstart";
	private static final String WIFI_GETLIST = "wifi_getlist";
	private static final String WIFI_CONNECT = "wifi_connect";
	private static final String WIFI_GETSAVEDAPLISTS = "wifi_getSaveeAPLists";

	/**
	 * Markers that split the single connect argument into SSID, password and security code, in
	 * that order; connectAP takes each field as the text between one marker and the next.
	 */
	private static final String SCHEME_SSID = "SSID://";
	private static final String SCHEME_PASSWORD = "PASSWORD://";
	private static final String SCHEME_SECURITY = "SECURITY://";

	/**
	 * Values of the trailing security code. Any other integer skips all three branches in
	 * connectAP, so only the SSID is set before the config is added or updated.
	 */
	private static final int SECURITY_NONE = 0;
	private static final int SECURITY_WEP = 1;
	private static final int SECURITY_WPA = 2;

	/**
	 * Shared by every plugin instance because it is static. It is set only through
	 * acquireConnectGuard and cleared by direct writes in connectAP and reconnectCamera.
	 */
	private static volatile boolean bProcessConnect = false;

	/**
	 * Check and set happen under the class lock, so two connect requests arriving together cannot
	 * both see false; the loser gets an empty error.
	 */
	private static synchronized boolean acquireConnectGuard() {
		if (bProcessConnect) {
			return false;
		}
		bProcessConnect = true;
		return true;
	}

	/**
	 * The checks are independent ifs, not else-ifs. Each action reaches at most one handler
	 * because the names differ. An unknown action still returns true and never invokes the
	 * callback. A JSONException from a handler that runs on this thread propagates to Cordova.
	 */
	@Override
	public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext)
			throws JSONException {
		if (action.equalsIgnoreCase(WIFI_CONNECT)) {
			connectAP(args, callbackContext);
		}

		if (action.equalsIgnoreCase(WIFI_GETLIST)) {
			getListAP(args, callbackContext);
		}

		if (action.equalsIgnoreCase(WIFI_SCANSTART)) {
			detectAP(args, callbackContext);
		}

		if (action.equalsIgnoreCase(WIFI_GETDTAILSTATUS)) {
			getNetworkId(args, callbackContext);
		}

		if (action.equalsIgnoreCase(WIFI_OPENWIFIMENU)) {
			openWifiMenu(callbackContext);
		}

		if (action.equalsIgnoreCase(WIFI_GETSTATUS)) {
			getStatus(callbackContext);
		}

		if (action.equalsIgnoreCase(WIFI_DISCONNECT)) {
			disconnectCamera(args, callbackContext);
		}

		if (action.equalsIgnoreCase(WIFI_RECONNECT)) {
			reconnectCamera(args, callbackContext);
		}

		if (action.equalsIgnoreCase(WIFI_TURNOFF)) {
			TurnOff(callbackContext);
		}

		if (action.equalsIgnoreCase(WIFI_GETSAVEDAPLISTS)) {
			getSavedAPLists(callbackContext);
		}

		return true;
	}

	private void getNetworkId(JSONArray args, CallbackContext callbackContext) throws JSONException
	{
		// The value is discarded, but getString throws JSONException when the array has no element
		// 0, so this action requires an argument.
		args.getString(0);

		WifiManager wifiManager = (WifiManager) this.cordova.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// The connection info is read before the enabled check, and that check reports an error
		// rather than an empty SSID when the radio is off.
		WifiInfo w_info = wifiManager.getConnectionInfo();

		if(!wifiManager.isWifiEnabled()) {
			callbackContext.error("Not Enable wifi");
			return;
		}
		String ssid = w_info.getSSID();
		ssid = (ssid == null) ? "" : ssid;

		// A negative networkId means the device is not associated with a saved network, so an
		// empty string is returned. The surrounding double quotes Android adds to text SSIDs are
		// stripped.
		if((ssid != null) && (w_info.getNetworkId() >= 0)) {
		    callbackContext.success(ssid.replace("\"",""));
		} else {
		    callbackContext.success("");
		}
	}

	private void detectAP(JSONArray args, final CallbackContext callbackContext) throws JSONException
	{
		// Like getNetworkId, this requires an argument only because getString throws when index 0
		// is missing.
		args.getString(0);

		WifiManager wifiManager = (WifiManager) this.cordova.getActivity().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);

		// Turn wifi on if needed, waiting a short while for it before scanning
		int timeoutCount = 10;
		boolean isWifiOn = false;

		// setWifiEnabled is called only on the first pass, then the loop polls every 10 ms.
		// timeoutCount starting at 10 allows 11 sleeps, about 110 ms, before the scan starts
		// whether or not the radio came up. The callback is never invoked; results are read
		// through getListAP.
		while (!wifiManager.isWifiEnabled()) {
			try {
				if (!isWifiOn) {
					isWifiOn = true;
					wifiManager.setWifiEnabled(isWifiOn);
				}
				Thread.sleep(10);
				if (timeoutCount == 0) {
					break;
				}
				timeoutCount--;
			} catch (InterruptedException e) {
				break;
			}
		}
		wifiManager.startScan();
	}

	private void getListAP(JSONArray args, CallbackContext callbackContext) throws JSONException
	{
		args.getString(0);

		WifiManager wifiManager = (WifiManager) this.cordova.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> r = wifiManager.getScanResults();
		String ret = "";
		for (int i = 0; i < r.size(); i++) {
			// One line per access point: SSID, tab, BSSID, tab, capability string, newline. An
			// empty scan list yields "".
			ret += r.get(i).SSID + '\t' + r.get(i).BSSID + '\t' + r.get(i).capabilities + '\n';
		}
		callbackContext.success(ret);
	}

	private void connectAP(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		// Runs off the WebView thread because the steps below sleep for several seconds in total.
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				if (!acquireConnectGuard()) {
					callbackContext.error("");
				} else {
					String message = "";
					try {
						// If the argument is missing, message stays empty. Every indexOf then
						// returns -1, and the first substring throws, which the catch below turns
						// into an error.
						message = args.getString(0);
					} catch (JSONException e) {
					}

					// message format: "SSID://<ssid>PASSWORD://<password>SECURITY://<security>"
					int ptSsid = message.indexOf(SCHEME_SSID);
					int ptPassword = message.indexOf(SCHEME_PASSWORD);
					int ptSecurity = message.indexOf(SCHEME_SECURITY);
					String ssid;
					String password;
					int security;
					try {
						ssid = message.substring(ptSsid + SCHEME_SSID.length(), ptPassword);
						password = message.substring(ptPassword + SCHEME_PASSWORD.length(), ptSecurity);
						security = Integer.valueOf(message.substring(ptSecurity + SCHEME_SECURITY.length()));
					} catch (RuntimeException e) {
						// Every early exit clears the guard before reporting. Otherwise the flag
						// would stay set and every later connect would fail at
						// acquireConnectGuard.
						bProcessConnect = false;
						callbackContext.error("");
						return;
					}

					// 入力チェック
					if (TextUtils.isEmpty(ssid)) {
						bProcessConnect = false;
						callbackContext.error("");
						return;
					}

					Context context = cordova.getActivity().getApplicationContext();
					WifiManager wifiManager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);

					// Allows up to three enable attempts 5 s apart, about 15 s in all. The loop
					// fails immediately if setWifiEnabled returns false, and also once the count
					// reaches 0 while the radio is still off.
					int wifiWaitCount = 3;
					while (!wifiManager.isWifiEnabled()) {
						if (wifiWaitCount == 0 || !wifiManager.setWifiEnabled(true)) {
							bProcessConnect = false;
							callbackContext.error("");
							return;
						}
						wifiWaitCount--;
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
						}
					}

					boolean isFound = false;
					// Starts a scan, then reads whatever results are available after one second.
					wifiManager.startScan();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}

					List<ScanResult> apList = wifiManager.getScanResults();
					// The visibility check only applies to a non-empty list. A null or empty scan
					// result lets the connect continue, and "NOT_FOUND" is returned only when a
					// non-empty list lacks the SSID.
					if (apList != null && !apList.isEmpty()) {
						for (ScanResult ap : apList) {
							String apSSID = ap.SSID.replace("\"", "");
							if (apSSID.equals(ssid)) {
								isFound = true;
							}
						}
						if (!isFound) {
							bProcessConnect = false;
							callbackContext.error("NOT_FOUND");
							return;
						}
					}

					wifiManager.disconnect(); // 一度切断する。

					// 切断処理のタイムラグを考慮。
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
					}

					WifiConfiguration wifiConfig = null;

					// The loop does not stop at the first match, so the last saved config with the
					// same unquoted SSID is reused. A reused config keeps its existing networkId
					// and is updated rather than added.
					List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();
					if (configList != null && !configList.isEmpty()) {
						for (WifiConfiguration config : configList) {
							String configSSID = config.SSID.replace("\"", "");
							if (configSSID.equals(ssid)) {
								wifiConfig = config;
							}
						}
					}

					if (wifiConfig == null) {
						wifiConfig = new WifiConfiguration();
					}

					// Text SSIDs in a WifiConfiguration are stored inside double quotes, matching
					// the quotes stripped in the comparisons above.
					wifiConfig.SSID = "\"" + ssid + "\"";
					if (security == SECURITY_NONE) {
						wifiConfig.allowedKeyManagement.set(0/* NONE */);
					} else if (security == SECURITY_WEP) {
						// Only lengths 5, 10, 13 and 26 pass. At 10 or 26 characters the key is
						// passed as-is. At 5 or 13 characters it is wrapped in quotes, so "abcde"
						// becomes "\"abcde\"".
						if (password.length() != 5 && password.length() != 13 && password.length() != 10
								&& password.length() != 26) {
							bProcessConnect = false;
							callbackContext.error("");
							return;
						}
						wifiConfig.wepKeys[0] = (password.length() == 10 || password.length() == 26)
								? password : "\"" + password + "\"";
						wifiConfig.wepTxKeyIndex = 0;
						wifiConfig.allowedKeyManagement.set(0/* NONE */);
						wifiConfig.allowedGroupCiphers.set(0/* WifiConfiguration.GroupCipher.WEP40 */);
						wifiConfig.allowedGroupCiphers.set(1/* WifiConfiguration.GroupCipher.WEP104 */);
					} else if (security == SECURITY_WPA) {

					// WPA-PSK accepts a passphrase of 8 to 63 characters or a 64-digit hex key.
					// Anything outside that range is rejected before the config is touched.
					if (password.length() < 8 || password.length() > 64) {
							bProcessConnect = false;
							callbackContext.error("");
							return;
						}

						// A 64-character key is passed unquoted; a passphrase of 8 to 63
						// characters is wrapped in quotes.
						wifiConfig.preSharedKey = (password.length() == 64) ? password : "\"" + password + "\"";
						wifiConfig.hiddenSSID = false;
						wifiConfig.status = WifiConfiguration.Status.ENABLED;
						wifiConfig.allowedGroupCiphers
								.set(2/* WifiConfiguration.GroupCipher.TKIP */);
						wifiConfig.allowedGroupCiphers
								.set(3/* WifiConfiguration.GroupCipher.CCMP */);
						wifiConfig.allowedKeyManagement
								.set(1/* WifiConfiguration.KeyMgmt.WPA_PSK */);
						wifiConfig.allowedPairwiseCiphers
								.set(1/* WifiConfiguration.PairwiseCipher.TKIP */);
						wifiConfig.allowedPairwiseCiphers
								.set(2/* WifiConfiguration.PairwiseCipher.CCMP */);
						wifiConfig.allowedProtocols
								.set(1/* WifiConfiguration.Protocol.RSN */);
						wifiConfig.allowedProtocols
								.set(0/* WifiConfiguration.Protocol.WPA */);
					}

					// A freshly constructed configuration starts with a negative networkId, so
					// this branch separates new entries from reused saved ones. addNetwork's
					// result replaces the id and is tested right after.
					if (wifiConfig.networkId < 0) {
						// アクセスポイントはまだ登録されていない。
						wifiConfig.networkId = wifiManager.addNetwork(wifiConfig);

					} else {
						// アクセスポイントはすでに登録されている。
						wifiManager.updateNetwork(wifiConfig);
					}

					if (wifiConfig.networkId < 0) {
						bProcessConnect = false;
						callbackContext.error("");
					} else {
						wifiManager.enableNetwork(wifiConfig.networkId, true);
						// enableNetwork with true disables every other saved network. The SDK 19
						// and older branches call enableNetwork with false on each other network
						// so they are enabled again, then save. Above SDK 19, only the
						// configuration is saved and the radio is re-enabled.
						if(Build.VERSION.SDK_INT > 19)
						{
							wifiManager.saveConfiguration();
							wifiManager.setWifiEnabled(true);
						}
						else if (Build.VERSION.SDK_INT == 19)
						{
							List<WifiConfiguration> configList1 = wifiManager.getConfiguredNetworks();
							for (WifiConfiguration item : configList1) {
								if (!item.SSID.equals(wifiConfig.SSID)) {
									wifiManager.enableNetwork(item.networkId, false);
								}
							}
							wifiManager.saveConfiguration();
							wifiManager.updateNetwork(wifiConfig);
							wifiManager.setWifiEnabled(true);
						} else {
							wifiManager.updateNetwork(wifiConfig);

							// Checks up to three times, 5 s apart, whether the device is
							// associated with the target SSID. If it never is, the loop ends after
							// about 15 s and the code still falls through to success.
							int timecount = 3;
							while (timecount > 0) {
								try {
									Thread.sleep(5000);
								} catch (InterruptedException e) {
								} catch (Exception e){
								}
								timecount--;

								boolean isWifiOn = false;
								// setWifiEnabled is called once, then the loop spins with no sleep
								// until the radio reports enabled.
								while (!wifiManager.isWifiEnabled()) {
									if (!isWifiOn) {
										isWifiOn = true;
										wifiManager.setWifiEnabled(isWifiOn);
									}
								}
								WifiInfo wi = wifiManager.getConnectionInfo();
								String currentSsid = wi.getSSID();
								if (ssid.equals(currentSsid.replace("\"","")) && wi.getNetworkId() >= 0) {
									break;
								}
							}

							boolean isWifiOn = false;
							while (!wifiManager.isWifiEnabled()) {
								if (!isWifiOn) {
									isWifiOn = true;
									wifiManager.setWifiEnabled(isWifiOn);
								}
							}

							List<WifiConfiguration> configList1 = wifiManager.getConfiguredNetworks();
							for (WifiConfiguration item : configList1) {
								if (!item.SSID.equals(wifiConfig.SSID)) {
									wifiManager.enableNetwork(item.networkId, false);
								}
							}
							wifiManager.saveConfiguration();
						}

						// The guard is cleared before success, so another connect may start as
						// soon as the caller is notified.
						bProcessConnect = false;
						callbackContext.success("");
					}
				}
			}
		});
	}

	private void openWifiMenu(final CallbackContext callbackContext) {
		Context context = cordova.getActivity().getApplicationContext();

		// Opens the system Wi-Fi settings screen and reports success right away, without waiting
		// for the user to return.
		Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
		this.cordova.getActivity().startActivity(intent);
		callbackContext.success();
	}

	private void getStatus(final CallbackContext callbackContext) {
		WifiManager wifiManager = (WifiManager) this.cordova.getActivity().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Always answers through success; the string tells the caller whether the radio is on.
		if(wifiManager.isWifiEnabled()){
			callbackContext.success("WIFI_ENABLE");
		} else {
			callbackContext.success("WIFI_DISABLE");
		}
	}

	private void disconnectCamera(final JSONArray args, final CallbackContext callbackContext) {
		try {
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					WifiManager wifiManager = (WifiManager) cordova.getActivity().getApplicationContext()
							.getSystemService(Context.WIFI_SERVICE);
					String ssid = "";
					try {
						ssid = args.getString(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Disables every saved network whose unquoted SSID equals the argument. If the
					// argument is missing, ssid stays "", so only configs with a null or empty
					// SSID match.
					List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();
					if (configList == null) {
						callbackContext.error("");
						return;
					}
					for (WifiConfiguration item : configList) {
						String tmpssid = item.SSID;
						tmpssid = (tmpssid == null) ? "" : tmpssid;
						if (ssid.equals(tmpssid.replace("\"",""))){
							wifiManager.disableNetwork(item.networkId);
						}
					}

					// The list is fetched again after the disables. Every non-matching network is
					// then enabled without exclusivity and the result saved, so only the named
					// network stays off.
					List<WifiConfiguration> configList1 = wifiManager.getConfiguredNetworks();
					for (WifiConfiguration item : configList1) {
						String tmpssid = item.SSID;
						tmpssid = (tmpssid == null) ? "" : tmpssid;
						if (!ssid.equals(tmpssid.replace("\"",""))){
							wifiManager.enableNetwork(item.networkId, false);
						}
					}
					wifiManager.saveConfiguration();
					callbackContext.success();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void reconnectCamera(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
		try {
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					Context context = cordova.getActivity().getApplicationContext();
					WifiManager wifiManager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);

					// isOnceChange makes setWifiEnabled run only on the first pass; later passes
					// just wait 5 s each, up to three waits.
					boolean isOnceChange = false;
					WifiConfiguration wc = null;

					String ssid = "";
					try
					{
						ssid = args.getString(0);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// This handler never takes the connect guard, yet it clears the flag on each
					// of its reporting paths.
					if (TextUtils.isEmpty(ssid)) {
						bProcessConnect = false;
						callbackContext.error("Invalid wifi-information.");
						return;
					}

					int wifiWaitCount = 3;
					while (!wifiManager.isWifiEnabled()) {
						if (wifiWaitCount == 0 || (!isOnceChange && !wifiManager.setWifiEnabled(true))) {
							bProcessConnect = false;
							callbackContext.error("");
							return;
						}
						isOnceChange = true;
						wifiWaitCount--;
						try {
							Thread.sleep(5000);
						} catch (InterruptedException e) {
						}
					}

					wifiManager.startScan();
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					} catch (Exception e){
					}

					List<ScanResult> r = wifiManager.getScanResults();

					boolean bFind = false;
					for (int i = 0; i < r.size(); i++) {
						String tmpssid = r.get(i).SSID;
						tmpssid = (tmpssid == null) ? "" : tmpssid;

						if (ssid.equals(tmpssid.replace("\"",""))) {
							bFind = true;
						}
					}

					// An SSID absent from the scan is reported through success with a text
					// message, not error, so the caller has to inspect the string.
					if (bFind == false) {
						bProcessConnect = false;
						callbackContext.success("cameraAP is sleeping ");
						return;
					}

					wifiManager.disconnect(); // 一度切断する。

					List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();
					// For each matching saved config, it enables that network exclusively,
					// requests a reconnect and saves. wc ends up holding the last match.
					for (WifiConfiguration item : configList) {
						String tmpssid = item.SSID;
						tmpssid = (tmpssid == null) ? "" : tmpssid;
						if (ssid.equals(tmpssid.replace("\"",""))){
							wc = item;
							wifiManager.enableNetwork(item.networkId, true);
							wifiManager.reconnect();

							wifiManager.saveConfiguration();
						}
					}

					// Below SDK 19, a saved config is required, and the same three-try association
					// poll and re-enable of other networks as in connectAP follows. From SDK 19
					// upward, only the radio is turned on.
					if(Build.VERSION.SDK_INT < 19) {
						if (wc == null) {
							bProcessConnect = false;
							callbackContext.error("");
							return;
						}

						wifiManager.updateNetwork(wc);

						int timecount = 3;
						while (timecount > 0) {
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
							} catch (Exception e){
							}
							timecount--;

							boolean isWifiOn = false;
							while (!wifiManager.isWifiEnabled()) {
								if (!isWifiOn) {
									isWifiOn = true;
									wifiManager.setWifiEnabled(isWifiOn);
								}
							}
							WifiInfo wi = wifiManager.getConnectionInfo();
							String currentSsid = wi.getSSID();
							// getSSID may return null here, so it is replaced with "" before the
							// quote-stripping comparison.
							currentSsid = (currentSsid == null) ? "" : currentSsid;

							if (ssid.equals(currentSsid.replace("\"",""))
									&& wi.getNetworkId() >= 0) {
								break;
							}
						}

						boolean isWifiOn = false;
						while (!wifiManager.isWifiEnabled()) {
							if (!isWifiOn) {
								isWifiOn = true;
								wifiManager.setWifiEnabled(isWifiOn);
							}
						}

						List<WifiConfiguration> configList1 = wifiManager.getConfiguredNetworks();
						for (WifiConfiguration item : configList1) {
							if (!item.SSID.equals(wc.SSID)) {
								wifiManager.enableNetwork(item.networkId, false);
							}
						}
						wifiManager.saveConfiguration();
					} else {
						wifiManager.setWifiEnabled(true);
					}

					bProcessConnect = false;
					callbackContext.success("");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops the current association before switching the radio off, then reports success without
	 * checking either call's result.
	 */
	private void TurnOff(final CallbackContext callbackContext) {
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				WifiManager wifiManager = (WifiManager) cordova.getActivity().getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				wifiManager.disconnect();
				wifiManager.setWifiEnabled(false);
				callbackContext.success("");
			}
		});
	}

	private void getSavedAPLists(final CallbackContext callbackContext) throws JSONException {
		cordova.getThreadPool().execute(new Runnable() {
			public void run() {
				WifiManager wifiManager = (WifiManager) cordova.getActivity().getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);

				String ret = "";

				// With the radio off, the result is "". Otherwise each saved network gives a line
				// of its unquoted SSID followed by a tab and a newline.
				if (wifiManager.isWifiEnabled()) {
					List<WifiConfiguration> wfcl = wifiManager.getConfiguredNetworks();
					for (WifiConfiguration w:wfcl) {
						ret += w.SSID.replace("\"","") + "\t" + "\n";
					}
				}
				callbackContext.success(ret);
			}
		});
	}

}
