/*
 * Builds a single-choice dialog for switching the camera's WLAN off or on, with the current
 * `wlanEnable` value preselected. The caller fills the public fields before showing it. `onCreate`
 * passes the fragment and `wlanEnable` to `DialogUtil.closeIfRebuilt`. Choices go to a
 * `WlanEnableClickListener`, which is given this fragment and the index that was initially
 * checked.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.util.DialogUtil;

// [機　能]　WLANのON/OFF選択ダイアログ
public final class WlanDialogFragment extends DialogFragment
{
    public SvApplication app;
    public CameraDevice device;
    public WLANEnable wlanEnable;
    public androidx.core.view.inputmethod.a_2 listener;

    public WlanDialogFragment()
    {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Checked right after the superclass restores state, before `onCreateDialog` reads
        // `wlanEnable`.
        DialogUtil.closeIfRebuilt(this, this.wlanEnable);
    }

    // Builds the WLAN ON/OFF choice dialog.
    //
    // Parameters:
    //
    //  savedInstanceState — The saved instance state.
    //
    // Returns:
    //
    //  Dialog created by DialogFragment.
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        final WlanEnableClickListener clickListener;

        // The index order matters: 0 is off and 1 is on, matching `checkItem`.
        final String[] mode_list = new String[]
        {
            this.getString(R.string.text_wifi_off),
            this.getString(R.string.text_wifi_on)
        };

        int checkItem = 0;

        // Any value other than FALSE preselects "on". For example, FALSE checks index 0 and TRUE
        // checks index 1.
        if(!this.wlanEnable.equals(WLANEnable.FALSE))
        {
            checkItem = 1;
        }

        clickListener = new WlanEnableClickListener(this, checkItem);

        // The builder is themed with `R.style.ThetaDialog` through a wrapper around the host
        // activity.
        final AlertDialog.Builder wlanChoiceWindow = new AlertDialog.Builder(new ContextThemeWrapper(this.getActivity(), R.style.ThetaDialog));
        wlanChoiceWindow.setSingleChoiceItems(mode_list, checkItem, clickListener);
        return wlanChoiceWindow.create();
    }
}
