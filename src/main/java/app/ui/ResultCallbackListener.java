/*
 * Serves two SettingsFragment callbacks. As an activity-result callback it expects a Boolean
 * permission grant and shows a LocationPermissionDialogFragment when it is false. As a
 * fragment-result listener it refreshes the setting rows, whatever the request key.
 */
package app.ui;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import app.util.PerformanceLog;

public final class ResultCallbackListener implements ActivityResultCallback, FragmentResultListener {
    public final SettingsFragment fragment;

    public ResultCallbackListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        // Unboxing a null result here would throw.
        Boolean granted = (Boolean) result;
        fragment.getClass();
        if (!granted) {
            new SettingsFragment.LocationPermissionDialogFragment().show(fragment.getParentFragmentManager(), null);
        }
    }

    @Override
    public void onFragmentResult(String requestKey, Bundle result) {
        fragment.getClass();
        result.getString("overlay_class", "");
        int level = PerformanceLog.ZERO;
        fragment.refreshSettingRows();
    }
}
