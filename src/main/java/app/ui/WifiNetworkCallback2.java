/*
 * Receives the outcome of a Wi-Fi network request and reports it to whoever started it. Kind 0
 * writes a ConnectResult into a ConnectingWifiActivity's pendingCallback, and other kinds write it
 * into a ConnectBleTask's connectionState. owner is cast by kind, so passing the wrong type throws
 * ClassCastException on the first callback.
 */
package app.ui;

import android.net.ConnectivityManager;
import android.net.Network;

import androidx.annotation.NonNull;

import com.weldevex.imagesync.ConnectingWifiActivity;
import app.util.ConnectBleTask;

public final class WifiNetworkCallback2 extends ConnectivityManager.NetworkCallback {

    public final int kind;
    public final Object owner;

    public final ConnectivityManager connectivityManager;

    public WifiNetworkCallback2(Object owner, ConnectivityManager connectivityManager, int kind) {
        super();

        this.kind = kind;
        this.owner = owner;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public void onAvailable(@NonNull Network network) {
        switch (this.kind) {
            case 0 -> {
                super.onAvailable(network);

                // Binding makes this network the process default, so later sockets and requests go
                // over it rather than the system default network.
                connectivityManager.bindProcessToNetwork(network);

                final var connectingWifi = (ConnectingWifiActivity) this.owner;

                // Only recorded here; the activity's waiting thread goes on with the camera.
                connectingWifi.pendingCallback = ConnectResult.SUCCESS;
            }
            default -> {
                super.onAvailable(network);

                connectivityManager.bindProcessToNetwork(network);

                ((ConnectBleTask) this.owner).connectionState = ConnectResult.SUCCESS;
            }
        }
    }

    @Override
    public void onLost(@NonNull Network network) {
        switch (this.kind) {
            case 0 -> {
                super.onLost(network);

                // Only kind 0 unregisters itself when the network is lost; other kinds stay
                // registered and record nothing.
                connectivityManager.unregisterNetworkCallback(this);
            }
            default -> super.onLost(network);
        }
    }

    @Override
    public void onUnavailable() {
        switch (this.kind) {
            case 0 -> {
                super.onUnavailable();

                final var connectingWifi = (ConnectingWifiActivity) this.owner;
                // A request that times out or cannot be met ends here and is marked FAILURE.
                connectingWifi.pendingCallback = ConnectResult.FAILURE;
            }
            default -> {
                super.onUnavailable();
                ((ConnectBleTask) this.owner).connectionState = ConnectResult.FAILURE;
            }
        }
    }
}
