/*
 * Deferred SeekBar update: when run, it sets the stored bar to the stored progress.
 */
package ui.listeners;

import android.widget.SeekBar;

public final class ProgressRunnable implements Runnable {
    /**
     * Both kinds run the same setProgress; ClickListener's up step passes 0 and
     * ActionClickListener's down step passes 1.
     */
    public final int kind;
    public final SeekBar seekBar;
    public final int progress;

    public ProgressRunnable(SeekBar seekBar, int progress, int kind) {
        this.kind = kind;
        this.seekBar = seekBar;
        this.progress = progress;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.seekBar.setProgress(progress);
                break;
            default:
                this.seekBar.setProgress(progress);
                break;
        }
    }

}
