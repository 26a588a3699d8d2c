package dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.weldevex.imagesync.R;

/**
 * Message dialogs shared by the image screens.
 */
public final class MessageDialogs {
    private MessageDialogs() {
    }

    /**
     * Asks before sharing movie files; onConfirm runs when the user accepts.
     */
    public static void showConfirm(Activity activity, Runnable onConfirm) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.text_confirmation)
                .setMessage(R.string.msg_share_movie_confirm)
                .setPositiveButton("OK", (dialog, which) -> onConfirm.run())
                .setNegativeButton(R.string.text_cancel, null)
                .show();
    }
}
