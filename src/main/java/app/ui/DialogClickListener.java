package app.ui;

import android.content.DialogInterface;

import android.Manifest;

import androidx.fragment.app.Fragment;

import com.weldevex.imagesync.MainActivity;

/**
 * Mode 0 switches the owner to mode 1 and clears the pending selection; mode 6 asks the settings
 * tab's location permission again; any other mode changes to the deviceImages tab.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final   Fragment owner;

    public final int mode;

    public DialogClickListener(Fragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode){
            case 0:
                ((CameraImagesFragment) owner).applyMode(1);
                ((CameraImagesFragment) owner).pendingSelection = false;
                break;
            // The settings tab's location rationale was read: ask for the permission again.
            case 6:
                ((SettingsFragment) owner).requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            default:
                ((MainActivity)owner.getActivity()).selectTab("deviceImages");
        }
    }
}
