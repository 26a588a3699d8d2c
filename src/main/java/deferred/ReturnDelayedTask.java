package deferred;

import android.content.Intent;

import com.weldevex.imagesync.R;
import com.weldevex.imagesync.TermsAgreementActivity;
import com.weldevex.imagesync.TitleActivity;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;

import app.ui.CompositionAdjustmentUpdateTask;
import app.ui.FocusTask;
import app.ui.ShootingFocusListener;
import app.ui.UiUpdateRunnable;
import app.util.BackgroundTask;

import app.ui.SettingsFragment;

/**
 * A Runnable posted for later (Handler.post/postDelayed, runOnUiThread) whose kind, given with its
 * target at construction, picks what it does. Kinds are written with the callers that come into
 * the build; a kind not written yet throws.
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
            case 11: {
                // Half a second after the camera's focus result: the focus frame goes back to idle.
                ((ShootingFocusListener) target).activity.focusIconView.setImageResource(R.drawable.aff_nomal);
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
            default:
                throw new UnsupportedOperationException("ReturnDelayedTask kind " + kind + " is not built yet");
        }
    }
}
