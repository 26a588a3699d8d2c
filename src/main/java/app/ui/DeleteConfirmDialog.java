package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.entity.Photo;
import com.weldevex.imagesync.util.FileUtils;
import com.weldevex.imagesync.util.DialogUtil;

import java.io.File;

/**
 * Asks before the image shown in ImageViewActivity is deleted. Deleting removes the image's file
 * (and its media store entry), its view image and app thumbnail, then its record, and closes the
 * viewer, as DeviceImagesFragment.removeItems does for a selection.
 */
public final class DeleteConfirmDialog extends DialogFragment {
    public final Photo image;

    public DeleteConfirmDialog() {
        this(null);
    }

    public DeleteConfirmDialog(Photo image) {
        this.image = image;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.closeIfRebuilt(this, image);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.delete_image_confirm)
                .setPositiveButton(R.string.text_delete, (dialog, which) -> delete(requireActivity()))
                .setNegativeButton(R.string.text_cancel, new CancelDialogClickListener(0))
                .create();
    }

    public final void delete(FragmentActivity activity) {
        if (image.filePath != null) {
            FileUtils.deleteGalleryFile(activity, image.filePath);
            FileUtils.delete(new File(image.filePath));
        }
        if (image.viewPath != null) {
            FileUtils.delete(new File(image.viewPath));
        }
        if (image.appThumbnailPath != null) {
            FileUtils.delete(new File(image.appThumbnailPath));
        }
        SvAppDatabase.getInstance(activity).photoDao().deleteImage(image.uuid);
        activity.finish();
    }
}
