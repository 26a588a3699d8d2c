/*
 * Sends connection-choice events to Firebase Analytics and turns analytics collection on or off.
 * selectConnectEvent packs an id, a content type and a connection label with the power flag into
 * one SELECT_CONTENT event.
 */
package com.weldevex.imagesync.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseUtil {
    public enum ConnectType {
        WIFI("wifi"),
        BLE("ble"),
        BT2WIFI("bt2wifi"),
        NFC2WIFI("nfc2wifi");

        /**
         * Lowercase text that starts ITEM_NAME in each logged event.
         */
        private final String _label;

        private ConnectType(String label){
            _label = label;
        }
    }

    public static void selectConnectEvent(Context context, String contentType, String id, ConnectType connectType){
        // Uses a newly built CameraActionHolder, so the on/off suffix follows the setPowerOn value
        // of a fresh holder.
        selectConnectEvent(context, contentType, id, connectType,  new CameraActionHolder());
    }

    public static void selectConnectEvent(Context context, String contentType, String id, ConnectType connectType,
                                          CameraActionHolder holder){

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        // ITEM_NAME joins the label and the power flag, e.g. BLE with setPowerOn true gives
        // "ble(on)".
        params.putString(FirebaseAnalytics.Param.ITEM_NAME,
                connectType._label + (holder.setPowerOn ? "(on)" : "(off)"));
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }
    public static void setAnalyticsCollectionEnabled(Context context, boolean enabled) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Disabling first clears stored analytics data and then stops collection; enabling only
        // turns collection back on.
        if (!enabled) {
            firebaseAnalytics.resetAnalyticsData();
        }
        firebaseAnalytics.setAnalyticsCollectionEnabled(enabled);
    }
}
