package ui;

import android.Manifest;
import android.content.DialogInterface;

import com.weldevex.imagesync.CheckLocationInformationActivity;

/**
 * Button of a permission explanation dialog, chosen by kind.
 * Kind 1: the location dialog of CheckLocationInformationActivity asks for fine location when closed.
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final int kind;

    public PermissionDialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1 -> {
                CheckLocationInformationActivity activity = (CheckLocationInformationActivity) target;
                activity.permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            default -> {
            }
        }
    }
}
