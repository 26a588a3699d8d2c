/*
 * Applies the on/off choice from the automatic date-time sync dialog. It saves the choice, starts
 * or cancels the application's clock sync to match, and closes the dialog.
 */
package app.ui;

import android.widget.RadioGroup;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SvApplication;

import prefs.PreferenceStore;
import app.data.PreferenceKey;

public class DateTimeSyncListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsFragment.AutoDatetimeSyncDialogFragment fragment;
    public final PreferenceStore prefs;
    public DateTimeSyncListener(SettingsFragment.AutoDatetimeSyncDialogFragment fragment, PreferenceStore prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        SvApplication application = (SvApplication) fragment.getActivity().getApplication();
        final PreferenceStore preferenceStore = this.prefs;
        switch (checkedId) {
            // The flag is saved before startClockSync, so the stored value already reads true when
            // sync starts.
            case R.id.radioButton_auto_datetime_sync_on :
                preferenceStore.putBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_AUTO_DATETIME_SYNC, true);
                application.startClockSync();
                break;
            case R.id.radioButton_auto_datetime_sync_off :
                preferenceStore.putBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_AUTO_DATETIME_SYNC, false);
                application.cancelClockSync();
                break;
            // An unknown id changes neither the preference nor the sync, but the dialog still
            // closes.
            default:
                break;
        }
        // The state-loss variant avoids an exception if the activity has already saved its state.
        fragment.dismissAllowingStateLoss();
    }
}
