/*
 * Runnable whose mode picks one static call: mode 0 does nothing, mode 1 calls
 * AlarmManagerSchedulerBroadcastReceiver.a, and any other mode calls CrashlyticsWorker.c.
 */
package ui.listeners;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

public final class WorkerTask implements Runnable {
    public final int mode;

    public WorkerTask(int mode) {
        this.mode = mode;
    }
    private final void initialize() {}
    /**
     * mode is final, so every run of one instance repeats the same call.
     */
    @Override public final void run() {
        switch (mode) {
            case 0:
                break;
            case 1:
                AlarmManagerSchedulerBroadcastReceiver.a();
                break;
            default:
                CrashlyticsWorker.c();
                break;
        }
    }
}
