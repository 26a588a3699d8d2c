package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.entity.Photo;

/**
 * Asks before the image shown in ImageViewActivity is deleted; deleting removes its files and
 * its record and closes the viewer.
 */
public final class DeleteConfirmDialog extends DialogFragment {
    public final Photo image;

    public DeleteConfirmDialog(Photo image) {
        this.image = image;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.delete_image_confirm)
                .setPositiveButton(R.string.text_delete, (dialog, which) -> ((ImageViewActivity) requireActivity()).deleteImage(image))
                .setNegativeButton(R.string.text_cancel, new CancelDialogClickListener(0))
                .create();
    }
}
