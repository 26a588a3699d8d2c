/*
 * SeekBar listener that acts only when the user lets go of the bar: it submits the final progress
 * to a ProgressCallback together with a c_2 runnable built from the holder, the item list and the
 * bar.
 */
package ui.listeners;

import android.widget.SeekBar;

import progress.ProgressCallback;

import java.util.ArrayList;

public final class SeekBarStopListener implements SeekBar.OnSeekBarChangeListener {
    public final ProgressCallback callback;
    public final ParameterValueHolder holder;
    public final ArrayList items;

    public SeekBarStopListener(ProgressCallback value, ParameterValueHolder holder, ArrayList strings) {
        this.callback = value;
        this.holder = holder;
        this.items = strings;
    }
    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Without a callback the release is ignored, and progress changes during dragging are
        // never reported.
        if (null != this.callback) {
            int mProgress = seekBar.getProgress();
            callback.submit(new androidx.work.impl.c_2(this.holder, 2 ,this.items, seekBar), mProgress);
        }
    }
}
