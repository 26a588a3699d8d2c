// Stand-in for Apache Cordova's PermissionHelper (Cordova is not served by Maven Central): a plug-in's
// runtime-permission calls, done through the host. See README, "Stand-ins".
package org.apache.cordova;

public class PermissionHelper {
    /** The answer comes to plugin.onRequestPermissionResult. */
    public static void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        plugin.cordova.requestPermissions(plugin, requestCode, permissions);
    }

    public static boolean hasPermission(CordovaPlugin plugin, String permission) {
        return plugin.cordova.hasPermission(permission);
    }
}
