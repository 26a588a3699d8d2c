package setting;

import java.util.ArrayList;

import progress.ProgressCallback;

/** A parameter bar item whose values are chosen from a scrolled list of texts. */
public final class TextSettingItem extends SettingItem {
    public final ArrayList<String> values;

    public TextSettingItem(String title, String valueText, int index, ArrayList<String> values, ProgressCallback listener) {
        super(TYPE_TEXT, title, valueText, index, listener);
        this.values = values;
    }
}
