package setting;

import java.util.ArrayList;

import progress.ProgressCallback;

/** A parameter bar item whose values are chosen on a seek bar. */
public final class SeekSettingItem extends SettingItem {
    public final ArrayList<String> values;

    public SeekSettingItem(String title, String valueText, int index, ArrayList<String> values, ProgressCallback listener) {
        super(TYPE_SEEK, title, valueText, index, listener);
        this.values = values;
    }
}
