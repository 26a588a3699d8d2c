/*
 * Relays Wi-Fi connect and disconnect events from connectivity broadcasts to a single Observer,
 * but only while a static switch is on. The switch is shared by every instance and starts off, so
 * nothing is relayed until setWifiEnable(true) is called.
 */
package com.weldevex.imagesync.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weldevex.imagesync.eventlistener.LifecycleListener;

public class ConnectionReceiver extends BroadcastReceiver {
    public ConnectionReceiver(Observer observer) {
        mObserver = observer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // While the flag is off every broadcast is dropped; otherwise only CONNECTIVITY_ACTION is
        // handled.
        if (mWifiEnable && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Broadcasts without network info and changes on non-Wi-Fi networks, such as mobile
            // data, are ignored.
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                LogUtil.write("ConnectionReceiver.onReceive() - " + LifecycleListener.getCurrentActivityName() + " callback: " + (networkInfo.isConnected() ? "connected " : "disconnected "));
                if (networkInfo.isConnected()) {
                    mObserver.onConnect();
                } else {
                    mObserver.onDisconnect();
                }
            }
        }
    }

    /**
     * Static, so this turns relaying on or off for all receivers at once.
     */
    public static void setWifiEnable(boolean enable) {
        mWifiEnable = enable;
    }

    /**
     * 接続状態変化を通知するための interface。
     */
    public interface Observer {
        /**
         * Wi-Fi が有効になった際にコールされる。
         */
        void onConnect();

        /**
         * Wi-Fi が無効になった際にコールされる。
         */
        void onDisconnect();
    }

    private Observer mObserver;
    private static boolean mWifiEnable;
}
