package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.weldevex.imagesync.ShootingActivity;

/**
 * Draws the newest live-view frame on the UI thread. The kind tells where: 0 portrait device and
 * level camera (horizontal view), 1 landscape device and level camera (vertical view), 2 portrait
 * device and quarter-turned camera (vertical view), 3 landscape device and quarter-turned camera
 * (horizontal view). Frames that arrived meanwhile are dropped: only the newest is drawn.
 */
public final class LiveViewFrameTask implements Runnable {
    public final ShootingCameraEventListener listener;
    public final int kind;

    public LiveViewFrameTask(ShootingCameraEventListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        byte[] frame;
        synchronized (listener.lock) {
            frame = (byte[]) listener.frames.peekFirst();
            listener.frames.clear();
        }
        ShootingActivity activity = listener.activity;
        // A frame that comes in after live view was stopped is not drawn.
        if (frame == null || !activity.liveViewActive || activity.isFinishing()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        if (bitmap == null) {
            return;
        }
        ImageView view = (kind == 0 || kind == 3) ? activity.liveViewHorizontal : activity.liveViewVertical;
        view.setImageBitmap(bitmap);
    }
}
