package setting;

import progress.ProgressCallback;

/**
 * One item of the shooting screen's parameter bar: its title, the value shown, the position of
 * that value in the item's list and the callback that sends a newly chosen value. {@code type} is
 * the kind of list: 1 text, 2 icons, 3 seek bar.
 */
public abstract class SettingItem {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_ICON = 2;
    public static final int TYPE_SEEK = 3;

    public final int type;
    public final String title;
    public final String valueText;
    public final int index;
    public final ProgressCallback listener;

    protected SettingItem(int type, String title, String valueText, int index, ProgressCallback listener) {
        this.type = type;
        this.title = title;
        this.valueText = valueText;
        this.index = index;
        this.listener = listener;
    }
}
