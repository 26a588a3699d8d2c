/*
 * Handles a choice in the WLAN on/off dialog. Item 0 starts a WlanEnableTask with WLANEnable.FALSE
 * and item 1 one with WLANEnable.TRUE, each with a new progress dialog, and the dialog is then
 * dismissed.
 */
package app.ui;

import android.content.DialogInterface;

import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import gallery.ProgressDialog;

public final class WlanEnableClickListener  implements DialogInterface.OnClickListener{

    public final WlanDialogFragment dialog;
    /**
     * A tap whose position equals this index returns at once.
     */
    public final int index;

    public WlanEnableClickListener(final WlanDialogFragment dialog, final int index){
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == index){
            return;
        }

        final WLANEnable wlanEnable;

        switch (which){
            case 0:
                wlanEnable = WLANEnable.FALSE;

                new WlanEnableTask(this.dialog, new ProgressDialog(), wlanEnable).execute(new Void[0]);

                // dismissAllowingStateLoss lets the dismissal go ahead even after the fragment's
                // state has been saved.
                this.dialog.dismissAllowingStateLoss();

                break;

            case 1:
                wlanEnable = WLANEnable.TRUE;

                new WlanEnableTask(this.dialog, new ProgressDialog(), wlanEnable).execute(new Void[0]);

                this.dialog.dismissAllowingStateLoss();

                break;

            default:
                return;
        }
    }
}
