package app.ui;

import java.util.TimerTask;

/**
 * Tracker timer job (every 2 s while the tracker runs): each run hands the tracker to a fresh
 * GpsTagTask, which sends the last location to the camera when GEO tagging is on.
 */
public final class LocationTimerTask extends TimerTask {
    public final LocationTracker tracker;

    public LocationTimerTask(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        new GpsTagTask(tracker).run();
    }
}
