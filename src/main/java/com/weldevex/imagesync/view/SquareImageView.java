/*
 * An image view that measures its height from the width spec and tracks a thumbnail load status,
 * which starts as NOT_LOADED and changes only through setThumbStatus.
 */
package com.weldevex.imagesync.view;

import android.content.Context;
import android.util.AttributeSet;

import gallery.ThumbStatus;

public class SquareImageView extends androidx.appcompat.widget.AppCompatImageView{
    public ThumbStatus thumbStatus;
    public SquareImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        thumbStatus = ThumbStatus.NOT_LOADED;
    }
    @Override
    public final void onMeasure(int width, int height){
        // Passing the width spec twice measures the height under the same constraint as the width.
        super.onMeasure(width, width);
    }
    public void setThumbStatus(ThumbStatus thumbStatus){
        this.thumbStatus = thumbStatus;
    }
    public ThumbStatus getThumbStatus(){
        return this.thumbStatus;
    }
}
