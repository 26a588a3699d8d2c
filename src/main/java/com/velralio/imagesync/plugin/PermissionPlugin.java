/*
 * Requests storage or fine-location runtime permissions for the web layer. It reports success only
 * when every permission in the requested group is granted. The latest call's callback is kept in a
 * field and answered either at once or after Cordova delivers the permission dialog result.
 */
package com.velralio.imagesync.plugin;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.PluginResult;
import org.json.JSONException;

public class PermissionPlugin extends CordovaPlugin {

    private static String[] storagePermissions = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static String[] networkPermissions = {
		Manifest.permission.ACCESS_FINE_LOCATION
    };

    private CallbackContext mCallback;

    public PermissionPlugin() {}

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callback) throws JSONException {
        boolean result = true;
        // Each call overwrites this field, so a result that arrives for an earlier request is sent
        // to the newest caller.
        mCallback = callback;

        if (action.equals("requestStoragePermission")) {
            requestPermission(storagePermissions);
        } else if (action.equals("requestNetworkPermission")) {
            requestPermission(networkPermissions);
        } else {
            result = false;
        }

        return result;
    }

    private void requestPermission(String[] permissions) {

        // Before API 23, permissions are granted at install time, so success is sent without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!hasPermissions(permissions)) {
                PermissionHelper.requestPermissions(this, 0, permissions);
            } else {
                mCallback.success();
            }
        } else {
            mCallback.success();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean hasPermissions(String[] permissions) {
        // The loop stops at the first missing permission. For an empty array it never runs and
        // true is returned.
        boolean result = true;
        for (String permission : permissions) {
            result = PermissionHelper.hasPermission(this, permission);
            if (!result) {
                break;
            }
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        // A single denial, for example read granted but write denied, ends with
        // ILLEGAL_ACCESS_EXCEPTION. The request code is not checked.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                mCallback.sendPluginResult(new PluginResult(PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION));
                return;
            }
        }
        mCallback.success();
    }
}
