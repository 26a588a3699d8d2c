package com.weldevex.imagesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.ui.PrivacyPolicyFragment;
import app.ui.TermsOfUseFragment;

import androidx.startup.InitializationProvider;

import camera.TestCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J1-J3: title screen, terms of use, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /** Lets the main looper and the app's background thread run until an activity is started. */
    static Intent nextStarted(Activity activity) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        return null;
    }

    @Test
    public void firstLaunchShowsTheTermsAndAgreeStoresTheirVersion() {
        SvApplication app = (SvApplication) RuntimeEnvironment.getApplication();
        TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
        Intent terms = nextStarted(title);
        assertEquals(TermsAgreementActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(title.isFinishing());

        TermsAgreementActivity activity = Robolectric.buildActivity(TermsAgreementActivity.class, terms).setup().get();
        activity.findViewById(R.id.btn_terms).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TermsOfUseFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.btn_privacy_policy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PrivacyPolicyFragment);
        activity.getSupportFragmentManager().popBackStackImmediate();

        activity.findViewById(R.id.btn_agree).performClick();
        assertEquals(app.getString(R.string.terms_version), PreferenceManager.getDefaultSharedPreferences(app)
                .getString("SHARED_PREFERENCE_KEY_TERMS_VERSION_NAME", ""));
        assertEquals(TitleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeEndsTheTask() {
        TermsAgreementActivity activity = Robolectric.buildActivity(TermsAgreementActivity.class).setup().get();
        activity.findViewById(R.id.btn_disagree).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreedTermsLeadThroughTheTitleToTheMainScreen() throws Exception {
        SvApplication app = (SvApplication) RuntimeEnvironment.getApplication();
        TestCamera.start(); // the main screen looks for a camera: the stand-in, never the fixed address
        // as Android does before the first activity: the manifest's startup provider (WorkManager)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.weldevex.imagesync.androidx-startup");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH_ADMIN);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SHARED_PREFERENCE_KEY_TERMS_VERSION_NAME", app.getString(R.string.terms_version)).commit();
        TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
        Intent next = nextStarted(title);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(main.findViewById(R.id.tabLayout));
    }
}

