/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics is not served by Maven
 * Central): the members the app calls. It logs what it is given to java.util.logging and keeps
 * the collection switch and the events logged while it is on, so that a run or a test can see them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public final class FirebaseAnalytics {
    private static final Logger LOG = Logger.getLogger("FirebaseAnalytics");
    private static FirebaseAnalytics instance;

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    public static final class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String CONTENT_TYPE = "content_type";
    }

    private boolean collectionEnabled = false;
    public final List<String> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
        LOG.info("analytics collection " + (enabled ? "enabled" : "disabled"));
    }

    public boolean isAnalyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public void resetAnalyticsData() {
        events.clear();
        LOG.info("analytics data reset");
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) return;
        String event = name + " " + params;
        events.add(event);
        LOG.info("event " + event);
    }
}
