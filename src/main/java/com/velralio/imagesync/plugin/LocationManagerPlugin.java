/*
 * Handles two actions from the web layer: it reports whether location services are on, as the
 * string "true" or "false", and it opens the system location settings screen.
 */
package com.velralio.imagesync.plugin;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class LocationManagerPlugin extends CordovaPlugin {

    public LocationManagerPlugin() {
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callback) throws JSONException {

        if (action.equals("checkAvailabileLocationInfo")) {
            // Below API 23 the check is skipped and "true" is returned. From API 23 on, the secure
            // LOCATION_MODE setting decides, and only LOCATION_MODE_OFF gives "false".
            if (Build.VERSION.SDK_INT >= 23) {
                LocationManager manager = (LocationManager) this.cordova.getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (manager == null) {
                    callback.success("true");
                }
                try {
                    int state = Settings.Secure.getInt(this.cordova.getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
                    if (state == Settings.Secure.LOCATION_MODE_OFF) {
                        callback.success("false");
                    } else {
                        callback.success("true");
                    }
                } catch (Settings.SettingNotFoundException e) {
                }
            } else {
                callback.success("true");
            }
            return true;
        } else if(action.equals("showLocationSetting")) {
			// The settings screen is started without asking for a result, so this action tells the
			// web side nothing about what the user chose.
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			this.cordova.getActivity().startActivity(intent);
			return true;
		}

        return false;
    }
}
