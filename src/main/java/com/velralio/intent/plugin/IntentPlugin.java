package com.velralio.intent.plugin;

import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class IntentPlugin extends CordovaPlugin {
    private static final String ACTION_START_ACTIVITY = "startActivity";

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Set to true only once an activity has been launched, so an empty path or no matching app
        // returns false and never calls the callback.
        boolean isCommandExecuted = false;
        if (action.equals(ACTION_START_ACTIVITY)) {
            final String path = args.getString(0);
            if (path != null && path.length() != 0) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // NOTE:
                //  Regardless of the content of the retrieved file, it uses "video/*".
                intent.setDataAndType(Uri.parse(path), "video/*");
                // resolveActivity returns null when no installed app handles this intent, and
                // startActivity would then throw.
                if (intent.resolveActivity(cordova.getActivity().getPackageManager()) != null) {
                    ((CordovaActivity) cordova.getActivity()).startActivity(intent);
                    callbackContext.success();
                    isCommandExecuted = true;
                }
            }
        }
        return isCommandExecuted;
    }
}
