/*
 * Binds device photos into either a square thumbnail grid or a wider timeline list, choosing the
 * layout from a static flag on DeviceImagesFragment that create, bind, reset and attach each read
 * anew. Binding resets the recycled holder, records the position in the view's tag, fetches a
 * bitmap through DeviceImagesController and adds video, raw or TIFF badges from the file
 * extension. Selection marks are applied later, when a row is attached to the window, by matching
 * the tagged position's photo against the fragment's selected list. Taps, long presses and the
 * timeline delete and share buttons are routed to methods with empty bodies here.
 */
package com.weldevex.imagesync.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldevex.imagesync.DeviceImagesController;
import com.weldevex.imagesync.DeviceImagesFragment;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.entity.Photo;
import com.weldevex.imagesync.util.FileUtils;
import com.weldevex.imagesync.util.Utils;

import java.util.List;

public class DeviceImagesRecyclerViewAdapter extends RecyclerView.Adapter<DeviceImagesViewHolder> {

    private List<Photo> mPhotoList;
    private Context mContext;

    /**
     * Alpha that dims a selected image, and the full opacity restored on deselection; the equality
     * checks in onViewAttachedToWindow rely on these exact values.
     */
    private static final float THUMB_ALPHA_ON = 0.5f;
    private static final float THUMB_ALPHA_OFF = 1.0f;
    /**
     * Extensions are matched exactly and case-sensitively, so for example "mov" or "JPG" gets no
     * badge.
     */
    private static final String FORMAT_TYPE_MOV = "MOV";
    private static final String FORMAT_TYPE_AVI = "AVI";
    private static final String FORMAT_TYPE_PEF = "PEF";
    private static final String FORMAT_TYPE_DNG = "DNG";
    private static final String FORMAT_TYPE_TIFF = "TIF";

    /**
     * Each adapter creates its own controller, used only to fetch the bitmap for each bound photo.
     */
    private DeviceImagesController mDeviceImagesController = new DeviceImagesController();

    public DeviceImagesRecyclerViewAdapter(List<Photo> photoList, Context context) {
        mPhotoList = photoList;
        mContext = context;
    }

    @Override
    public DeviceImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is built for the layout chosen here, so bind, reset and attach, which read
        // the flag again, agree with it only while the flag is unchanged.
        boolean isTimeline = DeviceImagesFragment.getHasShownTimelineLastTime();
        View view = isTimeline ?
            LayoutInflater.from(parent.getContext()).inflate(R.layout.timeline_list_item, parent, false):
            LayoutInflater.from(parent.getContext()).inflate(R.layout.device_thumbnail_list_item, parent, false);
        DeviceImagesViewHolder holder = new DeviceImagesViewHolder(view, isTimeline);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemLongClick(v);
                // Returning false leaves the long press unconsumed, so Android may also deliver a
                // normal click when the finger lifts.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(DeviceImagesViewHolder holder, int position) {
        // Holders are recycled, so badges, alpha and images left by an earlier photo are cleared
        // first; the tag lets onViewAttachedToWindow find this row's photo.
        resetViewHolder(holder);
        holder.itemView.setTag(position);

        boolean isTimeline = DeviceImagesFragment.getHasShownTimelineLastTime();
        final Photo photo = mPhotoList.get(position);
        // May return null; each layout handles that case separately below.
        Bitmap deviceImagesBitMap = mDeviceImagesController.getDeviceImagesBitMap(photo, isTimeline, mContext);

        long size = photo.getSize();
        String extension = FileUtils.getExtention(photo.getFileName());
        // A null extension would make this String switch throw NullPointerException; an extension
        // with no matching case leaves every badge hidden by the reset.
        switch (extension) {
            case FORMAT_TYPE_MOV:
            case FORMAT_TYPE_AVI:
                // Timeline rows show the size and video icon inside the info bar; grid rows
                // instead reveal the video overlay on the thumbnail.
                if (isTimeline) {
                    ((TextView)holder.mTimelineInfoBar.findViewById(R.id.timeline_video_size)).setText(Utils.getSizeStr(size));
                    holder.mTimelineInfoBar.findViewById(R.id.timeline_video_size).setVisibility(View.VISIBLE);
                    holder.mTimelineInfoBar.findViewById(R.id.timeline_video).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) holder.mVideoThumb.findViewById(R.id.video_size)).setText(Utils.getSizeStr(size));
                    holder.mVideoThumb.setVisibility(View.VISIBLE);
                }
                break;
            // PEF and DNG share the raw views and raw icon; TIF below uses the same views with a
            // TIFF icon.
            case FORMAT_TYPE_PEF:
            case FORMAT_TYPE_DNG:
                if (isTimeline) {
                    ((TextView)holder.mTimelineInfoBar.findViewById(R.id.timeline_raw_size)).setText(Utils.getSizeStr(size));
                    holder.mTimelineInfoBar.findViewById(R.id.timeline_raw_size).setVisibility(View.VISIBLE);
                    ((ImageView)holder.mTimelineInfoBar.findViewById(R.id.timeline_raw)).setImageResource(R.drawable.raw_image);
                    holder.mTimelineInfoBar.findViewById(R.id.timeline_raw).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) holder.mRawThumb.findViewById(R.id.raw_size)).setText(Utils.getSizeStr(size));
                    ((ImageView) holder.mRawThumb.findViewById(R.id.image_icon)).setImageResource(R.drawable.raw_image);
                    holder.mRawThumb.setVisibility(View.VISIBLE);
                }
                break;
            case FORMAT_TYPE_TIFF:
                if (isTimeline) {
                    ((TextView)holder.mTimelineInfoBar.findViewById(R.id.timeline_raw_size)).setText(Utils.getSizeStr(size));
                    holder.mTimelineInfoBar.findViewById(R.id.timeline_raw_size).setVisibility(View.VISIBLE);
                    ((ImageView)holder.mTimelineInfoBar.findViewById(R.id.timeline_raw)).setImageResource(R.drawable.tiff_image);
                    holder.mTimelineInfoBar.findViewById(R.id.timeline_raw).setVisibility(View.VISIBLE);
                } else {
                    ((TextView) holder.mRawThumb.findViewById(R.id.raw_size)).setText(Utils.getSizeStr(size));
                    ((ImageView) holder.mRawThumb.findViewById(R.id.image_icon)).setImageResource(R.drawable.tiff_image);
                    holder.mRawThumb.setVisibility(View.VISIBLE);
                }
                break;
        }

        if (!isTimeline) {
            holder.mThumbnailSquareImageView.setVisibility(View.VISIBLE);
            // With no bitmap the image stays cleared by the reset, leaving only the black
            // background visible.
            if (deviceImagesBitMap != null) {
                holder.mThumbnailSquareImageView.setImageBitmap(deviceImagesBitMap);
            }
            holder.mThumbnailSquareImageView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.black));
        } else {
            // Listeners are reattached on every bind so each captures the photo now in this row,
            // not the one it held before recycling.
            holder.itemView.findViewById(R.id.timeline_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTimelineDeleteClick(v, photo);
                }
            });
            holder.itemView.findViewById(R.id.timeline_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTimelineShareClick(v, photo);
                }
            });
            holder.mTimelineImageView.setVisibility(View.VISIBLE);
            if (deviceImagesBitMap != null) {
                holder.mTimelineImageView.setImageBitmap(deviceImagesBitMap);
            } else {
                // Black placeholder sized to the screen width at 3:2; integer division runs first,
                // so a 1080 px width gives 360 * 2 = 720 and 1000 px gives 333 * 2 = 666.
                int width = Utils.getDisplayMetrics(mContext).widthPixels;
                int height = width / 3 * 2;
                Bitmap blackBitmap = Utils.createImage(width, height, Color.BLACK);
                holder.mTimelineImageView.setImageBitmap(blackBitmap);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(DeviceImagesViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Selection state lives in static fields of the fragment, so it is reapplied each time a
        // row comes on screen rather than stored in the holder.
        boolean isSelectMode = DeviceImagesFragment.getIsSelectMode();
        boolean isTimeline = DeviceImagesFragment.getHasShownTimelineLastTime();
        List<Photo> selectedPhotoList = DeviceImagesFragment.getSelectedPhotoList();
        boolean isSelected = false;

        if (isSelectMode) {
            holder.mCheckArea.setVisibility(View.VISIBLE);
            // In select mode the timeline info bar is hidden and the check area shown; outside
            // select mode the reverse.
            if (isTimeline) {
                holder.mTimelineInfoBar.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.mCheckArea.setVisibility(View.INVISIBLE);
            if (isTimeline) {
                holder.mTimelineInfoBar.setVisibility(View.VISIBLE);
            }
        }

        if (isSelectMode && !selectedPhotoList.isEmpty()) {
            for (Photo selectedPhoto : selectedPhotoList) {
                // The tag set in onBindViewHolder holds the adapter position; photos are matched
                // with Photo.equals and the loop stops at the first match.
                int position = (int) holder.itemView.getTag();
                Photo photo = mPhotoList.get(position);
                if (selectedPhoto.equals(photo)) {
                    isSelected = true;
                    break;
                }
            }
        }

        // A selected row swaps the empty check area for the check mark and dims its image to half
        // opacity.
        if (isSelected) {
            holder.mCheckArea.setVisibility(View.INVISIBLE);
            holder.mCheckMark.setVisibility(View.VISIBLE);
            if (!isTimeline) {
                holder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_ON);
            } else {
                holder.mTimelineImageView.setAlpha(THUMB_ALPHA_ON);
            }
        } else {
            if (holder.mCheckMark.isShown()) {
                holder.mCheckMark.setVisibility(View.INVISIBLE);
            }
            if (!isTimeline) {
                // Exact float comparison works because alpha is set only to these two constants in
                // this class.
                if (holder.mThumbnailSquareImageView.getAlpha() == THUMB_ALPHA_ON) {
                    holder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_OFF);
                }
            } else {
                if (holder.mTimelineImageView.getAlpha() == THUMB_ALPHA_ON) {
                    holder.mTimelineImageView.setAlpha(THUMB_ALPHA_OFF);
                }
            }
        }
    }

    /**
     * Returns a recycled holder to a neutral state: check views hidden, alpha full, image cleared
     * and every badge of the current layout hidden, so bind only has to show what applies.
     */
    private void resetViewHolder(DeviceImagesViewHolder holder) {
        holder.mCheckArea.setVisibility(View.INVISIBLE);
        holder.mCheckMark.setVisibility(View.INVISIBLE);
        if (!DeviceImagesFragment.getHasShownTimelineLastTime()) {
            holder.mThumbnailSquareImageView.setAlpha(THUMB_ALPHA_OFF);
            holder.mThumbnailSquareImageView.setImageDrawable(null);
            holder.mRawThumb.setVisibility(View.INVISIBLE);
            holder.mVideoThumb.setVisibility(View.INVISIBLE);
        } else {
            holder.mTimelineImageView.setAlpha(THUMB_ALPHA_OFF);
            holder.mTimelineImageView.setImageDrawable(null);
            holder.mTimelineInfoBar.setVisibility(View.INVISIBLE);
            // GONE, unlike INVISIBLE, frees the badge's space in the info bar, so unused badges
            // leave no gap.
            holder.mTimelineInfoBar.findViewById(R.id.timeline_video_size).setVisibility(View.GONE);
            holder.mTimelineInfoBar.findViewById(R.id.timeline_video).setVisibility(View.GONE);
            holder.mTimelineInfoBar.findViewById(R.id.timeline_raw_size).setVisibility(View.GONE);
            holder.mTimelineInfoBar.findViewById(R.id.timeline_raw).setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing here; an override receives each item tap, and the row's position can be read
     * from the view's tag.
     */
    public void onItemClick(View view) {

    }

    public void onItemLongClick(View view) {

    }

    /**
     * Does nothing here; an override receives the photo captured for the row whose timeline delete
     * button was tapped.
     */
    public void onTimelineDeleteClick(View view, Photo photo) {

    }

    public void onTimelineShareClick(View view, Photo photo) {

    }

    /**
     * Keeps the default single view type, so grid and timeline holders are not told apart when
     * recycling.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Counts the list currently held, which is the caller's own list object rather than a
        // copy.
        return mPhotoList.size();
    }

    public void setPhotoList(List<Photo> photoList) {
        // The old list object is emptied before the reference is swapped, so any other holder of
        // that same list sees it empty; no change notification is sent here.
        mPhotoList.clear(); 
        mPhotoList = photoList;
    }
}
