/*
 * Click handler whose kind picks among three row types. Kind 0 steps a SeekBar up by one through a
 * ProgressCallback, capped at index. Kind 1 makes one touch-AF option the only checked entry,
 * saves its value and updates the setting row. Any other kind makes one triple-image item the only
 * checked entry and starts a BackgroundTask with this listener.
 */
package ui.listeners;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;

import com.weldevex.imagesync.view.settingrow.SettingRow;

import java.util.ArrayList;

import app.ui.BackgroundTask;

import progress.ProgressCallback;

import gallery.FocusOptionAdapter;
import gallery.OptionItem;
import gallery.TripleImageAdapter;
import gallery.TripleImageItem;

import app.data.PreferenceKey;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    /**
     * Adapter position for option clicks, or the upper progress limit for kind 0.
     */
    public final int index;
    public final Object value;

    public ClickListener(ArrayAdapter adapter, int position, Object item, int kind) {
        this.kind = kind;
        this.target = adapter;
        this.index = position;
        this.value = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SeekBar seekBar = (SeekBar)target;
                ProgressCallback callback = (ProgressCallback)value;
                if ((null != callback) && (null != seekBar)) {
                    int mProgress = seekBar.getProgress();
                    // The increment is capped, e.g. with index 10, progress 9 submits 10 and
                    // progress 10 submits 10 again.
                    if (mProgress < index) {
                        mProgress++;
                    }
                    callback.submit(new ProgressRunnable(seekBar, mProgress, 0), mProgress);
                }
                break;
            case 1:
                OptionItem optionItem = (OptionItem) this.value;
                FocusOptionAdapter focusOptionAdapter = (FocusOptionAdapter) this.target;
                // index must be a valid position in the adapter's values list, which holds the
                // string saved for each option.
                SettingRow settingRow = focusOptionAdapter.settingRow;

                ArrayList<OptionItem> optionItemList = focusOptionAdapter.options;

                // Clearing every item before checking the clicked one leaves a single checked
                // option.
                for (int i = 0; i < optionItemList.size(); i++) {
                    optionItemList.get(i).checked = false;
                }

                // save setting value
                focusOptionAdapter.status.putString(PreferenceKey.SHARED_PREFERENCE_KEY_TOUCH_AF,
                        (String) focusOptionAdapter.values.get(index));

                // The row shows both the option's label text and its icon.
                settingRow.setStatus(focusOptionAdapter.getContext().getString(optionItem.textRes));
                settingRow.setStatus(optionItem.iconRes);

                optionItem.checked = true;
                // Redraws the list so the checkmarks match the new selection.
                focusOptionAdapter.notifyDataSetChanged();

                break;
            default:
                TripleImageItem item = (TripleImageItem)value;
                TripleImageAdapter adapter = (TripleImageAdapter)target;
                ArrayList<TripleImageItem> list = adapter.options;
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).checked = false;
                }

                // The task starts before the clicked item is checked and the list is refreshed.
                new BackgroundTask(this, 4).execute(new Void[0]);

                item.checked = true;
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Kind 0 form: progress is the highest value the up step may reach.
     */
    public ClickListener(ProgressCallback callback, SeekBar seekBar, int progress) {
        this.kind = 0;
        this.value = callback;
        this.target = seekBar;
        this.index = progress;
    }
}
