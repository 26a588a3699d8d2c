/*
 * Handles a choice in the language dialog. A new choice stores a language number in the preference
 * store and recreates the hosting activity. Tapping the current entry again only closes the
 * dialog. For indices 0 to 6 the stored value is the tapped index plus one.
 */
package app.ui;

import android.content.DialogInterface;

import com.weldevex.imagesync.SvApplication;
import app.data.PreferenceKey;
import prefs.PreferenceStore;

public final class LanguageSelectListener implements DialogInterface.OnClickListener {

    // Dialog that shows the language choices.
    public final SettingsFragment.LanguageDialogFragment dialog;

    // Index of the currently selected language.
    public final int currentIndex;

    // Shared preference store holding the language code.
    public final PreferenceStore settings;

    public LanguageSelectListener(SettingsFragment.LanguageDialogFragment dialogFragment, int position, PreferenceStore preferenceStore) {
        this.dialog = dialogFragment;
        this.currentIndex = position;
        this.settings = preferenceStore;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Store the new language and rebuild the activity.
        SettingsFragment.LanguageDialogFragment dialog = this.dialog;
        dialog.getClass();
        // Comparing with currentIndex avoids rewriting the preference and rebuilding the screen
        // when nothing changed.
        if (this.currentIndex != which) {
            // Example: tapping the fourth entry gives which 3 and stores 4; an index above 6
            // matches no case and stores nothing, but still leads to the dismissal and recreation
            // below.
            switch(which) {
                case 0:
                    this.settings.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE, 1);
                    break;
                case 1:
                    this.settings.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE, 2);
                    break;
                case 2:
                    this.settings.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE, 3);
                    break;
                case 3:
                    this.settings.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE, 4);
                    break;
                case 4:
                    this.settings.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE, 5);
                    break;
                case 5:
                    this.settings.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE, 6);
                    break;
                case 6:
                    this.settings.putInt(PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE, 7);
                default:
                    break;
            }

            // The dialog is dismissed before recreate, and dismissAllowingStateLoss does not throw
            // if the activity state has already been saved.
            dialog.dismissAllowingStateLoss();
            ((SvApplication) dialog.getActivity().getApplication()).unusedFlag = true;
            // recreate rebuilds the activity, so its views are created again after the stored
            // value changed.
            dialog.getActivity().recreate();
        } else {
            dialog.dismissAllowingStateLoss();
        }
    }
}
