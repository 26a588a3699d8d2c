package app.ui;

import android.app.Notification;

/**
 * Sets the foreground service behavior of a notification builder.
 */
public abstract class ForegroundServiceHelper {
    public static void applyForegroundBehavior(Notification.Builder builder) {
        // Value 1 asks the system to show the foreground service notification immediately.
        builder.setForegroundServiceBehavior(1);
    }
}
