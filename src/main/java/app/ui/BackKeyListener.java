/*
 * Consumes the Back key-down while the camera image list is in selection mode or copying, and lets
 * every other key event pass through.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return (event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_BACK) &&
                (CameraImagesFragment.selectionMode || CameraImagesFragment.copying);

    }
}
