/*
 * Timer task that watches the fine location permission of a LocationUpdateService. It cancels the
 * notification with id 1 whenever the permission state differs from the one last stored on the
 * service, which shares that state and the foregroundActive flag with this task.
 */
package app.ui;

import android.app.NotificationManager;

import androidx.core.content.ContextCompat;

import com.weldevex.imagesync.LocationUpdateService;

import java.util.TimerTask;

/**
 * Cancels the service notification when the fine location permission changes.
 */
public final class LocationPermissionTask extends TimerTask {
    public final LocationUpdateService serviceContext;
    public final LocationUpdateService serviceContext2;
    public final NotificationManager notifications;

   public LocationPermissionTask(LocationUpdateService locationUpdateService, NotificationManager notificationManager, LocationUpdateService locationUpdateService2) {
       this.serviceContext = locationUpdateService;
       this.notifications = notificationManager;
       this.serviceContext2 = locationUpdateService2;
   }

   @Override
    public final void run() {
        LocationUpdateService service = this.serviceContext;
        // the first run only arms the check
        if (service.foregroundActive) {
            LocationUpdateService context = this.serviceContext2;
            // Compares the current grant result with the stored one; on a change it cancels the
            // notification and stores the new value, so each change cancels it once.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != service.locationPermission) {
                this.notifications.cancel(1);
                service.locationPermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
            }
        }
        // Set on every run; the check above is skipped only while this flag is false.
        service.foregroundActive = true;
    }
}
