// Stand-in for Apache Cordova's CordovaWebView (Cordova is not served by Maven Central): the page
// side of the host, which receives the plug-ins' results and messages. See README, "Stand-ins".
package org.apache.cordova;

import android.content.Context;

public interface CordovaWebView {
    Context getContext();

    /** A message to the page, e.g. ("networkconnection", "wifi"). */
    void postMessage(String id, Object data);

    /** A plug-in's answer to the call that the page made under callbackId. */
    void sendPluginResult(PluginResult result, String callbackId);
}
