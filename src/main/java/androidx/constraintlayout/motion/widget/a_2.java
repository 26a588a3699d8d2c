package androidx.constraintlayout.motion.widget;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.setting.camera.CardSlot;
import com.velralio.camera.sdk.wireless.api.setting.capture.RemoconEnable;
import com.weldevex.imagesync.ShootingActivity;

import app.ui.CameraStatusPoller;

/**
 * Dispatch class: {@code new a_2(kind, owner, arg)}, a Runnable posted to the main thread; the
 * kind picks what it does.
 * <ul>
 * <li>14: the storage arrow follows the writing target ({@code owner} the
 * {@link CameraStatusPoller}, {@code arg} the {@link CameraStorage} in use).</li>
 * <li>15: in movie mode the arrow shows the card slot recorded to ({@code arg} the
 * {@link CardSlot}).</li>
 * <li>16: in movie mode the remote control mark shows whether the remote is on ({@code arg} the
 * {@link RemoconEnable}).</li>
 * </ul>
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public a_2(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14: {
                ShootingActivity activity = ((CameraStatusPoller) owner).activity;
                boolean first = ((CameraStorage) arg).isWritingTarget();
                activity.arrowView1.setVisibility(first ? View.VISIBLE : View.GONE);
                activity.arrowView2.setVisibility(first ? View.GONE : View.VISIBLE);
                return;
            }
            case 15: {
                ShootingActivity activity = ((CameraStatusPoller) owner).activity;
                boolean first = !CardSlot.SD2.equals(arg);
                activity.arrowView1.setVisibility(first ? View.VISIBLE : View.GONE);
                activity.arrowView2.setVisibility(first ? View.GONE : View.VISIBLE);
                return;
            }
            case 16: {
                ShootingActivity activity = ((CameraStatusPoller) owner).activity;
                activity.remoconLayout.setVisibility(RemoconEnable.TRUE.equals(arg) ? View.VISIBLE : View.INVISIBLE);
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
