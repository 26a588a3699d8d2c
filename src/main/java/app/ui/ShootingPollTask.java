/*
 * Timer task that, on each run, posts helper action 12 to a main-looper Handler, so that the work
 * runs on the UI thread and not on the Timer thread.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.weldevex.imagesync.ShootingActivity;

import java.util.TimerTask;

public final class ShootingPollTask extends TimerTask {
    public final ShootingActivity activity;
    public final Handler handler;
    public int tick = 0;

    public ShootingPollTask(ShootingActivity activity) {
        super();
        this.activity = activity;
        Handler handler = new Handler(Looper.getMainLooper());
        this.handler = handler;
    }

    @Override
    public final void run() {
        androidx.constraintlayout.helper.widget.a_2 a2 = new androidx.constraintlayout.helper.widget.a_2(this, 12);
        handler.post(a2);
    }
}
