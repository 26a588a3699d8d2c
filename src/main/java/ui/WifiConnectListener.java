package ui;

/**
 * The screen that a Wi-Fi hand-over (app.ui.WifiNetworkCallback, app.ui.WlanConnectTask) belongs to.
 */
public interface WifiConnectListener {
}
