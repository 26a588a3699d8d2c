/*
 * A network callback whose behaviour is chosen by kind: kind 0 expects an ImageRepository target,
 * and any other kind expects a ConnectivityManager.
 */
package app.util;

import android.net.ConnectivityManager;
import android.net.Network;

import app.db.ImageRepository;

public final class NetworkCallbackAdapter extends ConnectivityManager.NetworkCallback {
    /**
     * Any value other than 0 selects the binding behaviour; a target of the wrong type for its
     * kind fails with ClassCastException on the first callback.
     */
    public final int kind;
    public final Object target;

    public NetworkCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (kind) {
            case 0: {
                ConnectivityManager connectivityManager = (ConnectivityManager) ((ImageRepository) target).connectivityManager;
                // the capabilities are only queried here
                connectivityManager.getNetworkCapabilities(network);
                break;
            }
            default: {
                // Routes all process traffic through the newly available network.
                super.onAvailable(network);
                ((ConnectivityManager) target).bindProcessToNetwork(network);
                break;
            }
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (kind) {
            case 0: {
                // nothing to do
                break;
            }
            default: {
                // On loss the process binding is cleared and the callback unregisters itself, so a
                // lost network ends this registration.
                super.onLost(network);
                ConnectivityManager connectivityManager = (ConnectivityManager) target;
                connectivityManager.bindProcessToNetwork(null);
                connectivityManager.unregisterNetworkCallback(this);
                break;
            }
        }
    }
}
