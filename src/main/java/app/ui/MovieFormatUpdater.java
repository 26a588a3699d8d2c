/*
 * Applies a movie capture format to the owner's activity. It refreshes the
 * remaining-recording-time text, stores the format, and picks a file-format icon from the format's
 * value. It then hides both arrow views and sd2InfoLayout. Because it changes views, it must run
 * on the thread that owns them.
 */
package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.setting.capture.MovieCaptureFormat;
import com.weldevex.imagesync.R;

public final class MovieFormatUpdater implements Runnable {
    public final CameraStatusPoller owner;
    public final MovieCaptureFormat format;

    public MovieFormatUpdater(final CameraStatusPoller owner, final MovieCaptureFormat format){
        this.owner = owner;
        this.format = format;
    }

    @Override
    public void run() {
        // The time text is refreshed even when the format carries no value.
        owner.activity.remainingCountView1.setText(owner.activity.getRecordableTimeText(owner.activity.cameraDevice));

        // A null value leaves both the stored format and the icon as they were.
        if(format.getValue() != null) {
            owner.activity.movieCaptureFormat = this.format;

            // The switch matches exact display strings, and any string not listed here falls
            // through to the generic movie icon.
            switch (format.getValue().toString()) {
                case "Full HD 24p":
                case "Full HD 25p":
                case "Full HD 30p":
                case "Full HD 50i":
                case "Full HD 60i":
                case "Full HD 60p":
                    owner.activity.fileFormat1View.setImageResource(R.drawable.file_fullhd);
                    break;

                case "VGA 24p":
                case "VGA 25p":
                case "VGA 30p":
                    owner.activity.fileFormat1View.setImageResource(R.drawable.file_vga);
                    break;

                case "HD 120p":
                case "HD 24p":
                case "HD 25p":
                case "HD 30p":
                case "HD 50p":
                case "HD 60p":
                    owner.activity.fileFormat1View.setImageResource(R.drawable.file_hd);
                    break;

                case "4K 24p":
                case "4K 30p":
                case "4K 60p":
                    owner.activity.fileFormat1View.setImageResource(R.drawable.file_4k);
                    break;

                default:
                    owner.activity.fileFormat1View.setImageResource(R.drawable.file_mov);
                    break;
            }
        }

        // These three views are hidden on every run, whatever the format.
        owner.activity.arrowView1.setVisibility(View.GONE);
        owner.activity.arrowView2.setVisibility(View.GONE);
        owner.activity.sd2InfoLayout.setVisibility(View.INVISIBLE);
    }
}
