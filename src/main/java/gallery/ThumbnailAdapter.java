/*
 * Abstract RecyclerView adapter that shows camera photo thumbnails from two synchronized lists:
 * Photo records in items and the camera's CameraImage objects in images. Each bind re-reads the
 * Photo from the database by uuid. If a local view file or camera thumbnail file is recorded, it
 * is decoded; otherwise a ThumbnailLoadTask is started for the matching camera image. A video or
 * raw badge is then chosen from the file extension. Check mark, transparency and progress text
 * come from the static selection and copy state in CameraImagesFragment, and
 * onViewAttachedToWindow repeats that selection step when a row comes back on screen. Subclasses
 * supply the click and long-press handlers.
 */
package gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.db.SvAppDatabase;
import com.weldevex.imagesync.view.SquareImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import app.settings.view.SettingClickListener;
import app.ui.CameraImagesFragment;
import app.ui.ImageTransfer;
import com.weldevex.imagesync.util.DialogUtil;
import com.weldevex.imagesync.util.FileUtils;
import com.weldevex.imagesync.entity.Photo;

public abstract class ThumbnailAdapter
  extends RecyclerView.Adapter
{
  public final Context context;
  /**
   * Both lists are wrapped with Collections.synchronizedList. That locks single calls but not
   * iteration, which is why binding copies images before looping over it.
   */
  public List items = Collections.synchronizedList(new ArrayList());
  public List images = Collections.synchronizedList(new ArrayList());
  
  /**
   * The constructor copies the contents of both lists, so later changes to the caller's lists do
   * not reach the adapter.
   */
  public ThumbnailAdapter(ArrayList paramArrayList1, ArrayList paramArrayList2, Context paramContext)
  {
    items.addAll(paramArrayList1);
    images.addAll(paramArrayList2);
    context = paramContext;
  }
  
  @Override
  public final int getItemCount()
  {
    return items.size();
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    // Holders are reused, so every part of the row is first reset: badges and progress hidden,
    // image cleared, full opacity. Without this, the early return for a missing record would leave
    // the previous item on screen.
    ThumbnailViewHolder holder = (ThumbnailViewHolder)paramViewHolder;
    View checkArea = holder.checkArea;
    checkArea.setVisibility(4);
    View checkMark = holder.checkMark;
    checkMark.setVisibility(4);
    SquareImageView thumbnail = holder.thumbnail;
    thumbnail.setAlpha(1.0F);
    CameraImage image = null;
    thumbnail.setImageDrawable(null);
    View progressBar = holder.progressBar;
    progressBar.setVisibility(4);
    TextView progressText = holder.progressText;
    progressText.setVisibility(4);
    View rawIcon = holder.rawIcon;
    rawIcon.setVisibility(4);
    View videoIcon = holder.videoIcon;
    videoIcon.setVisibility(4);
    // The position is stored as the row's tag; onViewAttachedToWindow reads it back to find the
    // Photo in items.
    holder.itemView.setTag(Integer.valueOf(paramInt));
    Photo listedRecord = (Photo)items.get(paramInt);
    SvAppDatabase database = SvAppDatabase.getInstance(context);
    // The listed Photo supplies only its uuid; every other field comes from the current database
    // row. If that row is gone, the row stays blank.
    Photo record = database.photoDao().findByUuid(listedRecord.uuid);
    if (record == null) {
      return;
    }
    String thumbPath = record.viewPath;
    // The view path is preferred, and the camera thumbnail path is the fallback.
    if (thumbPath == null) {
      thumbPath = record.cameraThumbnailPath;
    }
    // The uuid tag is what ThumbnailLoadTask compares when it finishes, to confirm the view still
    // shows this record.
    thumbnail.setTag(record.uuid);
    if (thumbPath != null)
    {
      // The file is decoded scaled to 160x160. If decoding fails, a blank 150x100 bitmap is shown
      // and the view is marked NOT_LOADED, and onViewAttachedToWindow then skips the row.
      Bitmap bitmap = FileUtils.decodeAndResizeBitmap(thumbPath, new Size(160, 160));
      if (bitmap != null)
      {
        thumbnail.setImageBitmap(bitmap);
        thumbnail.setThumbStatus(ThumbStatus.LOADED);
      }
      else
      {
        thumbnail.setImageBitmap(DialogUtil.createBlankBitmap(150, 100));
        thumbnail.setThumbStatus(ThumbStatus.NOT_LOADED);
      }
    }
    else
    {
      // the last camera image matching the record's name and folder is used
      ArrayList cameraImages = new ArrayList(images);
      int size = cameraImages.size();
      int index = 0;
      while (index < size)
      {
        CameraImage candidate = (CameraImage)cameraImages.get(index);
        index++;
        // The camera image's name is compared with FileUtils.localFileName of the record's file
        // name, and its folder name must match the record's exactly.
        if ((candidate.getName().equals(FileUtils.localFileName(record.fileName))) && (candidate.getFolderName().equals(record.folderName))) {
          image = candidate;
        }
      }
      if (image != null) {
        try
        {
          // The bind does not wait for the task; the bitmap arrives later through the task's
          // onPostExecute.
          new ThumbnailLoadTask(this, thumbnail, image, record).execute(new Void[0]);
        }
        catch (RejectedExecutionException localRejectedExecutionException)
        {
          // retry once when the executor refused the task
          try
          {
            new ThumbnailLoadTask(this, thumbnail, image, record).execute(new Void[0]);
          }
          catch (Exception localException)
          {
            localException.printStackTrace();
          }
        }
      }
    }
    // Badges are chosen by exact extension string: AVI and MOV get the video badge; DNG and PEF
    // get the raw badge with raw_image; TIF gets the raw badge with tiff_image; any other
    // extension gets none. The size label is written only when the size is nonzero.
    String extension = FileUtils.getExtention(record.fileName);
    long fileSize = record.size;
    switch (extension)
    {
    case "AVI": 
    case "MOV": 
      if (fileSize != 0L) {
        ((TextView)videoIcon.findViewById(R.id.video_size)).setText(DialogUtil.formatFileSize(fileSize));
      }
      videoIcon.setVisibility(0);
      break;
    case "DNG": 
    case "PEF": 
      if (fileSize != 0L) {
        ((TextView)rawIcon.findViewById(R.id.raw_size)).setText(DialogUtil.formatFileSize(fileSize));
      }
      ((ImageView)rawIcon.findViewById(R.id.image_icon)).setImageResource(R.drawable.raw_image);
      rawIcon.setVisibility(0);
      break;
    case "TIF": 
      if (fileSize != 0L) {
        ((TextView)rawIcon.findViewById(R.id.raw_size)).setText(DialogUtil.formatFileSize(fileSize));
      }
      ((ImageView)rawIcon.findViewById(R.id.image_icon)).setImageResource(R.drawable.tiff_image);
      rawIcon.setVisibility(0);
      break;
    default: 
      break;
    }
    // A row counts as selected only while selection mode is on and the record equals an entry in
    // CameraImagesFragment.selectedImages.
    ArrayList selected = CameraImagesFragment.selectedImages;
    boolean isSelected = false;
    // Selection is matched by Photo equality, only in selection mode.
    if ((CameraImagesFragment.selectionMode) && (!selected.isEmpty()))
    {
      int count = selected.size();
      int position = 0;
      while (position < count)
      {
        Object entry = selected.get(position);
        position++;
        if (((Photo)entry).equals(record)) {
          isSelected = true;
        }
      }
    }
    if (isSelected)
    {
      // Outside a copy, a selected row is dimmed to 0.5 and shows the check mark.
      if (!CameraImagesFragment.copying)
      {
        checkArea.setVisibility(4);
        checkMark.setVisibility(0);
        thumbnail.setAlpha(0.5F);
      }
      else
      {
        // The row whose uuid equals ImageTransfer.lastPath stores its holder in
        // ImageTransfer.thumbnailHolder.
        if (record.uuid.equals(ImageTransfer.lastPath)) {
          ImageTransfer.thumbnailHolder = holder;
        }
        // a stored download path means the transfer has finished
        if (database.photoDao().findByUuid(record.uuid).filePath != null)
        {
          // A finished download shows full opacity with the text "100%"; an unfinished one stays
          // dimmed with no text.
          thumbnail.setAlpha(1.0F);
          progressBar.setVisibility(4);
          progressText.setVisibility(0);
          progressText.setText("100%");
          checkArea.setVisibility(4);
          checkMark.setVisibility(0);
        }
        else
        {
          thumbnail.setAlpha(0.5F);
          progressBar.setVisibility(4);
          progressText.setVisibility(4);
          checkArea.setVisibility(4);
          checkMark.setVisibility(0);
        }
      }
    }
    else
    {
      // In selection mode an unselected row shows the empty check area; outside selection mode the
      // area is hidden.
      if (CameraImagesFragment.selectionMode)
      {
        if (!checkArea.isShown()) {
          checkArea.setVisibility(0);
        }
      }
      else if (checkArea.isShown()) {
        checkArea.setVisibility(4);
      }
      if (checkMark.isShown()) {
        checkMark.setVisibility(4);
      }
      // Alpha is only ever set to 1.0 or 0.5 in this adapter, so an exact comparison is enough to
      // detect a dimmed row.
      if (thumbnail.getAlpha() == 0.5F) {
        thumbnail.setAlpha(1.0F);
      }
    }
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    // attachToRoot is false because RecyclerView attaches the row itself.
    View view = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.camera_thumbnail_list_item, paramViewGroup, false);
    RecyclerView.ViewHolder localViewHolder = new ThumbnailViewHolder(view);
    // Listeners are set once per holder, not on every bind: SettingClickListener with kind 19, and
    // ItemLongClickListener with kind 0, which calls onLongPress.
    localViewHolder.itemView.setOnClickListener(new SettingClickListener(this, 19));
    localViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(0, this));
    return localViewHolder;
  }
  
  @Override
  public final void onViewAttachedToWindow(RecyclerView.ViewHolder paramViewHolder)
  {
    ThumbnailViewHolder holder = (ThumbnailViewHolder)paramViewHolder;
    super.onViewAttachedToWindow(holder);
    SquareImageView thumbnail = holder.thumbnail;
    View progressBar = holder.progressBar;
    TextView progressText = holder.progressText;
    View checkMark = holder.checkMark;
    View checkArea = holder.checkArea;
    // Rows whose thumbnail failed to decode are left as they were bound.
    if (thumbnail.getThumbStatus().equals(ThumbStatus.NOT_LOADED)) {
      return;
    }
    ArrayList selected = CameraImagesFragment.selectedImages;
    // The position tag set in onBindViewHolder locates the Photo in items.
    Photo record = (Photo)items.get((Integer)holder.itemView.getTag());
    SvAppDatabase database = SvAppDatabase.getInstance(context);
    boolean isSelected = false;
    if ((CameraImagesFragment.selectionMode) && (!selected.isEmpty()))
    {
      int count = selected.size();
      int position = 0;
      while (position < count)
      {
        Object entry = selected.get(position);
        position++;
        if (((Photo)entry).equals(record)) {
          isSelected = true;
        }
      }
    }
    // This repeats the selection display from onBindViewHolder, comparing against the Photo from
    // items and re-reading the stored record for the download state.
    if (isSelected)
    {
      if (!CameraImagesFragment.copying)
      {
        checkArea.setVisibility(4);
        checkMark.setVisibility(0);
        thumbnail.setAlpha(0.5F);
        return;
      }
      if (record.uuid.equals(ImageTransfer.lastPath)) {
        ImageTransfer.thumbnailHolder = holder;
      }
      // A record no longer in the database leaves the row as it is.
      Photo stored = database.photoDao().findByUuid(record.uuid);
      if (stored == null) {
        return;
      }
      if (stored.filePath != null)
      {
        thumbnail.setAlpha(1.0F);
        progressBar.setVisibility(4);
        progressText.setVisibility(0);
        progressText.setText("100%");
        checkArea.setVisibility(4);
        checkMark.setVisibility(0);
        return;
      }
      thumbnail.setAlpha(0.5F);
      progressBar.setVisibility(4);
      progressText.setVisibility(4);
      checkArea.setVisibility(4);
      checkMark.setVisibility(0);
      return;
    }
    if (CameraImagesFragment.selectionMode)
    {
      if (!checkArea.isShown()) {
        checkArea.setVisibility(0);
      }
    }
    else if (checkArea.isShown()) {
      checkArea.setVisibility(4);
    }
    if (checkMark.isShown()) {
      checkMark.setVisibility(4);
    }
    if (thumbnail.getAlpha() == 0.5F) {
      thumbnail.setAlpha(1.0F);
    }
  }
  
  public abstract void onThumbnailClick(View paramView);
  
  /**
   * Called by an ItemLongClickListener of kind 0, which onCreateViewHolder attaches to every row.
   */
  public abstract void onLongPress();
}
