package androidx.work.impl;

import android.view.View;
import android.widget.SeekBar;

import java.util.List;

import gallery.ThumbnailViewHolder;
import ui.listeners.ParameterValueHolder;

/**
 * Runnables posted to the main thread, chosen by kind.
 * Kind 4: ImageTransfer.downloadImage found the image already stored (target the ImageTransfer,
 * arg1 the ThumbnailViewHolder or null, arg2 the androidx.transition.a_2 callback): the holder
 * shows it as done and the callback goes on as after a download.
 * Kind 2: a shooting parameter bar seek bar's value was taken by the camera (target the item's
 * ParameterValueHolder, arg1 the values, arg2 the SeekBar): the item shows the value at the bar's
 * position.
 */
public final class c_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public c_2(Object target, int kind, Object arg1, Object arg2) {
        this.target = target;
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                ParameterValueHolder holder = (ParameterValueHolder) target;
                List<?> values = (List<?>) arg1;
                int position = ((SeekBar) arg2).getProgress();
                if (position >= 0 && position < values.size()) {
                    holder.updateText(String.valueOf(values.get(position)));
                }
                return;
            }
            case 4: {
                ThumbnailViewHolder holder = (ThumbnailViewHolder) arg1;
                if (holder != null) {
                    holder.progressBar.setVisibility(View.INVISIBLE);
                    holder.progressText.setText("100%");
                }
                if (arg2 != null) {
                    ((androidx.transition.a_2) arg2).invoke(Boolean.TRUE);
                }
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
