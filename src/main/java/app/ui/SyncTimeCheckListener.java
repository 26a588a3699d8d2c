/*
 * Radio group listener that saves the chosen background location sync duration as an int code in
 * the preference store, then closes its dialog right away, so a single tap both saves and
 * dismisses.
 */
package app.ui;

import android.widget.RadioGroup;

import com.weldevex.imagesync.R;

import prefs.PreferenceStore;
import app.data.PreferenceKey;

public final class SyncTimeCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final PreferenceStore presenter;

    public final SettingsFragment.BackgroundLocationSyncTimeDialogFragment dialog;

    public SyncTimeCheckListener(SettingsFragment.BackgroundLocationSyncTimeDialogFragment dialog, PreferenceStore presenter) {
        this.dialog = dialog;
        this.presenter = presenter;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        PreferenceStore pref = presenter;

        // The codes are none 0, one hour 1, three hours 2, six hours 3 and indefinite 4; the case
        // order here differs from the code order. An unknown id writes nothing but still closes
        // the dialog.
        switch (checkedId) {
            case R.id.radioButton_background_location_sync_time_indefinite_period:
                pref.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME, 4);
                break;
            case R.id.radioButton_background_location_sync_time_none:
                pref.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME, 0);
                break;
            case R.id.radioButton_background_location_sync_time_one_hour:
                pref.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME, 1);
                break;
            case R.id.radioButton_background_location_sync_time_six_hours:
                pref.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME, 3);
                break;
            case R.id.radioButton_background_location_sync_time_three_hours:
                pref.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_BACKGROUND_LOCATION_SYNC_TIME, 2);
                break;
        }

        // dismissAllowingStateLoss does not throw when the activity state has already been saved,
        // unlike dismiss.
        dialog.dismissAllowingStateLoss();
    }
}
