/*
 * Dialog that shows a single-choice list with one three-image row per option for a setting row and
 * camera device, with the current option checked. Three parallel lists supply each row's images by
 * index. The no-argument constructor leaves every field null and the selection at -1.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.DialogFragment;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.settingrow.SettingRow;
import com.weldevex.imagesync.util.DialogUtil;

import gallery.TripleImageAdapter;
import gallery.TripleImageItem;

import java.util.ArrayList;
import java.util.List;

public final class OptionListDialog extends DialogFragment {
    public final SettingRow row;
    public final List labels;
    public final ArrayList ids;
    public final ArrayList icons;
    public final ArrayList descriptions;
    public final int selectedIndex;
    public final CameraDevice device;

    public OptionListDialog() {
        // The no-argument form, as used when the fragment framework recreates the dialog, passes
        // null for every list, row and device and -1 for the selection.
        this(null, null, null, null, null, -1, null);
    }

    public OptionListDialog(SettingRow row, List labels, ArrayList ids, ArrayList icons, ArrayList descriptions, int selection, CameraDevice device) {
        this.row = row;
        this.labels = labels;
        this.ids = ids;
        this.icons = icons;
        this.descriptions = descriptions;
        this.selectedIndex = selection;
        this.device = device;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the row, null after a framework recreation, to DialogUtil.closeIfRebuilt during
        // creation.
        DialogUtil.closeIfRebuilt(this, row);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
        Context activity = getActivity();
        ArrayList options = new ArrayList();
        // The adapter receives its layout, backing list, inflater, device, labels and row through
        // public fields set just below, not through the constructor alone.
        TripleImageAdapter adapter = new TripleImageAdapter(activity, R.layout.wgm2_option_list_item, options);
        adapter.layoutResId = R.layout.wgm2_option_list_item;
        adapter.options = options;
        adapter.inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        adapter.device = device;
        adapter.values = labels;
        adapter.settingRow = row;
        // ids, icons and descriptions are read at the same index i, so icons and descriptions must
        // be at least as long as ids or get throws.
        for (int i = 0; i < ids.size(); i++) {
            TripleImageItem item = new TripleImageItem();
            item.checked = false;
            item.leftRes = (Integer) ids.get(i);
            item.centerRes = (Integer) icons.get(i);
            item.rightRes = (Integer) descriptions.get(i);
            // Only the row at selectedIndex is checked. A selection of -1 or one past the end
            // leaves every row unchecked.
            if (selectedIndex != i) {
                item.checked = false;
            } else {
                item.checked = true;
            }
            adapter.add(item);
        }
        // The same selectedIndex marks the dialog's checked position. Clicks go to
        // ChoiceClickListener with this dialog, the adapter and action 1.
        builder.setSingleChoiceItems(adapter, selectedIndex, new ChoiceClickListener(this, adapter, 1));
        return builder.create();
    }
}
