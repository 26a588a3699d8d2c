/*
 * Sends app events to Firebase: free-text breadcrumbs go to Crashlytics, and SELECT_CONTENT events
 * go to Analytics. Both content methods put the item id and content type into a bundle. They build
 * the item name from androidx.fragment.app.e.v(i) plus an on/off suffix.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Firebase analytics logger.
 */
public abstract class AnalyticsLogger {
    public static void logCrashlyticsMessage(String str) {
        FirebaseCrashlytics.getInstance().log(str);
    }

    /**
     * The suffix is always "(off)" here, whatever the app's state.
     */
    public static void logContentSelectOff(Context context, int i, String contentType, String itemId) {
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        StringBuilder sb = new StringBuilder();
        sb.append(androidx.fragment.app.e.v(i));

        sb.append("(off)");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sb.toString());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        instance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * The suffix is "(on)" when stopFlag.stopped is set, which CameraConnector.connect does after
     * powering the camera on, and "(off)" otherwise; a null stopFlag throws NullPointerException.
     */
    public static void logContentSelect(Context context, String contentType, String itemId, int i, StopFlag stopFlag) {
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        StringBuilder sb = new StringBuilder();
        sb.append(androidx.fragment.app.e.v(i));
        sb.append(stopFlag.stopped ? "(on)" : "(off)");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sb.toString());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        instance.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}
