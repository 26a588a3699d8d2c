package setting;

import java.util.List;

import progress.ProgressCallback;

/** A parameter bar item whose values are chosen from a scrolled list of icons (drawable ids). */
public final class IconSettingItem extends SettingItem {
    public final List<Integer> values;

    public IconSettingItem(String title, String valueText, int index, List<Integer> values, ProgressCallback listener) {
        super(TYPE_ICON, title, valueText, index, listener);
        this.values = values;
    }
}
