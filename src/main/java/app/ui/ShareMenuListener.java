/*
 * Both modes read the Photo at the holder's position from the activity's database records and open
 * it when it has a local path. They differ only when that path is null: mode 0 does nothing, while
 * any other mode marks a pending transfer and transfers the item at the pager's current position.
 * The runnable passed in must be a ShareTarget, since each branch casts to it.
 */
package app.ui;

import android.view.MenuItem;

import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.entity.Photo;

// Share menu handler for an image page; mode 1 also starts a transfer
// when the image is not stored locally.
public final class ShareMenuListener implements MenuItem.OnMenuItemClickListener {

    // Selects which behaviour onMenuItemClick() uses.
    public final int mode;

    // The ShareTarget whose page the menu belongs to.
    public final Runnable target;

    public ShareMenuListener(Runnable runnable, int mode) {
        this.mode = mode;
        this.target = runnable;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch(this.mode) {
            case 0:
                ShareTarget target = (ShareTarget) this.target;
                int id = menuItem.getItemId();
                if (id == R.id.menu_upper_share) {
                    Photo imageInfo = target.holder.activity.database.getRecords().get(target.holder.position);
                    if (imageInfo.localPath != null) {
                        ImageViewActivity.openImage(target.holder.activity, imageInfo);
                    }
                }
                break;
            default:
                target = (ShareTarget) this.target;
                id = menuItem.getItemId();
                if (id == R.id.menu_upper_share) {
                    ImageViewActivity activity = target.holder.activity;
                    // pendingTransfer is set before the local path check, so it is true whether
                    // the image is then opened or transferred.
                    activity.pendingTransfer = true;
                    Photo imageInfo2 = activity.database.getRecords().get(target.holder.position);
                    if (imageInfo2.localPath != null) {
                        ImageViewActivity.openImage(target.holder.activity, imageInfo2);
                    } else {
                        ImageViewActivity current = target.holder.activity;
                        current.transferImage(current.items.get(current.pager.getCurrentItem()));
                    }
                }
                break;
        }
        // Returning false in every case leaves the click reported as not consumed.
        return false;
    }
}
