package app.common;

import android.view.View;
import android.widget.TextView;

import com.velralio.camera.sdk.wireless.api.DeviceInterface;

import app.ui.ShootingSettingRefresher;

/**
 * Updates a text view on the main thread; the kind picks what is done.
 * <ul>
 * <li>6: the "app settings" section title of the shooting settings screen ({@code owner} the
 * {@link ShootingSettingRefresher}) shows while the camera is connected over Wi-Fi, as its rows
 * do.</li>
 * </ul>
 */
public final class TextViewUpdate implements Runnable {
    public final int kind;
    public final Object owner;
    public final TextView view;

    public TextViewUpdate(int kind, Object owner, TextView view) {
        this.kind = kind;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                ShootingSettingRefresher refresher = (ShootingSettingRefresher) owner;
                boolean wlan = refresher.activity.cameraDevice != null
                        && refresher.activity.cameraDevice.isConnected(DeviceInterface.WLAN);
                view.setVisibility(wlan ? View.VISIBLE : View.GONE);
                return;
            }
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }
}
