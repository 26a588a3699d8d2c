/*
 * Handles the image viewer toolbar for the page shown in the pager: delete asks for confirmation,
 * while share either opens the stored image or first transfers it from the camera. Each path that
 * reaches storage checks the write storage permission. When the permission is missing, it requests
 * it with code 1 for share or code 3 for delete. Every branch returns false.
 */
package app.ui;

import android.Manifest;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.util.PermissionUtil;
import app.util.PerformanceLog;
import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.entity.Photo;

public final class ImageViewMenuListener implements Toolbar.OnMenuItemClickListener {

    public final ImageViewActivity activity;

    public ImageViewMenuListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        final int id = item.getItemId();
        final ImageViewActivity activity = this.activity;
        // The position is read once, before branching, so each action works on the page that was
        // visible at tap time.
        int position = activity.pager.getCurrentItem();
        // Any item other than delete or share ends at the return below without doing anything.
        if (id != R.id.menu_more_delete) {
            if (id == R.id.menu_upper_share) {
                // pendingTransfer is set before the permission check, so it stays true even when
                // the method returns early to ask for permission.
                activity.pendingTransfer = true;
                Photo imageInfo = activity.getItem(position).imageInfo;
                if (imageInfo.filePath == null) {
                    int ignored = PerformanceLog.ZERO;
                    // Without the storage permission, ask for it first.
                    if (!PermissionUtil.hasPermission(activity.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        activity.requestStoragePermission(1);
                        return false;
                    }
                    activity.transferImage(activity.items.get(position));
                } else {
                    // The image is already stored locally.
                    ImageViewActivity.openImage(activity, imageInfo);
                }
            }
            return false;
        }
        // Deleting needs the storage permission as well.
        if (!PermissionUtil.hasPermission(activity.context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            activity.requestStoragePermission(3);
            return false;
        }
        new DeleteConfirmDialog(activity.items.get(position).imageInfo).show(activity.getSupportFragmentManager(), null);
        return false;
    }
}
