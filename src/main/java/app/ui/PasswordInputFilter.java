/*
 * Checks each inserted chunk of text against one of three character sets, chosen by the
 * CameraModel ordinal in passwordType.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Per-field input filter for password EditTexts that only permits each
 * camera model's allowed character set.
 */
public final class PasswordInputFilter implements InputFilter {

    private static final String REGEX_COMMON_SYMBOLS = "^[A-Za-z0-9!#$%()+\\-<>@\\[\\]^\\{\\}:;_,.]+$";
    private static final String REGEX_EXTENDED_SYMBOLS = "^[A-Za-z0-9@#%:.,/\\-+\"'~`^*=()<>\\[\\]!?_$¥|]+$";

    /**
     * Must be set before the filter runs, because filter dereferences it on every edit.
     */
    public CameraModel passwordType;

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.toString();
        String regex;
        switch (passwordType.ordinal()) {
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
                regex = REGEX_COMMON_SYMBOLS;
                break;
            case 14:
                regex = REGEX_EXTENDED_SYMBOLS;
                break;
            default:
                regex = "^[A-Za-z0-9_]+$";
                break;
        }
        // The whole source is tested, not only start..end, so a chunk with any disallowed
        // character, such as a space, is dropped entirely.
        return input.matches(regex) ? input : "";
    }
}
