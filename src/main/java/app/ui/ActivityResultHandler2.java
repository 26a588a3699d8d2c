/*
 * Reacts to two kinds of activity results for a DeviceImagesFragment, picked by callbackType. Type
 * 0 takes a Boolean: true opens a DeleteConfirmDialogFragment, false puts the fragment into mode
 * 1. Every other type takes an ActivityResult and deletes the application's external cache
 * directory.
 */
package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;

import com.weldevex.imagesync.util.FileUtils;

public final class ActivityResultHandler2 implements ActivityResultCallback {
   public final DeviceImagesFragment fragment;
   public final int callbackType;

   @Override
   public final void onActivityResult(Object result) {
      DeviceImagesFragment fragment;
      boolean selectionMode;
      switch(this.callbackType) {
      case 0:
         Boolean granted = (Boolean)result;
         selectionMode = DeviceImagesFragment.selectionMode;
         if (granted) {
            // The whole-timeline dialog is used only in timeline mode outside selection mode;
            // every other true case confirms the fragment's pendingItem.
            if (DeviceImagesFragment.timelineMode && !DeviceImagesFragment.selectionMode) {
               DeleteConfirmDialogFragment timelineDialog = new DeleteConfirmDialogFragment(this.fragment);
               timelineDialog.show(this.fragment.getParentFragmentManager(), (String)null);
            } else {
               DeleteConfirmDialogFragment itemDialog = new DeleteConfirmDialogFragment(this.fragment.self, this.fragment.pendingItem);
               itemDialog.show(this.fragment.getParentFragmentManager(), (String)null);
            }
         } else {
            fragment = this.fragment;
            fragment.setMode(1);
         }
         break;
      default:
         ActivityResult activityResult = (ActivityResult)result;
         selectionMode = DeviceImagesFragment.selectionMode;
         // Whatever the ActivityResult holds, the external cache directory is removed through
         // FileUtils.delete.
         String cachePath = this.fragment.getActivity().getApplication().getExternalCacheDir().getPath();
         FileUtils.delete(new File(cachePath));
      }

   }

   public ActivityResultHandler2(DeviceImagesFragment fragment, int callbackType) {
      this.callbackType = callbackType;
      this.fragment = fragment;
   }
}
