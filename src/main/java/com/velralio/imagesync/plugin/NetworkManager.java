/*
 * Tracks the device's connection type for the web layer. On API 21 and later it also binds the app
 * process to a Wi-Fi network once one becomes available. Connectivity broadcasts and the Wi-Fi
 * network callback both feed updateConnectionState, which drops repeats and sends the type to the
 * callback saved by getConnectionInfo and as a "networkconnection" message to the web view.
 * registerNetwork and resetDefaultNetwork add and remove the callback and the process binding.
 */
package com.velralio.imagesync.plugin;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class NetworkManager extends CordovaPlugin {

    private static final String WIFI = "wifi";
    private static final String MOBILE = "mobile";
    private static final String CELLULAR = "cellular";
	private static final String TYPE_NONE = "none";
	private static final String TYPE_ETHERNET = "ethernet";
	private static final String TYPE_WIFI = "wifi";
	private static final String TYPE_CELLULAR = "cellular";
	/**
	 * Set by getConnectionInfo and reused for every later update, because its results are sent
	 * with keep-callback. It stays null until that action is called.
	 */
	private CallbackContext mCallbackContext;
    private ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mNetworkCallback;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * The last reported type and info. They start empty, so the first update always passes the
	 * repeat check, since a type is never empty.
	 */
	private String mLastNetworkType;
	private String mLastNetworkInfo;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        this.mCallbackContext = null;
        this.mConnectivityManager = (ConnectivityManager) cordova.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.mNetworkCallback = null;
		this.mBroadcastReceiver = null;
		this.mLastNetworkType = "";
		this.mLastNetworkInfo = "";

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		if (mBroadcastReceiver == null) {
			mBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
					updateConnectionState(getConnectionType(info), getConnectionInfo(info));
				}
			};
			webView.getContext().registerReceiver(mBroadcastReceiver, intentFilter);
		}

        // The callback is registered here only if Wi-Fi is available at startup; otherwise it
        // waits for an explicit registerNetwork action.
        registerNetwork();
    }

	@Override
	public void onDestroy() {
		if (mBroadcastReceiver != null) {
			try {
				webView.getContext().unregisterReceiver(this.mBroadcastReceiver);
			} catch (Exception e)
			{ }
			finally {
				mBroadcastReceiver = null;
			}
		}
		// Must run before the manager is cleared, because resetDefaultNetwork reads the active
		// network through it.
		resetDefaultNetwork();
        mConnectivityManager = null;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        boolean result = true;

        if (action.equals("getConnectionInfo")) {
            this.mCallbackContext = callbackContext;
            NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
            // Only the type string is returned here and the mLast fields are not updated, so the
            // next event is still compared with the previously reported state.
            PluginResult plugin = new PluginResult(PluginResult.Status.OK, this.getConnectionType(info));
            plugin.setKeepCallback(true);
            callbackContext.sendPluginResult(plugin);

        } else if (action.equals("registerNetwork")) {
            this.registerNetwork();
            callbackContext.success();

        } else if (action.equals("resetDefaultNetwork")) {
            this.resetDefaultNetwork();
            callbackContext.success();

        } else {
            result = false;
        }

        return result;
    }
	
	/**
     * Update the Network Connection State.
     */
    private void updateConnectionState(String type, String info) {
		// Notify only when the type or the connection info has changed.
		if (type.equals(this.mLastNetworkType) && info.equals(this.mLastNetworkInfo)) {
			return;
		}
		
        // Example: after "wifi" with info "onAvailable…", a later "wifi" with the same info is
        // dropped, but a change of info alone is reported.
        if (this.mCallbackContext != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, type);
            result.setKeepCallback(true);
            this.mCallbackContext.sendPluginResult(result);
        }
        this.webView.postMessage("networkconnection", type);

		this.mLastNetworkType = type;
		this.mLastNetworkInfo = info;
    }
	
	/*
     * Get the type of network
     */
    private String getConnectionType(NetworkInfo info) {
		String status = TYPE_NONE;
        if (info != null && info.isConnected()) {
            // The type name is lowercased, so "MOBILE" maps to "cellular" and "WIFI" to "wifi".
            // Any other name, a disconnected network or null stays "none".
            String type = info.getTypeName().toLowerCase(Locale.US);
            if (type.equals("wifi")) {
                status = TYPE_WIFI;
            }
            else if (type.equals("mobile") || type.equals("cellular")) {
                status = TYPE_CELLULAR;
            }
            else if (type.toLowerCase().equals(TYPE_ETHERNET)) {
				status = TYPE_ETHERNET;
			}
        }
        return status;
    }
	
	/*
     * Get the SSID of network
     */
	private String getConnectionInfo(NetworkInfo info) {
		String result = "";
		// An empty string is returned when there is no extra info, so the repeat check never
		// compares against null.
		if (info != null && info.getExtraInfo() != null) {
			result = info.getExtraInfo();
		}
		return result;
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) 
    private void registerNetwork() {
        // The null check on the callback field stops repeated calls from registering a second
        // callback. Registration also needs the legacy Wi-Fi network info to be present and
        // available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                this.mNetworkCallback == null) {
            NetworkInfo info = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.isAvailable()) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                // Only unrestricted Wi-Fi networks match this request, so the callback below fires
                // just for those.
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
                builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                this.mNetworkCallback = new NetworkCallback();
                mConnectivityManager.registerNetworkCallback(builder.build(), this.mNetworkCallback);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void resetDefaultNetwork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API 23 and later undo the per-instance binding, while API 21 and 22 undo the
                // static process default. Each is cleared only if something is bound.
                if (this.mConnectivityManager.getBoundNetworkForProcess() != null) {
                    this.mConnectivityManager.bindProcessToNetwork(null);
                }
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (ConnectivityManager.getProcessDefaultNetwork() != null) {
                    ConnectivityManager.setProcessDefaultNetwork(null);
                }
            }
			
            // Unregistering a callback the manager does not know throws IllegalArgumentException.
            // That exception is ignored so the field is still cleared and a later registerNetwork
            // can register again.
            if (mConnectivityManager != null && this.mNetworkCallback != null)
            {
				try {
					mConnectivityManager.unregisterNetworkCallback(this.mNetworkCallback);
				}
				catch (IllegalArgumentException e){
				}
			}
            this.mNetworkCallback = null;
        }

        // This runs on every API level and re-reads the active network, so the web side learns the
        // real state, for example "cellular" once Wi-Fi is unbound.
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        updateConnectionState(getConnectionType(info), getConnectionInfo(info));
    }
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class NetworkCallback extends ConnectivityManager.NetworkCallback 
	{
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
			
            // Binding sends the process's new network traffic through this Wi-Fi network, even
            // when the system default network is a different one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mConnectivityManager.bindProcessToNetwork(network);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager.setProcessDefaultNetwork(network);
            }
			updateConnectionState(TYPE_WIFI, "onAvailable" + network.toString());
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // The different info prefixes let an availability event and a following capability
            // change on the same network both pass the repeat check. A second identical capability
            // change is dropped.
            updateConnectionState(TYPE_WIFI, "onCapabilitiesChanged:" + network.toString());
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
            // If the active network is still reported as Wi-Fi when this network is lost, "none"
            // is reported; otherwise the actual active network's type and extra info are reported.
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                updateConnectionState(TYPE_NONE, "onLost:" + network.toString());
            }
            else {
                updateConnectionState(getConnectionType(info), getConnectionInfo(info));
            }
        }
    }
}
