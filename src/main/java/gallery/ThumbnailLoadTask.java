/*
 * Background job that fetches one camera image's thumbnail through FileUtils.saveCameraThumbnail
 * and sets the returned bitmap on a thumbnail view. The view's tag, which ThumbnailAdapter sets to
 * the record uuid, is captured when the job is constructed. On completion the tag is compared
 * again, so a view rebound to another record in the meantime is not overwritten.
 */
package gallery;

import android.graphics.Bitmap;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.view.SquareImageView;

import app.util.BackgroundTask;
import com.weldevex.imagesync.util.FileUtils;
import com.weldevex.imagesync.entity.Photo;

public final class ThumbnailLoadTask
  extends BackgroundTask
{
  public final CameraImage image;
  public final ThumbnailAdapter adapter;
  public final Photo item;
  public final SvAppDatabase database;
  public final SquareImageView thumbView;
  public final String expectedTag;
  
  public ThumbnailLoadTask(ThumbnailAdapter paramThumbnailAdapter, SquareImageView paramSquareImageView, CameraImage paramCameraImage, Photo paramPhotoRecord)
  {
    adapter = paramThumbnailAdapter;
    thumbView = paramSquareImageView;
    image = paramCameraImage;
    item = paramPhotoRecord;
    database = SvAppDatabase.getInstance(paramThumbnailAdapter.context);
    // The tag must already be set; calling toString on a null tag would throw here.
    expectedTag = paramSquareImageView.getTag().toString();
  }
  
  @Override
  public final void onPreExecute() {}
  
  @Override
  public final Object doInBackground(Object[] paramArrayOfObject)
  {
    // The result is cast to Bitmap in onPostExecute, where a null result is ignored.
    return FileUtils.saveCameraThumbnail(adapter.context, database, image, item);
  }
  
  @Override
  public final void onPostExecute(Object paramObject)
  {
    Bitmap localBitmap = (Bitmap)paramObject;
    SquareImageView localSquareImageView = thumbView;
    Object localObject = localSquareImageView.getTag();
    // the view may have been recycled for another item meanwhile
    if ((expectedTag.equals(localObject)) && (localBitmap != null)) {
      // The thumb status is not changed here, so a successful load leaves it as it was.
      localSquareImageView.setImageBitmap(localBitmap);
    }
  }
}
