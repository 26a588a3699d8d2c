/*
 * Handles the results of activity launches for the image viewer, choosing what to do by the mode
 * fixed when the handler is built. In modes 0 and 1, a true result starts transferring the image
 * shown in the pager. In mode 2, a true result asks the user to confirm deleting that image. Any
 * other mode clears the app's external cache directory. Each branch reads the activity's pager and
 * item list, so the handler must run while that activity is alive.
 */
package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;

import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.R;

import java.io.File;

import com.weldevex.imagesync.util.FileUtils;

public class ActivityResultHandler implements ActivityResultCallback {
    /**
     * Selects the branch in onActivityResult: 0, 1 and 2 expect a Boolean result, and every other
     * value expects an ActivityResult.
     */
    public final int mode;
    public final  ImageViewActivity activity;

    public ActivityResultHandler(ImageViewActivity activity, int mode) {
        this.mode = mode;
        this.activity =activity;
    }

    @Override
    public void onActivityResult(Object value) {
        switch (mode) {
            case 0:
                // The value is unboxed, so in this mode the launcher must deliver a non-null
                // Boolean.
                boolean result = (boolean) value;
                boolean isTransferring = ImageViewActivity.isTransferring;
                if (result) {
                    // Only mode 0 sets resizeAfterTransfer; otherwise this branch matches mode 1
                    // step for step.
                    activity.resizeAfterTransfer = true;
                    ImageViewActivity.isTransferring = true;
                    // The pager is locked before the item is read, so the user cannot swipe to
                    // another image while it is being transferred.
                    activity.pager.setEnabled(false);
                    activity.pager.setUserInputEnabled(false);
                    // getCurrentItem indexes items directly, so pager positions and the list must
                    // line up; for example, position 3 transfers items.get(3).
                    final ImageListItem imageListItem = (ImageListItem) activity.items.get(activity.pager.getCurrentItem());
                    activity.transferImage(imageListItem);
                } else {
                    new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.text_confirmation)).setMessage(activity.getString(R.string.msg_image_transfer_interrupted)).setPositiveButton("OK", null).show();
                }
                break;
            case 1:
                boolean result1 = (boolean) value;
                boolean isTransferring1 = ImageViewActivity.isTransferring;
                if (result1) {
                    ImageViewActivity.isTransferring = true;
                    activity.pager.setEnabled(false);
                    activity.pager.setUserInputEnabled(false);
                    final ImageListItem imageListItem = (ImageListItem) activity.items.get(activity.pager.getCurrentItem());
                    activity.transferImage(imageListItem);
                } else {
                    new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.text_confirmation))
                            .setMessage(activity.getString(R.string.msg_image_transfer_interrupted))
                            .setPositiveButton("OK", null).show();
                }
                break;
            case 2:
                boolean result2 = (boolean) value;
                boolean isTransferring2 = ImageViewActivity.isTransferring;
                // A false result shows nothing and leaves the image untouched.
                if (result2) {
                    final ImageListItem imageListItem2 = (ImageListItem) activity.items.get(activity.pager.getCurrentItem());
                    final DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(imageListItem2.imageInfo);
                    confirmDialog.show(activity.getSupportFragmentManager(), null);
                }
                break;
            default:
                ActivityResult result3 = (ActivityResult) value;
                boolean isTransferring3 = ImageViewActivity.isTransferring;
                // The path comes from the application, so the whole external cache directory is
                // deleted, not a single file; the ActivityResult itself is not read.
                String dirPath=(activity.getApplication().getExternalCacheDir()).getPath();
                FileUtils.delete(new File(dirPath));
                break;

        }
    }
}
