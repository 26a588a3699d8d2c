/*
 * Runnable that casts the owning CameraTask's target to a ShootingClickListener, converts the text
 * of the activity's focus setting value to a resource id, and sets that image on the macro mode
 * icon.
 */
package app.ui;

public final class StorageIconUpdater implements Runnable {

    public final CameraTask owner;
    public StorageIconUpdater(CameraTask owner) {

        this.owner = owner;

    }

    @Override
    public final void run() {

        ShootingClickListener view = (ShootingClickListener) owner.target;
        String storageState = view.activity.focusSetting.getValue().toString();
        int id = androidx.fragment.app.e.e(storageState);
        view.activity.macroModeIcon.setImageResource(id);

    }

}
