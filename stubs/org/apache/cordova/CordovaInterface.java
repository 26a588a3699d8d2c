// Stand-in for Apache Cordova's CordovaInterface (Cordova is not served by Maven Central): what a
// plug-in sees of the host activity. See README, "Stand-ins".
package org.apache.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    Activity getActivity();

    /** Threads for work that must not run on the host's thread. */
    ExecutorService getThreadPool();

    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    boolean hasPermission(String permission);
}
