/*
 * Resolves a future to whether the network the system reports carries the expected SSID.
 */
package app.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;

import java.util.concurrent.CompletableFuture;

/**
 * Network callback for SSID.
 */
public final class WifiSsidCallback extends ConnectivityManager.NetworkCallback {
    public final CompletableFuture future;
    public final String expectedSsid;

    public WifiSsidCallback(CompletableFuture future, String ssid) {
        // The flag asks the platform to include location-sensitive details such as the SSID in the
        // capabilities passed to onCapabilitiesChanged.
        super(ConnectivityManager.NetworkCallback.FLAG_INCLUDE_LOCATION_INFO);
        this.future = future;
        this.expectedSsid = ssid;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        WifiInfo wifiInfo = (WifiInfo) networkCapabilities.getTransportInfo();
        String ssid = null;
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
        }

        // The first capabilities update decides the result; missing Wi-Fi info or a missing SSID
        // gives false.
        if (ssid == null) {
            if (!future.isDone()) {
                future.complete(Boolean.FALSE);
            }
        } else {
            // The SSID arrives wrapped in quotes, so they are stripped before the exact,
            // case-sensitive comparison; for example, a quoted Cam becomes Cam and matches only an
            // expected Cam.
            String ssid2 = ssid.replace("\"", "");
            if (!future.isDone()) {
                future.complete(expectedSsid.equals(ssid2));
            }
        }
    }

    @Override
    public final void onUnavailable() {
        if (!future.isDone()) {
            future.complete(Boolean.FALSE);
        }
    }

    @Override
    public final void onLost(Network network) {
        if (!future.isDone()) {
            future.complete(Boolean.FALSE);
        }
    }
}
