// Stand-in for Apache Cordova's CordovaActivity (Cordova is not served by Maven Central): the host
// activity of the Cordova plug-ins. See README, "Stand-ins".
package org.apache.cordova;

import android.app.Activity;

public class CordovaActivity extends Activity {
}
