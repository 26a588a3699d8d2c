/*
 * Click listener that dismisses its AlertDialog, then forwards the click to the owner's
 * onClickListener if one is set.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import app.widget.ClickHolder;

public final class DialogDismissListener implements View.OnClickListener {

	public final AlertDialog dialog;
	public final ClickHolder owner;
	public final int mode;

	public DialogDismissListener(AlertDialog dialogImpl, ClickHolder owner, int mode) {
		this.mode = mode;
		this.dialog = dialogImpl;
		this.owner = owner;

	}

	@Override
	public final void onClick(View v) {
        // Both branches do the same thing, so mode does not change the outcome; the dialog is
        // always dismissed before forwarding.
        switch (mode) {
            case 0:
                dialog.dismiss();
                // The listener is read at click time, so one assigned to owner after construction
                // is still called.
                View.OnClickListener listener = this.owner.onClickListener;
                if (listener != null) {
                    listener.onClick(v);
                }
                return;
            default:
                dialog.dismiss();
                listener = this.owner.onClickListener;
                if (listener != null) {
                    listener.onClick(v);
                }
                return;
        }
    }
}
