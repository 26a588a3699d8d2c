package app.ui;

import android.view.View;

import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.setting.camera.DualCardSlotsMode;
import com.velralio.camera.sdk.wireless.api.setting.capture.StillImageCaptureFormat;
import com.weldevex.imagesync.ShootingActivity;

import java.util.List;

/**
 * Shows, outside movie mode, the number of pictures left and the still format icon. With two
 * storages written at once (both cards, or RAW and JPEG apart), the second card's count shows as
 * well.
 */
public final class StorageStatusRunnable implements Runnable {
    public final CameraStatusPoller poller;
    public final int remainingPictures;
    public final List<CameraStorage> storages;
    public final DualCardSlotsMode dualCardSlotsMode;
    public final StillImageCaptureFormat stillImageCaptureFormat;
    public final int formatIcon;

    public StorageStatusRunnable(CameraStatusPoller poller, int remainingPictures, List<CameraStorage> storages,
                                 DualCardSlotsMode dualCardSlotsMode, StillImageCaptureFormat stillImageCaptureFormat,
                                 int formatIcon) {
        this.poller = poller;
        this.remainingPictures = remainingPictures;
        this.storages = storages;
        this.dualCardSlotsMode = dualCardSlotsMode;
        this.stillImageCaptureFormat = stillImageCaptureFormat;
        this.formatIcon = formatIcon;
    }

    @Override
    public void run() {
        ShootingActivity activity = poller.activity;
        activity.remainingCountView1.setText(String.valueOf(Math.max(0, remainingPictures)));
        activity.fileFormat1View.setImageResource(formatIcon);
        boolean both = storages != null && storages.size() > 1
                && (dualCardSlotsMode.equals(DualCardSlotsMode.SAVE_TO_BOTH)
                || dualCardSlotsMode.equals(DualCardSlotsMode.SEPARATE_RAW_JPEG));
        if (both) {
            activity.remainingCountView2.setText(String.valueOf(Math.max(0, storages.get(1).getRemainingPictures())));
            activity.sd2InfoLayout.setVisibility(View.VISIBLE);
        } else {
            activity.sd2InfoLayout.setVisibility(View.INVISIBLE);
        }
    }
}
