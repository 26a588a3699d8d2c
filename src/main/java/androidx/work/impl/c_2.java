package androidx.work.impl;

import android.view.View;
import android.widget.SeekBar;

import java.util.List;

import gallery.ThumbnailViewHolder;
import ui.listeners.ParameterValueHolder;

/**
 * Dispatch class: {@code new c_2(owner, kind, arg1, arg2)}, a Runnable; the kind picks what it
 * does.
 * <ul>
 * <li>2: a parameter bar seek bar's value was taken by the camera ({@code owner} the item's
 * {@link ParameterValueHolder}, {@code arg1} the values, {@code arg2} the {@link SeekBar}): the
 * item shows the value at the bar's position.</li>
 * <li>4: ImageTransfer.downloadImage found the image already stored ({@code owner} the
 * ImageTransfer, {@code arg1} the {@link ThumbnailViewHolder} or null, {@code arg2} the
 * androidx.transition.a_2 callback): the holder shows it as done and the callback goes on as
 * after a download.</li>
 * </ul>
 */
public final class c_2 implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public c_2(Object owner, int kind, Object arg1, Object arg2) {
        this.owner = owner;
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                ParameterValueHolder holder = (ParameterValueHolder) owner;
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
