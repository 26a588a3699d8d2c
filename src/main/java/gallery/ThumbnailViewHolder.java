/*
 * Looks up the views of one camera thumbnail row by id once, when the holder is created, so
 * ThumbnailAdapter can restyle each row on every bind without searching again.
 */
package gallery;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.view.SquareImageView;

public final class ThumbnailViewHolder
  extends RecyclerView.ViewHolder
{
  public final SquareImageView thumbnail;
  public final View checkMark;
  public final View checkArea;
  public final ProgressBar progressBar;
  public final TextView progressText;
  /**
   * ThumbnailAdapter looks up the size label and icon inside these badge layouts on each bind.
   */
  public final FrameLayout videoIcon;
  public final FrameLayout rawIcon;
  
  public ThumbnailViewHolder(View paramView)
  {
    super(paramView);
    // The single local i is reused to hold each resource id before its lookup.
    int i = R.id.square_image_view_thumb;
    SquareImageView localSquareImageView = (SquareImageView)paramView.findViewById(i);
    thumbnail = localSquareImageView;
    i = R.id.check_mark;
    View localView = paramView.findViewById(i);
    checkMark = localView;
    i = R.id.check_area;
    localView = paramView.findViewById(i);
    checkArea = localView;
    i = R.id.check_screen;
    paramView.findViewById(i);
    i = R.id.progress_bar;
    ProgressBar localProgressBar = (ProgressBar)paramView.findViewById(i);
    progressBar = localProgressBar;
    i = R.id.textview_progress;
    TextView localTextView = (TextView)paramView.findViewById(i);
    progressText = localTextView;
    i = R.id.video_icon;
    FrameLayout localFrameLayout = (FrameLayout)paramView.findViewById(i);
    videoIcon = localFrameLayout;
    i = R.id.raw_icon;
    rawIcon = (FrameLayout)paramView.findViewById(i);
  }
}
