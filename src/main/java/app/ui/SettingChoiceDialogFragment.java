/*
 * Dialog fragment that shows the given choices as a single-choice list for a settings row, with
 * selectedIndex checked and clicks routed to a DialogClickListener2 built with this fragment.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.settingrow.SettingRow;
import com.weldevex.imagesync.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public final class SettingChoiceDialogFragment extends DialogFragment {
    public final int selectedIndex;
    public final List items;
    public final ArrayList choices;
    public final SettingRow settingRow;
    public final CameraDevice camera;

    /**
     * The framework re-creates fragments through a public no-arg constructor. This one leaves
     * every field null and selectedIndex at -1, and onCreate passes settingRow to
     * DialogUtil.closeIfRebuilt before any dialog is built.
     */
    public SettingChoiceDialogFragment() {
        this(null, null, null, -1, null);
    }

    public SettingChoiceDialogFragment(SettingRow settingRow, List items, ArrayList choices, int selectedIndex, CameraDevice theta) {
        this.settingRow = settingRow;
        this.items = items;
        this.choices = choices;
        this.selectedIndex = selectedIndex;
        this.camera = theta;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.closeIfRebuilt(this, settingRow);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
        ArrayList list = new ArrayList(choices);
        // The copy is turned into a String[], so every element of choices must be a String or
        // toArray throws ArrayStoreException.
        String[] choiceItems = (String[]) list.toArray(new String[list.size()]);
        DialogInterface.OnClickListener listener = new DialogClickListener2(this, 9);
        // An index of -1 leaves no item checked.
        builder.setSingleChoiceItems(choiceItems, selectedIndex, listener);
        return builder.create();
    }
}
