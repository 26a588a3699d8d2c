package androidx.work.impl;

import android.net.ConnectivityManager;
import android.os.Handler;

import com.weldevex.imagesync.ConnectingWifiActivity;

import app.ui.ConnectResult;
import app.ui.WifiNetworkCallback2;

/**
 * Waits off the main thread for the answer to a Wi-Fi network request and hands the outcome to the
 * screen on the main thread. Kind 3: ConnectingWifiActivity.
 */
public final class e implements Runnable {

    /** Longest wait for the network request, in ms. */
    public static final long TIMEOUT = 60000;

    public final Object a;
    public final ConnectivityManager b;
    public final Object c;
    public final Handler d;
    public final int kind;

    public e(Object target, ConnectivityManager manager, Object callback, Handler handler, int kind) {
        this.a = target;
        this.b = manager;
        this.c = callback;
        this.d = handler;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                ConnectingWifiActivity activity = (ConnectingWifiActivity) a;
                long start = System.currentTimeMillis();
                // The callback records SUCCESS or FAILURE in pendingCallback.
                while (activity.pendingCallback == null && System.currentTimeMillis() - start < TIMEOUT) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ignored) {
                        break;
                    }
                }
                if (activity.pendingCallback == ConnectResult.SUCCESS) {
                    // The phone is on the camera's network: connect the camera without joining again.
                    d.post(() -> activity.connectToNetwork(true));
                } else {
                    b.unregisterNetworkCallback((WifiNetworkCallback2) c);
                    d.post(activity::onHide);
                }
                break;
            }
            default:
                break;
        }
    }
}
