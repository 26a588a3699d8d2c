// Stand-in for Apache Cordova's PluginResult (Cordova is not served by Maven Central): a status and
// an optional message for the page. See README, "Stand-ins".
package org.apache.cordova;

import org.json.JSONObject;

public class PluginResult {
    public enum Status { OK, ILLEGAL_ACCESS_EXCEPTION, ERROR }

    private final Status status;
    private final Object message;
    private boolean keepCallback;

    public PluginResult(Status status) {
        this(status, (Object) null);
    }

    public PluginResult(Status status, String message) {
        this(status, (Object) message);
    }

    public PluginResult(Status status, JSONObject message) {
        this(status, (Object) message);
    }

    private PluginResult(Status status, Object message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    /** The String or JSONObject given, or null. */
    public Object getMessage() {
        return message;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }
}
