package app.ui;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiNetworkSpecifier;

/**
 * Calls that exist from API 29 only, kept apart so that older devices never load them: a Wi-Fi
 * network specifier builder and a foreground start with a service type.
 */
public final class WifiSpecifierFactory {

    private WifiSpecifierFactory() {
    }

    public static WifiNetworkSpecifier.Builder newBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }

    public static WifiNetworkSpecifier.Builder newSpecifierBuilder() {
        return newBuilder();
    }

    public static WifiNetworkSpecifier.Builder builder() {
        return newBuilder();
    }

    /** Starts the location service in the foreground with ID 1, as the pre-29 path does. */
    public static void startForegroundWithType(Service service, Notification notification) {
        service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
