package app.ui;

import com.weldevex.imagesync.TitleActivity;

import app.util.BackgroundTask;

/**
 * The title screen's last step, once its permission requests are answered: re-saves the BLE
 * connection history in the layout the app reads (TitleActivity.migrateDeviceHistory) off the
 * main thread, then opens the main screen in place of the title.
 */
public final class LocationTask extends BackgroundTask<Void, Void, Void> {
    public final TitleActivity activity;

    public LocationTask(TitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Void doInBackground(Void... params) {
        TitleActivity.migrateDeviceHistory(activity);
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        activity.startActivity(activity.mainIntent);
        activity.finish();
    }
}
