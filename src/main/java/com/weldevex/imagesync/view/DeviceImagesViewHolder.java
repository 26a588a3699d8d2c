/*
 * Looks up, once per row view, the child views that DeviceImagesRecyclerViewAdapter changes, so
 * binding avoids repeated searches.
 */
package com.weldevex.imagesync.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevex.imagesync.R;

public class DeviceImagesViewHolder extends RecyclerView.ViewHolder {

    /**
     * Both image fields are looked up whatever the layout; findViewById returns null for an id the
     * inflated layout lacks.
     */
    public final SquareImageView mThumbnailSquareImageView;
    public final ImageView mTimelineImageView;
    public final View mCheckMark;
    public final View mCheckArea;
    public final View mCheckScreen;
    public LinearLayout mVideoThumb;
    public LinearLayout mRawThumb;
    public LinearLayout mTimelineInfoBar;

    public DeviceImagesViewHolder(View view, boolean isTimeline) {
        super(view);
        mThumbnailSquareImageView = view.findViewById(R.id.square_image_view_thumb);
        mTimelineImageView = view.findViewById(R.id.image_view_timeline);
        mCheckMark = view.findViewById(R.id.check_mark);
        mCheckArea = view.findViewById(R.id.check_area);
        mCheckScreen = view.findViewById(R.id.check_screen);
        // Only the chosen variant's containers are looked up; the others stay null, so callers
        // check the timeline flag before using them.
        if (!isTimeline) {
            mVideoThumb = view.findViewById(R.id.video_thumb);
            mRawThumb = view.findViewById(R.id.raw_thumb);
        } else {
            mTimelineInfoBar= view.findViewById(R.id.timeline_infobar);
        }
    }
}
