/*
 * Applies a poller result to the shooting screen by mode. Mode 0 hides the focus icon; any other
 * mode recomputes the capture error from capture method, exposure program and gradND.
 */
package app.ui;

import android.view.View;

public final class ShutterHideRunnable implements Runnable {

    public final CameraStatusPoller holder;

    public final int mode;

    public ShutterHideRunnable(CameraStatusPoller holder, int mode){
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void run() {
        switch (mode){
            case 0:
                holder.activity.focusIconView.setVisibility(View.INVISIBLE);
                break;
            default:
                int errorCode = holder.activity.getCaptureErrorCode(holder.activity.captureMethod, holder.activity.exposureProgram, holder.activity.gradND);
                // A nonzero code stops live view, shows the error and disables capture. Zero hides
                // the error message, enables capture, and restarts live view if liveViewActive is
                // set.
                if (errorCode != 0) {
                    holder.activity.stopLiveView();
                    holder.activity.showCaptureError(errorCode);
                    holder.activity.captureEnabled = false;
                } else {
                    holder.activity.captureErrorMsgView.setVisibility(View.INVISIBLE);
                    holder.activity.captureEnabled = true;
                    if (holder.activity.liveViewActive) {
                        holder.activity.startLiveView();
                    }
                }
                break;
        }
    }
}
