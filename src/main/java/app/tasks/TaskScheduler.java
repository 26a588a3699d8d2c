/*
 * Starts connection-related polling tasks and keeps every Timer it creates so that all of them can
 * be cancelled together. startTask maps a setting type from CameraSettingAccess to a
 * WifiCheckTask, a CameraConnectTask mode or a WifiApConnectTask. It reads this object's fields at
 * call time, so they must be set beforehand. Each task runs at once and then every 1000 ms.
 */
package app.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import app.ui.CameraSettingAccess;
import app.ui.LocaleBaseActivity;

public final class TaskScheduler {

    public Context activity;
    public boolean supportNfcModel;
    /**
     * Passed as the ssid argument to both WifiCheckTask and WifiApConnectTask.
     */
    public String supportBleModel;
    /**
     * Passed as the password argument to WifiApConnectTask.
     */
    public String requestPermissionActivityName;

    public boolean moveFromShootingIcon;
    /**
     * Holds Timer objects, one per startTask call, until cancelAll clears the list.
     */
    public ArrayList tasks;

    public TaskScheduler(LocaleBaseActivity localeBaseActivity, boolean flag) {
        tasks = new ArrayList();
        activity = localeBaseActivity;
        moveFromShootingIcon = flag;
    }

    /**
     * Leaves tasks null, so calling cancelAll or startTask on this instance throws
     * NullPointerException unless the caller sets the fields.
     */
    public TaskScheduler() {
    }

    /**
     * Cancels every timer, skipping null entries, then empties the list; a timer started later is
     * tracked afresh.
     */
    public final void cancelAll() {
        ArrayList timers = this.tasks;
        Iterator iterator = timers.iterator();
        while (iterator.hasNext()) {
            Timer timer = (Timer) iterator.next();
            if (timer != null) {
                timer.cancel();
            }
        }
        timers.clear();
    }

    public final void startTask(int i) {

        TimerTask timerTask;
        boolean supportNfc;

        Timer timer = new Timer();
        // The timer is recorded before the task is chosen, so cancelAll reaches it in every case.
        tasks.add(timer);
        supportNfc = this.moveFromShootingIcon;
        Context context = this.activity;
        // Setting type 1 gives mode 0 (wait for NFC), type 2 gives mode 2 (wait for Wi-Fi loss)
        // and type 3 gives mode 1 (wait for Wi-Fi loss or no usable NFC).
        switch (CameraSettingAccess.getSettingType(i)) {
            case 0:
                timerTask
                        = new WifiCheckTask(this.activity, this.supportBleModel, supportNfc, this.supportNfcModel);
                break;

            case 1:
                timerTask = new CameraConnectTask(this.activity, 0, supportNfc);
                break;

            case 2:
                timerTask = new CameraConnectTask(context, 2, supportNfc);
                break;

            case 3:
                timerTask = new CameraConnectTask(context, 1, supportNfc);
                break;

            case 4:
                Context context1 = this.activity;
                boolean supportNfc2 = this.moveFromShootingIcon;
                boolean autoStart = this.supportNfcModel;
                String ssid = this.supportBleModel;
                String password = this.requestPermissionActivityName;
                timerTask = new WifiApConnectTask(context1, supportNfc2, autoStart, ssid, password);
                break;

            default:
                timerTask = null;
                break;
        }

        // First run has no delay, then fixed-delay repeats every 1000 ms until the task or timer
        // is cancelled.
        timer.schedule(timerTask, 0, 1000);
    }
}
