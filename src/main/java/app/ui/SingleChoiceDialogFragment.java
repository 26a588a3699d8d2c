/*
 * Single-choice dialog whose rows are built from parallel lists of title and status resource ids,
 * with the row at selectedIndex checked in advance. It wires a FocusOptionAdapter to the setting
 * row, the values and the camera. Clicks go to a kind-0 ChoiceClickListener, which saves the
 * chosen value and updates the row.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.settingrow.SettingRow;
import com.weldevex.imagesync.util.DialogUtil;

import prefs.PreferenceStore;
import gallery.FocusOptionAdapter;
import gallery.OptionItem;

import java.util.ArrayList;
import java.util.List;

public final class SingleChoiceDialogFragment extends DialogFragment {

    public final SettingRow settingRow;

    public final List items;

    public final ArrayList titleIds;

    public final ArrayList statusIds;

    public final int selectedIndex;

    public final CameraDevice camera;

    public final PreferenceStore presenter;

    public SingleChoiceDialogFragment() {
        // Used when the framework recreates the fragment. Every field is then null and the index
        // is -1, and onCreate passes that null row on to DialogUtil.closeIfRebuilt.
        this(null, null, null, null, -1, null, null);
    }

    public SingleChoiceDialogFragment(SettingRow settingRow, List items, ArrayList titleIds,
                                      ArrayList statusIds, int selectedIndex, CameraDevice camera,
                                      PreferenceStore presenter) {
        this.settingRow = settingRow;
        this.items = items;
        this.titleIds = titleIds;
        this.statusIds = statusIds;
        this.selectedIndex = selectedIndex;
        this.camera = camera;
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.closeIfRebuilt(this, settingRow);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextThemeWrapper theme = new ContextThemeWrapper(getActivity(), R.style.ThetaDialog);
        AlertDialog.Builder builder = new AlertDialog.Builder(theme);
        Context context = getActivity();
        // Starts empty and is filled by adapter.add below; the same list is also set as
        // adapter.options.
        ArrayList itemList = new ArrayList();

        FocusOptionAdapter adapter = new FocusOptionAdapter(context, R.layout.focus_method_list_item, itemList);
        adapter.layoutResId = R.layout.focus_method_list_item;
        adapter.options = itemList;
        adapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter.settingRow = settingRow;
        adapter.values = items;
        adapter.device = camera;
        // The adapter gets its own PreferenceStore for this context, separate from the presenter
        // the click listener writes to.
        adapter.status = new PreferenceStore(context);

        // statusIds must be at least as long as titleIds, since each row reads both at the same
        // index.
        for (int i = 0; i < titleIds.size(); i++) {
            OptionItem item = new OptionItem();
            item.checked = false;
            item.textRes = (Integer) titleIds.get(i);
            item.iconRes = (Integer) statusIds.get(i);

            // Only the row at selectedIndex is checked; with -1, no row is checked.
            if (selectedIndex != i) {
                item.checked = false;
            } else {
                item.checked = true;
            }
            adapter.add(item);
        }

        // Passing selectedIndex again also marks the initial choice in the list itself.
        builder.setSingleChoiceItems(adapter, selectedIndex, new ChoiceClickListener(this, adapter, 0));
        return builder.create();
    }
}
