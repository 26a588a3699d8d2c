/*
 * Reacts to the outcome of a Wi-Fi network request made for SelectBleDeviceActivity. When the
 * network becomes available, it binds the whole process to it and records success. If the activity
 * is still connecting, it also starts a WlanConnectTask with the stored SSID, password and
 * channel. If the request fails, it records failure.
 */
package app.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.weldevex.imagesync.SelectBleDeviceActivity;
import com.weldevex.imagesync.SvApplication;

public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback
{
    public final SelectBleDeviceActivity activity;
    public final ConnectivityManager connectivityManager;
    public final String ssid;
    public final String password;
    public final String channel;
    public final PanelCallbacks listener;

    public WifiNetworkCallback(final SelectBleDeviceActivity activity, final ConnectivityManager manager, final String ssid, final String password, final String channel, final PanelCallbacks listener)
    {
        this.activity = activity;
        this.connectivityManager = manager;
        this.ssid = ssid;
        this.password = password;
        this.channel = channel;
        this.listener = listener;
    }

    @Override
    public void onAvailable(final Network network)
    {
        super.onAvailable(network);

        // プロセスを指定通信ネットワークに接続する
        connectivityManager.bindProcessToNetwork(network);

        activity.connectionRequest = ConnectResult.SUCCESS;
        // When the connecting flag is false, only the result is recorded and no connection task
        // starts.
        if (activity.connecting) {
            SvApplication application = (SvApplication) activity.getApplication();
            activity.wifiConnectTask = new WlanConnectTask(application, ssid, password, channel,true, listener);
            // The task is stored in activity.wifiConnectTask before it runs, with the application
            // context as its only parameter.
            activity.wifiConnectTask.execute(new Context[]{activity.getApplication()});
        }
    }

    @Override
    public void onUnavailable()
    {
        super.onUnavailable();
        activity.connectionRequest = ConnectResult.FAILURE;
    }
}
