package app.ui;

import android.Manifest;
import android.content.DialogInterface;

import com.weldevex.imagesync.SelectWifiApActivity;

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
            case 5:
                // The location-permission explanation was closed: ask for the permission now.
                SelectWifiApActivity selectWifiAp = (SelectWifiApActivity) target;
                selectWifiAp.permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case 10:
                // A capture setting chosen in SingleChoiceDialog: the task sends it to the camera,
                // closes the dialog and shows the choice on the row once the camera has taken it.
                new ApplySettingTask(this, which, dialog, 1).start(new Void[0]);
                break;
            default:
                break;
        }
    }
}
