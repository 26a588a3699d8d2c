package app.ui;

import android.content.DialogInterface;

import com.weldevex.imagesync.MainActivity;

/**
 * Mode 0 switches the owner to mode 1 and clears the pending selection; any other mode changes to
 * the deviceImages tab.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final   CameraImagesFragment owner;

    public final int mode;

    public DialogClickListener(CameraImagesFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode){
            case 0:
                owner.applyMode(1);
                owner.pendingSelection = false;
                break;
            default:
                ((MainActivity)owner.getActivity()).selectTab("deviceImages");
        }
    }
}
