package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.R;

/**
 * Posted to the main thread by a ShootImageStream (the viewer's download of an original).
 * Kind 0: the download is stored; the viewer leaves the transfer state and shows the image's info.
 * Kind 1: the download ended without a file; the viewer's bars come back.
 * Kind 2: after kind 1, the user is told that the transfer was interrupted.
 */
public final class ShareTarget implements Runnable {
    public final ShootImageStream holder;
    public final int kind;

    public ShareTarget(ShootImageStream holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ImageViewActivity activity = holder.activity;
        switch (kind) {
            case 0:
                ImageViewActivity.isTransferring = false;
                activity.pager.setEnabled(true);
                activity.pager.setUserInputEnabled(true);
                restoreBars(activity);
                activity.updateExifInfo(activity.pager.getCurrentItem());
                return;
            case 1:
                restoreBars(activity);
                return;
            default:
                if (!activity.isFinishing()) {
                    new AlertDialog.Builder(activity).setTitle(R.string.text_confirmation)
                            .setMessage(R.string.msg_image_transfer_interrupted)
                            .setPositiveButton("OK", null).show();
                }
        }
    }

    // Undoes what ImageViewActivity.transferImage changed: the upper menu, the progress bar and
    // the lower buttons.
    private static void restoreBars(ImageViewActivity activity) {
        activity.toolbar.getMenu().clear();
        activity.toolbar.inflateMenu(R.menu.menu_upper);
        activity.toolbar.getMenu().findItem(R.id.menu_more).setVisible(false);
        activity.toolbar.getMenu().findItem(R.id.menu_upper_share).setVisible(false);
        activity.toolbar.setOnMenuItemClickListener(new ImageViewMenuListener(activity));
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.prevButton.setVisibility(View.VISIBLE);
        activity.nextButton.setVisibility(View.VISIBLE);
        activity.transferButton.setVisibility(View.VISIBLE);
    }
}
