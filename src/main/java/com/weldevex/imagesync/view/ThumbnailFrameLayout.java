/*
 * Lets a thumbnail's frame layout carry the Photo it displays, so code holding the view can reach
 * its data; the three constructors only forward to FrameLayout.
 */
package com.weldevex.imagesync.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.weldevex.imagesync.entity.Photo;

/** サムネイルのフレームレイアウトとそれが取得するPhotoを対応付ける */
public class ThumbnailFrameLayout extends FrameLayout {

    /** 表示している画像 */
    private Photo image;

    public ThumbnailFrameLayout(Context context) {
        super(context);
    }

    public ThumbnailFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailFrameLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /** 表示している画像を取得する */
    public Photo getImage() {
        // Null until setImage has been called.
        return image;
    }

    /** 表示している画像を設定する */
    public void setImage(Photo photo) {
        this.image = photo;
    }

}
