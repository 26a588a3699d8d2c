/*
 * Runnable that dispatches on type: 0 starts a BackgroundDisconnectTask on a new thread, 1 shows
 * the stop-location notification for the application, and any other value starts the application's
 * backgroundSyncTask.
 */
package app.ui;

import com.weldevex.imagesync.SvApplication;

public final class ApplicationTask implements Runnable {
    public final SvApplication application;

    public final int type;

    public ApplicationTask(SvApplication application, int type) {
        this.type = type;
        this.application = application;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                new Thread(new BackgroundDisconnectTask(this)).start();
                break;
            case 1:
                SvApplication.showStopLocationNotification(application);
                break;
            default:
                application.backgroundSyncTask.start();
        }
    }
}
