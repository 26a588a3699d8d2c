package app.util;

import android.net.ConnectivityManager;
import android.net.Network;

import com.google.firebase.c_2;

import java.util.concurrent.CompletableFuture;

/**
 * Network callback for bind wifi.
 */
public final class WifiBindCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager manager;
    public final CompletableFuture future;

    public WifiBindCallback(ConnectivityManager manager, CompletableFuture future) {
        super();
        this.manager = manager;
        this.future = future;
    }

    @Override
    public final void onAvailable(Network network) {
        try {
            manager.bindProcessToNetwork(network);
            c_2.o(future);
        } catch (Exception e) {
            c_2.k(future, e);
        }
    }

    @Override
    public final void onUnavailable() {
        c_2.i(future);
    }

    @Override
    public final void onLost(Network network) {
        c_2.i(future);
    }
}
