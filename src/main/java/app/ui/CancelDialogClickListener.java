/*
 * Dialog button listener that cancels the dialog it is attached to. kind picks a branch, but each
 * of the three branches calls cancel, so 0, 1 and any other value behave the same.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Cancels the dialog.
 */
public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
   public final int kind;

   public CancelDialogClickListener(int i) {
      this.kind = i;
   }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                dialogInterface.cancel();
                return;
            }
            case 1: {
                dialogInterface.cancel();
                return;
            }
            default: {
                dialogInterface.cancel();
                return;
            }
        }
    }
}
