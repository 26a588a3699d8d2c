package app.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import app.ui.CameraSettingAccess;
import app.ui.LocaleBaseActivity;

public final class TaskScheduler {

    public Context context;
    public boolean autoStart;
    public String ssid;
    public String password;

    public boolean supportNfc;
    /**
     * Holds one Timer per startTask call so that cancelAll can stop all of them.
     */
    public ArrayList timers;

    public TaskScheduler(LocaleBaseActivity localeBaseActivity, boolean flag) {
        timers = new ArrayList();
        context = localeBaseActivity;
        supportNfc = flag;
    }

    /**
     * Leaves timers null, so calling cancelAll or startTask on this instance throws
     * NullPointerException.
     */
    public TaskScheduler() {
    }

    /**
     * Cancels every timer started so far and empties the list. The scheduler can be reused
     * afterwards.
     */
    public final void cancelAll() {
        ArrayList timers = this.timers;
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
        timers.add(timer);
        supportNfc = this.supportNfc;
        Context context = this.context;
        // The setting type selects the task. Types 1 to 3 map to CameraConnectTask modes 0, 2 and
        // 1.
        switch (CameraSettingAccess.getSettingType(i)) {
            case 0:
                timerTask
                        = new WifiCheckTask(this.context, this.ssid, supportNfc, this.autoStart);
                break;

            case 1:
                timerTask = new CameraConnectTask(this.context, 0, supportNfc);
                break;

            case 2:
                timerTask = new CameraConnectTask(context, 2, supportNfc);
                break;

            case 3:
                timerTask = new CameraConnectTask(context, 1, supportNfc);
                break;

            case 4:
                Context context1 = this.context;
                boolean supportNfc2 = this.supportNfc;
                boolean autoStart = this.autoStart;
                String ssid = this.ssid;
                String password = this.password;
                timerTask = new WifiApConnectTask(context1, supportNfc2, autoStart, ssid, password);
                break;

            default:
                timerTask = null;
                break;
        }

        // Runs immediately, then every 1000 ms until the task cancels itself. A null task from an
        // unknown type makes schedule throw NullPointerException.
        timer.schedule(timerTask, 0, 1000);
    }
}
