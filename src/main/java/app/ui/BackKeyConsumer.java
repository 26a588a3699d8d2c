/*
 * Consumes the Back key-down while DeviceImagesFragment.selectionMode is set, so Back then does
 * nothing; any other key, action or state is passed on.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyConsumer implements View.OnKeyListener {
    public BackKeyConsumer() {
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && DeviceImagesFragment.selectionMode) {
                return true;
            }
        }
        return false;
    }
}
