/*
 * CameraImagesFragment uses this as both an activity-result callback and its swipe-to-refresh
 * listener. On refresh it reads the fragment's static selectionMode, copying and transferring
 * flags to decide whether a new CacheLoadTask may start.
 */
package app.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldevex.imagesync.util.FileUtils;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.weldevex.imagesync.R;

import java.io.File;

// kind 0 handles a Boolean result, any other kind an ActivityResult
public final class ResultRefreshListener implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final CameraImagesFragment owner;

    public ResultRefreshListener(CameraImagesFragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    @Override
    public void onActivityResult(Object o) {
        CameraImagesFragment owner = this.owner;
        switch (this.kind) {
            case 0: {
                Boolean result = (Boolean) o;
                if (result) {
                    // copying is set before the transfer starts, so a refresh during the transfer
                    // skips the cache reload.
                    CameraImagesFragment.copying = (true);
                    owner.transferSelected();
                } else
                    new AlertDialog.Builder(owner.getActivity()).setTitle(owner.getString(R.string.text_confirmation)).setMessage(owner.getString(R.string.msg_image_transfer_interrupted)).setPositiveButton("OK", new DialogClickListener(owner, 0)).show();
                break;
            }
            default:
                ActivityResult activityResult = (ActivityResult) o;
                // The result contents are not used; the application's external cache directory is
                // deleted.
                String path = owner.getActivity().getApplication().getExternalCacheDir().getPath();
                FileUtils.delete(new File(path));
                break;
        }
    }

    @Override
    public void onRefresh() {
        CameraImagesFragment fragment = this.owner;
        if (!CameraImagesFragment.selectionMode) {
            CameraDevice device = fragment.app.cameraDevice;
            if (device != null && device.isConnected(DeviceInterface.WLAN)) {
                // Running load and refresh tasks are stopped before any reload, even when a copy
                // or transfer then blocks the reload.
                fragment.cancelLoadTask();
                fragment.stopRefreshTask(true);

                if (!CameraImagesFragment.copying && !CameraImagesFragment.transferring) {
                    // Returning here leaves the spinner running for the CacheLoadTask. Every other
                    // path clears it below.
                    new CacheLoadTask(fragment, 0).execute(new Void[0]);
                    return;
                }
            }
        }
        // This line is also reached in selection mode or without a WLAN connection, so the gesture
        // just stops the spinner.
        if (fragment.swipeRefresh.isRefreshing())
            fragment.swipeRefresh.setRefreshing(false);
    }
}
