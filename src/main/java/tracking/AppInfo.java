package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the class name of the activity in the foreground; registered by SvApplication, read by
 * the background tasks to decide whether the main screen is showing.
 */
public final class AppInfo implements Application.ActivityLifecycleCallbacks {
    public static String currentActivityName = "";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivityName = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
