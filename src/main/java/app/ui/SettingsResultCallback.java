package app.ui;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentResultListener;

/**
 * Results for the settings tab: the answer to the location permission request (a denial says that
 * no location can be added) and the "overlay_closed" result of an overlay opened from a row (the
 * rows are read again).
 */
public final class SettingsResultCallback implements ActivityResultCallback<Boolean>, FragmentResultListener {
    public final SettingsFragment fragment;

    public SettingsResultCallback(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        if (!granted) {
            new SettingsFragment.LocationPermissionDialogFragment().show(fragment.getParentFragmentManager(), null);
        }
    }

    @Override
    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        fragment.refreshSettingRows();
    }
}
