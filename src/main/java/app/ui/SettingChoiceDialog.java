/*
 * Dialog that offers the options of setting 3 from CameraSettingAccess as a single-choice list and
 * checks the one whose string matches the stored value. It keeps the row and preference store so
 * that the click listener can act on the choice.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.DialogFragment;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.settingrow.SettingRow;
import com.weldevex.imagesync.util.DialogUtil;

import prefs.PreferenceStore;

import java.util.ArrayList;

public final class SettingChoiceDialog extends DialogFragment {
    public final SettingRow row;
    public final String currentValue;
    public final PreferenceStore prefs;

    public SettingChoiceDialog() {
        // The framework's no-argument path leaves the row, the current value and the store null.
        this(null, null, null);
    }

    public SettingChoiceDialog(SettingRow row, String currentValue, PreferenceStore prefs) {
        this.row = row;
        this.currentValue = currentValue;
        this.prefs = prefs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.closeIfRebuilt(this, row);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
        // settingValues and settingNames both walk CameraSettingAccess.values(3) in the same
        // order, so index i names the same option in both lists.
        ArrayList settingValues = new ArrayList();
        for (int i : CameraSettingAccess.values(3)) {
            String t = androidx.fragment.app.e.t(i);
            settingValues.add(t);
        }
        // If currentValue is not among the option strings, indexOf returns -1 and the dialog opens
        // with no row checked.
        int selected = settingValues.indexOf(currentValue);
        ArrayList settingNames = new ArrayList();
        for (int i2 : CameraSettingAccess.values(3)) {
            String s = getString(androidx.fragment.app.e.r(i2));
            settingNames.add(s);
        }
        builder.setSingleChoiceItems((String[]) settingNames.toArray(new String[settingNames.size()]), selected, new DialogClickListener2(this, 11));
        return builder.create();
    }
}
