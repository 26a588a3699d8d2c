package deferred;

import android.content.Intent;

import com.weldevex.imagesync.TermsAgreementActivity;
import com.weldevex.imagesync.TitleActivity;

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
            case 13: {
                // TitleActivity without consent to the current terms: the terms screen replaces it.
                TitleActivity activity = (TitleActivity) target;
                activity.startActivity(new Intent(activity, TermsAgreementActivity.class));
                activity.finish();
                break;
            }
            default:
                throw new UnsupportedOperationException("ReturnDelayedTask kind " + kind + " is not built yet");
        }
    }
}
