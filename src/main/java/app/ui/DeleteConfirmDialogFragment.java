/*
 * Confirmation dialog for deleting images: the positive button hands control to a
 * DialogClickListener2 of kind 2 and the negative button cancels. The message depends on whether a
 * single Photo was supplied.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.weldevex.imagesync.R;

import com.weldevex.imagesync.entity.Photo;
import com.weldevex.imagesync.util.DialogUtil;

/**
 * Asks for confirmation before deleting images.
 */
public final class DeleteConfirmDialogFragment extends DialogFragment {
    public Photo image;
    public final Boolean isDeviceImage;
    public final Fragment parent;

   /**
    * No-argument constructor, which DialogFragment needs when the framework re-creates it; parent
    * stays null.
    */
   public DeleteConfirmDialogFragment() {
       this(null);
   }

   /**
    * Single-photo form: isDeviceImage is false, and the message asks about that image.
    */
   public DeleteConfirmDialogFragment(DeviceImagesFragment deviceImagesFragment, Photo photoRecord) {
       this.parent = deviceImagesFragment;
       this.isDeviceImage = false;
       this.image = photoRecord;
   }

   /**
    * Form without a photo: image stays null, so the app-image message is shown.
    */
   public DeleteConfirmDialogFragment(Fragment fragment) {
       this.parent = fragment;
       this.isDeviceImage = true;
   }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this fragment and its parent to DialogUtil.closeIfRebuilt; after re-creation
        // through the no-argument constructor, parent is null.
        DialogUtil.closeIfRebuilt(this, parent);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        int message = image != null ? R.string.delete_image_confirm : R.string.delete_app_image_confirm;
        builder.setMessage(message);
        builder.setPositiveButton(R.string.text_delete,
                new DialogClickListener2(this, 2));
        builder.setNegativeButton(R.string.text_cancel,
                new CancelDialogClickListener(0));
        return builder.create();
    }
}
