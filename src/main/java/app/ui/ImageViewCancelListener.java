/*
 * Cancels the activity's current transfer callback when the toolbar's cancel item is tapped; every
 * item, cancel included, returns false, so the click is never reported as consumed.
 */
package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.R;

public final class ImageViewCancelListener implements Toolbar.OnMenuItemClickListener {

    public final ImageViewActivity activity;

    public ImageViewCancelListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_upper_cancel) {
            activity.transferCallback.cancel();
        }
        return false;
    }
}
