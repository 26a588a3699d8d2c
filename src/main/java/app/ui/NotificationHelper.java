/*
 * Static helpers for one notification channel and its builders. createChannel and
 * createNotificationBuilder both use the channel id "default", so builders made here post to that
 * channel once it is registered with NotificationManager.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.weldevex.imagesync.SvApplication;

public abstract class NotificationHelper {

    public static NotificationChannel createChannel(String name) {
        // The channel uses default importance, and name is the label the user sees.
        return new NotificationChannel("default", name,
                NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void disableSound(NotificationChannel channel) {
        // Passing null for both the sound URI and the audio attributes leaves the channel silent.
        channel.setSound(null, null);
    }

    public static void setSilent(NotificationChannel channel) {
        channel.setDescription("Silent Notification");
    }

    public static Notification.Builder createNotificationBuilder(Context context) {
        return new Notification.Builder(context, "default");
    }

    public static void startForeground(SvApplication application, Intent intent) {
        // The service started this way must call startForeground soon after starting, or the
        // system stops it.
        application.startForegroundService(intent);
    }
}
