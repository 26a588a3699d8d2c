/*
 * Reports through a future whether the process could be bound to a requested network: true after
 * binding, and false if the network is unavailable or lost.
 */
package app.util;

import android.net.ConnectivityManager;
import android.net.Network;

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
        // Only the first completion counts, so a later onLost after a successful bind leaves the
        // future true; a bind failure completes it exceptionally instead.
        try {
            manager.bindProcessToNetwork(network);
            future.complete(Boolean.TRUE);
        } catch (Exception e) {
            future.completeExceptionally(e);
        }
    }

    @Override
    public final void onUnavailable() {
        future.complete(Boolean.FALSE);
    }

    @Override
    public final void onLost(Network network) {
        future.complete(Boolean.FALSE);
    }
}
