// Stand-in for Apache Cordova's CordovaPlugin (Cordova is not served by Maven Central): the base class
// of the app's Cordova plug-ins, with only the members they use. See README, "Stand-ins".
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaWebView webView;
    public CordovaInterface cordova;

    /** Called by the host once, before any action, with the activity side and the web side. */
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /** The form the host calls: the arguments as the page sent them, a JSON array in text. */
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        return execute(action, new JSONArray(rawArgs), callbackContext);
    }

    /** False tells the host that the action is not known. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public void onDestroy() {
    }

    /** The answer to PermissionHelper.requestPermissions, handed on by the host. */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
    }
}
