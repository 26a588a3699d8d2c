package com.weldevex.imagesync;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.appcompat.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.startup.InitializationProvider;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README: "Start the program"), outside the test run: launches the manifest's
 * launcher activity under Robolectric as Android would, lets time pass, follows the activities it
 * starts and prints each screen it reaches (activity and visible texts).
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // as Android does before the first activity: the manifest's startup provider (WorkManager)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.weldevex.imagesync.androidx-startup");
        // the camera, as the stand-in on loopback (the SDK's camera address points at it)
        System.out.println("[start] camera stand-in at " + camera.TestCamera.start().getHost());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        int seconds = Integer.getInteger("start.seconds", 10);
        for (int screen = 0; intent != null && screen < 8; screen++) {
            if (intent.getComponent() == null) {
                System.out.println("[start] asks Android for " + intent.getAction());
                return;
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("[start] " + intent.getComponent().getClassName() + " is not built yet");
                return;
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            Intent next = waitForNext(c.get(), seconds);
            print(c.get());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                List<String> texts = new ArrayList<>();
                collect(dialog.getWindow().getDecorView(), texts);
                for (String t : texts) System.out.println("[start]   dialog: " + t);
                // -Dstart.allow=true: the user closes the explanation and allows what the app asks
                if (next == null && Boolean.getBoolean("start.allow")) {
                    System.out.println("[start] allow");
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
                    if (request != null) {
                        shadowOf(c.get().getApplication()).grantPermissions(request.requestedPermissions);
                        int[] granted = new int[request.requestedPermissions.length];
                        c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                    }
                    next = waitForNext(c.get(), seconds);
                }
            }
            // -Dstart.click=btn_agree,...: the user taps the first of these buttons the screen shows
            for (String name : System.getProperty("start.click", "").split(",")) {
                int id = c.get().getResources().getIdentifier(name, "id", c.get().getPackageName());
                View button = id == 0 ? null : c.get().findViewById(id);
                if (next == null && button != null && button.isShown()) {
                    System.out.println("[start] tap " + name);
                    button.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    next = shadowOf(c.get()).getNextStartedActivity();
                    break;
                }
            }
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            intent = next;
        }
    }

    /** Lets time pass on the main looper, and the app's background thread run, until an activity starts. */
    private static Intent waitForNext(Activity a, int seconds) throws InterruptedException {
        Intent next = null;
        for (int s = 0; s < seconds * 10 && next == null && !a.isFinishing(); s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(a).getNextStartedActivity();
            // a permission request is Android's own dialog, answered with -Dstart.allow
            if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) next = null;
            Thread.sleep(10);
        }
        return next;
    }

    private static void print(Activity a) {
        List<String> texts = new ArrayList<>();
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("[start] screen: " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : ""));
        for (String t : texts) System.out.println("[start]   " + t);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
