/*
 * Location callback that stores the newest fix in the LocationTracker whenever it differs from the
 * stored one, and marks the tracker running.
 */
package app.ui;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import app.util.PerformanceLog;

/**
 * Stores the latest location whenever it changes.
 */
public final class LocationUpdateCallback extends LocationCallback {
    public final LocationTracker owner;

   public LocationUpdateCallback(LocationTracker locationTracker) {
       this.owner = locationTracker;
   }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        if (locationResult == null) {
            int i = PerformanceLog.ZERO;
            return;
        }
        Location location = this.owner.lastLocation;
        // distanceTo > 0 skips a fix at exactly the same spot; the first fix is always stored,
        // since nothing is stored before it.
        if (location == null || location.distanceTo(locationResult.getLastLocation()) > 0.0f) {
            this.owner.lastLocation = locationResult.getLastLocation();
            // Only flips running from false to true; this callback never clears it.
            if (!this.owner.running) {
                this.owner.running = true;
            }
        }
    }
}
