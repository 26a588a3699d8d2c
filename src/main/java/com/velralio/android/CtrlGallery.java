/*
 * Asks Android's media scanner, through a broadcast, to index the file at the given path so it
 * shows up in the gallery. The callback succeeds as soon as the broadcast is sent, without waiting
 * for the scan.
 */
package com.velralio.android;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class CtrlGallery extends CordovaPlugin
{
	private static final boolean DEBUG = false;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		
		// The match ignores case, so "changepic" also reaches the handler. Any other action gets
		// an error callback but still returns true, so Cordova never reports it as unknown.
		if (action.equalsIgnoreCase("ChangePic")) {
	            galleryChangePic(args, callbackContext);
		}
		else {
			callbackContext.error("command not found");
	        return true;
		}
		
		return true;
	}


	private void galleryChangePic(JSONArray args, CallbackContext callbackContext) {

	    String resultMessage = "";
        try {
            // The first argument must be a string path; if it is missing, the error callback fires
            // and nothing is broadcast.
            resultMessage = args.getString(0);
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error("invalid file path");
            return;
        }

	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		
		File file = new File(resultMessage);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		cordova.getActivity().sendBroadcast(mediaScanIntent);

		callbackContext.success();
	}
}
