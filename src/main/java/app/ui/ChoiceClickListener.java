/*
 * Dialog click handler that dispatches on kind. Kind 0 comes from SingleChoiceDialogFragment: it
 * checks the clicked row, saves the matching value under the touch-AF preference key and updates
 * the setting row. Kind 1 checks a row in a TripleImageAdapter and hands the position to an
 * ApplySettingTask. Kind 2 is set only by the launcher constructor and launches a permission
 * request for the stored names.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.DialogFragment;

import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.util.ArrayList;

import gallery.FocusOptionAdapter;
import gallery.OptionItem;
import gallery.TripleImageAdapter;
import gallery.TripleImageItem;
import app.data.PreferenceKey;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final Object target;

    public final Object data;

    public final int kind;

    /**
     * Stores the fragment in data and the adapter in target. onClick casts them back by kind, so
     * kind 0 needs a SingleChoiceDialogFragment with a FocusOptionAdapter.
     */
    public ChoiceClickListener(DialogFragment fragment, ArrayAdapter adapter, int kind) {
        this.kind = kind;
        data = fragment;
        target = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                SingleChoiceDialogFragment dialogFragment = (SingleChoiceDialogFragment) data;
                SettingRow settingRow = dialogFragment.settingRow;

                ArrayAdapter adapter = (FocusOptionAdapter) target;

                // Only the row whose id equals the clicked position ends up checked, and every
                // other row is unchecked, so a previous selection is cleared.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItemId(i) == which) {
                        ((OptionItem) adapter.getItem(i)).checked = true;
                    } else {
                        ((OptionItem) adapter.getItem(i)).checked = false;
                    }
                }

                adapter.notifyDataSetChanged();

                // items, titleIds and statusIds are read at the same clicked position, so these
                // lists must line up with the adapter rows.
                Object value = dialogFragment.items.get(which);
                dialogFragment.presenter.putString(PreferenceKey.SHARED_PREFERENCE_KEY_TOUCH_AF, (String) value);

                // getString needs the fragment attached to a context, so the row is updated only
                // while the fragment is still added. The preference is saved either way.
                if (dialogFragment.isAdded()) {
                    // 現在の選択状態を設定行に保存
                    settingRow.setStatus(dialogFragment.getString(
                            (Integer) dialogFragment.titleIds.get(which)));
                    settingRow.setStatus((Integer) dialogFragment.statusIds.get(which));
                }

                dialog.dismiss();
                break;
            case 1:
                ArrayAdapter adapter1 = (TripleImageAdapter) target;

                for (int i = 0; i < adapter1.getCount(); i++) {
                    if (adapter1.getItemId(i) == which) {
                        ((TripleImageItem) adapter1.getItem(i)).checked = true;
                    } else {
                        ((TripleImageItem) adapter1.getItem(i)).checked = false;
                    }
                }

                adapter1.notifyDataSetChanged();
                // The dialog is passed on to the task rather than dismissed here.
                new ApplySettingTask(this, which, dialog, 2).start(new Void[0]);
                break;
            default:
                ((ActivityResultLauncher) target).launch(
                        ((ArrayList<String>) data).toArray(new String[0]));
        }
    }

    public ChoiceClickListener(ActivityResultLauncher launcher,
                               ArrayList<String> permissionArray) {
        kind = 2;
        target = launcher;
        data = permissionArray;
    }
}
