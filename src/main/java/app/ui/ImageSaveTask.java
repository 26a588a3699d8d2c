/*
 * Background task that removes images through DeviceImagesFragment.removeItems. On the main thread
 * it then regroups the fragment's records by date, sets its mode to 1 and rebuilds the list
 * sections. In bulk mode no single photo is passed; otherwise the photo from the three-argument
 * constructor is.
 */
package app.ui;

import com.weldevex.imagesync.entity.Photo;
import app.util.BackgroundTask;

/**
 * Deletes images in the background and reloads the list afterwards.
 */
public final class ImageSaveTask extends BackgroundTask {
   public final DeviceImagesFragment owner;
    public final Boolean bulkMode;
    public Photo image;

   public ImageSaveTask(DeviceImagesFragment deviceImagesFragment, Boolean bool) {
       this.owner = deviceImagesFragment;
       this.bulkMode = bool;
   }

    @Override
    public final Object doInBackground(Object[] voidArr) {
        Void[] voidArr2 = (Void[]) voidArr;
        Boolean bool = bulkMode;
        boolean z = bool;
        DeviceImagesFragment deviceImagesFragment = this.owner;
        // When bulkMode is true, null is passed as the photo; a null bulkMode throws on unboxing
        // above.
        if (z) {
            DeviceImagesFragment.removeItems(deviceImagesFragment, bool, null);
            return null;
        }
        DeviceImagesFragment.removeItems(deviceImagesFragment, bool, this.image);
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Void voidR = (Void) obj;
        DeviceImagesFragment deviceImagesFragment = this.owner;
        // Sections are reloaded from the database so the list reflects the removal.
        deviceImagesFragment.sections = deviceImagesFragment.database.groupByDate();
        deviceImagesFragment.setMode(1);
        deviceImagesFragment.rebuildSections(deviceImagesFragment.sections);
    }

   public ImageSaveTask(DeviceImagesFragment deviceImagesFragment, Boolean bool, Photo photoRecord) {
       this.owner = deviceImagesFragment;
       this.bulkMode = bool;
       this.image = photoRecord;
   }
}
