/*
 * Caches the child views of one thumbnail grid cell so binding can change them without repeated
 * lookups. The fields are final and set once from the inflated view;
 * CameraImagesRecyclerViewAdapter changes their image, alpha, text and visibility on every bind
 * and attach.
 */
package com.weldevex.imagesync.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevex.imagesync.R;

public class CameraImagesViewHolder extends RecyclerView.ViewHolder {

  public final SquareImageView mThumbnailSquareImageView;
  public final View            mCheckMark;
  public final View            mCheckArea;
  public final View            mCheckScreen;
  public final ProgressBar     mProgressBar;
  public final TextView        mProgressText;
  public final FrameLayout    mVideoIcon;
  public final FrameLayout    mRawIcon;

  /**
   * Each findViewById result is null if the layout lacks that id, and the adapter uses every field
   * except mCheckScreen without a null check, so these ids must stay in the cell layout.
   */
  public CameraImagesViewHolder(final View view) {
    super(view);
    mThumbnailSquareImageView = view.findViewById(R.id.square_image_view_thumb);
    mCheckMark                = view.findViewById(R.id.check_mark);
    mCheckArea                = view.findViewById(R.id.check_area);
    mCheckScreen              = view.findViewById(R.id.check_screen);
    mProgressBar              = view.findViewById(R.id.progress_bar);
    mProgressText             = view.findViewById(R.id.textview_progress);
    mVideoIcon                = view.findViewById(R.id.video_icon);
    mRawIcon                  = view.findViewById(R.id.raw_icon);
  }
}
