/*
 * Logs each touch on the selector container and returns false, so the touch is not consumed.
 */
package ui.listeners;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class SelectorTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Log.d("IMAGE_SYNC_LOG", "selectorContainer.onTouch");
        return false;
    }

}
