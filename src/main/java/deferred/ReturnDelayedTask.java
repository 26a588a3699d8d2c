package deferred;

import android.content.Intent;

import app.ui.BackgroundDisconnectTask;
import app.ui.CameraDisconnectListener;
import app.ui.CameraTask;
import app.ui.GpsTagTask;
import app.ui.ShootingClickListener;

import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.TermsAgreementActivity;
import com.weldevex.imagesync.TitleActivity;
import com.weldevex.imagesync.view.OverScrollableScrollView;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;

import app.ui.CompositionAdjustmentUpdateTask;
import app.ui.FocusTask;
import app.ui.ShootingFocusListener;
import app.ui.UiUpdateRunnable;
import app.util.BackgroundTask;

import app.ui.SettingsFragment;

/**
 * A Runnable posted for later (Handler.post/postDelayed, runOnUiThread) whose kind, given with its
 * target at construction, picks what it does.
 */
public final class ReturnDelayedTask implements Runnable {
    public final Object target;
    public final int kind;

    public ReturnDelayedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // The camera tab's camera went away (Wi-Fi down): the main screen drops the camera
                // tab and shows the app's images, or stays on the settings tab.
                ((MainActivity) ((CameraDisconnectListener) target).fragment.hostActivity).clearCameraFragment();
                break;
            }
            case 3: {
                // GpsTagTask, ten minutes after a send with no new location since: the next timer
                // run sends the last location again.
                ((GpsTagTask) target).state.running = true;
                break;
            }
            case 4:
                // A camera was connected or lost while the settings tab showed: its rows (connection
                // status, camera items) are drawn again for the camera the fragment now holds.
                ((SettingsFragment) target).refreshSettingRows();
                break;
            case 5: {
                // A second after a composition change: the overlay is laid out again for the new
                // values.
                CompositionAdjustmentUpdateTask task = (CompositionAdjustmentUpdateTask) target;
                task.activity.updateCompositionLayout(task.activity.showTopBar);
                break;
            }
            case 6: {
                // Half a second after touch AF: the focus frame goes back to its idle look.
                FocusTask task = (FocusTask) target;
                task.activity.focusIconView.setImageResource(task.activity.focusSetting.equals(FocusSetting.STAR_AF)
                        ? R.drawable.star_aff_nomal : R.drawable.aff_nomal);
                break;
            }
            case 10: {
                // A second after the green button in BULB: the next status poll shows the ISO
                // again in full.
                ((ShootingClickListener) ((CameraTask) target).target).activity.isoRefreshPending = true;
                break;
            }
            case 11: {
                // Half a second after the camera's focus result: the focus frame goes back to idle.
                ((ShootingFocusListener) target).activity.focusIconView.setImageResource(R.drawable.aff_nomal);
                break;
            }
            case 12: {
                // BackgroundDisconnectTask (API 35+, background time "immediately"): location
                // stops once the camera's Wi-Fi is off.
                SvApplication.showStopLocationNotification(((BackgroundDisconnectTask) target).owner.application);
                break;
            }
            case 13: {
                // TitleActivity without consent to the current terms: the terms screen replaces it.
                TitleActivity activity = (TitleActivity) target;
                activity.startActivity(new Intent(activity, TermsAgreementActivity.class));
                activity.finish();
                break;
            }
            case 14: {
                // Background work done by a UiUpdateRunnable: its result goes to the task on the
                // main thread.
                UiUpdateRunnable runnable = (UiUpdateRunnable) target;
                ((BackgroundTask) runnable.owner).finish(runnable.value);
                break;
            }
            case 15: {
                // 50 ms after a finger lifts: a scroll still moving is checked again; once it has
                // stopped, the touch is over.
                OverScrollableScrollView view = (OverScrollableScrollView) target;
                if (view.scrollOffset == view.getScrollY()) {
                    view.touchDown = false;
                } else {
                    view.scrollOffset = view.getScrollY();
                    view.postDelayed(this, 50);
                }
                break;
            }
        }
    }
}
