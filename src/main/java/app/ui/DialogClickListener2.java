package app.ui;

import android.Manifest;
import android.content.DialogInterface;

import androidx.fragment.app.e;

import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.SelectWifiApActivity;

import app.data.PreferenceKey;

/**
 * Dialog button listener shared by several screens; kind selects the action and target is the
 * screen or dialog that created it.
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {

    public final Object target;
    public final int kind;

    public DialogClickListener2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 2:
                // Delete confirmed (DeleteConfirmDialogFragment): the selection, or the one image
                // the dialog was opened for, is removed in the background and the list reloaded.
                DeleteConfirmDialogFragment confirm = (DeleteConfirmDialogFragment) target;
                new ImageSaveTask((DeviceImagesFragment) confirm.parent, confirm.isDeviceImage, confirm.image).execute(new Void[0]);
                break;
            case 4: {
                // The Wi-Fi switch over Bluetooth failed and was read: the camera tab stopped
                // detection for it, so polling for a camera starts again.
                MainActivity main = (MainActivity) target;
                main.startDeviceDetection(main.application);
                break;
            }
            case 5:
                // The location-permission explanation was closed: ask for the permission now.
                SelectWifiApActivity selectWifiAp = (SelectWifiApActivity) target;
                selectWifiAp.permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case 8:
                // The capture error was read: a later error can be shown again.
                ((CaptureStatusUpdater) target).owner.activity.alertDialog = null;
                break;
            case 9:
                // A camera device setting chosen: sent to the camera; the row shows it once the
                // camera has taken it, and the dialog closes.
                new ApplySettingTask(this, which, dialog, 0).start(new Void[0]);
                break;
            case 10:
                // A capture setting chosen in SingleChoiceDialog: the task sends it to the camera,
                // closes the dialog and shows the choice on the row once the camera has taken it.
                new ApplySettingTask(this, which, dialog, 1).start(new Void[0]);
                break;
            case 11: {
                // Grid colour chosen (an app preference): stored, shown on its row, dialog closed.
                SettingChoiceDialog colorDialog = (SettingChoiceDialog) target;
                int color = CameraSettingAccess.values(3)[which];
                colorDialog.prefs.putString(PreferenceKey.SHARED_PREFERENCE_KEY_GRID_COLOR, e.t(color));
                colorDialog.row.setStatus(colorDialog.getString(e.r(color)));
                dialog.dismiss();
                break;
            }
            case 12: {
                // Grid style chosen (an app preference): stored, shown on its row, dialog closed.
                ChoiceDialogFragment styleDialog = (ChoiceDialogFragment) target;
                int style = BackgroundTask.constants(8)[which];
                styleDialog.prefs.putString(PreferenceKey.SHARED_PREFERENCE_KEY_GRID_STYLE, e.u(style));
                styleDialog.settingRow.setStatus(styleDialog.getString(e.s(style)));
                dialog.dismiss();
                break;
            }
        }
    }
}
