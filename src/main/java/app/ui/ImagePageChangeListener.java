/*
 * Keeps the image viewer's EXIF details and resize-transfer button in step with the page that
 * ViewPager2 selects. The scroll callbacks do nothing.
 */
package app.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.weldevex.imagesync.ImageViewActivity;

public final class ImagePageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final ImageViewActivity activity;

    public ImagePageChangeListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        final boolean isSharing = ImageViewActivity.isTransferring;
        activity.updateExifInfo(position);

        // The button is changed only for camera thumbnails: shown for JPEG pages and hidden
        // otherwise. For other sources its visibility is left as it was.
        if (activity.isCameraThumbnail) {
            if (activity.isJpeg(position)) {
                activity.resizeTransferButton.setVisibility(View.VISIBLE);
            } else {
                activity.resizeTransferButton.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
