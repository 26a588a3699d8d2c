/*
 * With an empty handler, an enabled instance consumes each back press; setEnabled(false) lets back
 * navigation through again.
 */
package app.ui;

import androidx.activity.OnBackPressedCallback;

/** Swallows back presses while enabled. */
public final class IgnoreBackPressCallback extends OnBackPressedCallback {

    public IgnoreBackPressCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public final void handleOnBackPressed() {
    }
}
