/*
 * Holds the views of one grid or timeline row, looked up once from the inflated layout. The check
 * views and both image views are looked up in either mode. videoThumb and rawThumb are set only
 * for the grid layout, and timelineInfoBar only for the timeline layout; the fields that are not
 * set stay null.
 */
package gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.weldevex.imagesync.R;

public final class MediaListViewHolder extends RecyclerView.ViewHolder {
    public final View checkMark;

    public final View checkArea;

    public final com.weldevex.imagesync.view.SquareImageView squareThumb;

    public LinearLayout videoThumb;

    public LinearLayout rawThumb;

    public LinearLayout timelineInfoBar;

    public final ImageView timelineImage;

    public MediaListViewHolder(View widget, boolean type) {
        super(widget);
        View thumbView = widget.findViewById(R.id.square_image_view_thumb);
        squareThumb = (com.weldevex.imagesync.view.SquareImageView) thumbView;
        View timelineImageView = widget.findViewById(R.id.image_view_timeline);
        timelineImage = (ImageView) timelineImageView;
        View cm = widget.findViewById(R.id.check_mark);
        checkMark = cm;
        View ca = widget.findViewById(R.id.check_area);
        checkArea = ca;
        widget.findViewById(R.id.check_screen);
        // type is the timeline flag passed by MediaListAdapter.onCreateViewHolder, where false
        // means the grid layout.
        if (!type) {
            videoThumb = (LinearLayout) widget.findViewById(R.id.video_thumb);
            rawThumb = (LinearLayout) widget.findViewById(R.id.raw_thumb);
        } else {
            timelineInfoBar = (LinearLayout) widget.findViewById(R.id.timeline_infobar);
        }
    }
}
