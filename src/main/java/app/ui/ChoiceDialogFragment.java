/*
 * Shows a single-choice dialog for a setting row, with the entry for the current value already
 * checked. The choices and their stored keys come from the same constant sequence, and a tap is
 * handled by DialogClickListener2 with this fragment.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.settingrow.SettingRow;
import com.weldevex.imagesync.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import prefs.PreferenceStore;

public class ChoiceDialogFragment extends DialogFragment {
    public final SettingRow settingRow;
    public final String value;
    public final PreferenceStore prefs;
    /**
     * Used when the framework recreates the fragment; all fields are then null.
     */
    public ChoiceDialogFragment() {
        this(null, null, null);
    }
    public ChoiceDialogFragment(SettingRow settingRow, String value, PreferenceStore prefs) {
        this.settingRow = settingRow;
        this.value = value;
        this.prefs = prefs;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog, so DialogUtil.closeIfRebuilt receives the row, which is null
        // after a recreation.
        DialogUtil.closeIfRebuilt(this, settingRow);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
        // Both loops walk the same sequence in the same order, so position i in the key list
        // matches label i in the display list.
        List<String> tempInt = new ArrayList();
        for (int i : BackgroundTask.constants(8)) {
            tempInt.add(androidx.fragment.app.e.u(i));
        }
        // indexOf gives -1 when value is null or not a listed key, and the dialog then opens with
        // nothing checked.
        int index = tempInt.indexOf(value);
        List<CharSequence> tempCharSequence = new ArrayList<>();
        for (int i : BackgroundTask.constants(8)) {
            tempCharSequence.add(getString(androidx.fragment.app.e.s(i)));
        }
        alertBuilder.setSingleChoiceItems(tempCharSequence.toArray(new String[0]), index, new DialogClickListener2(this, 12));
        return alertBuilder.create();
    }
}
