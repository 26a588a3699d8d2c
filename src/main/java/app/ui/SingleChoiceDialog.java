/*
 * Dialog fragment that shows a themed single-choice list built from the choices list, with the
 * item at index selected pre-checked. Clicks go to a DialogClickListener2 created with this
 * fragment, and the row, items and device sit in public fields on that fragment.
 */
package app.ui;

import android.app.Dialog;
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

public final class SingleChoiceDialog
        extends DialogFragment {

    public final SettingRow settingRow;
    public final List items;
    public final ArrayList choices;
    public final int selected;
    public final CameraDevice device;
    /**
     * Android recreates fragments through the no-arg constructor, which leaves every field null
     * and selected at -1. onCreate then passes this fragment and its row to
     * DialogUtil.closeIfRebuilt.
     */
    public SingleChoiceDialog() {
        this(null, null, null, -1, null);
    }

    public SingleChoiceDialog(SettingRow settingRow, List items, ArrayList choices, int selected, CameraDevice device) {

        this.settingRow = settingRow;
        this.items = items;
        this.choices = choices;
        this.selected = selected;
        this.device = device;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.closeIfRebuilt(this, settingRow);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));

        ArrayList arrayList2 = new ArrayList<>(choices);
        // Every element of choices must be a String, or toArray fails with ArrayStoreException. A
        // selected value of -1 leaves no item checked.
        String[] labels = (String[])arrayList2.toArray(new String[arrayList2.size()]);
        DialogClickListener2 onClickListener = new DialogClickListener2(this, 10);
        mBuilder.setSingleChoiceItems(labels, selected, onClickListener);
        return mBuilder.create();
    }

}
