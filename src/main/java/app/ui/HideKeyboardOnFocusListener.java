/*
 * Focus listener for InputWifiPasswordActivity views that asks the activity's input method service
 * to hide the soft keyboard.
 */
package app.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.weldevex.imagesync.InputWifiPasswordActivity;

/** Hides the virtual keyboard whenever the view's focus changes. */
public final class HideKeyboardOnFocusListener implements View.OnFocusChangeListener {
    public final InputWifiPasswordActivity activity;

    public HideKeyboardOnFocusListener(InputWifiPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on both gaining and losing focus because the focus flag is ignored. HIDE_NOT_ALWAYS
     * keeps a keyboard the user opened explicitly.
     */
    @Override
    public final void onFocusChange(View view, boolean z) {
        ((InputMethodManager) activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
