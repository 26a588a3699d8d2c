/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics is not served by
 * Maven Central): the members the app calls. Messages and recorded exceptions go to
 * java.util.logging.
 */
package com.google.firebase.crashlytics;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class FirebaseCrashlytics {
    private static final Logger LOG = Logger.getLogger("FirebaseCrashlytics");
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        LOG.info(message);
    }

    public void recordException(Throwable throwable) {
        LOG.log(Level.WARNING, "recorded exception", throwable);
    }
}
