/*
 * Runnable that does one of two jobs for an ImageTransfer, chosen by action. Action 0 processes
 * the transferred images for the given camera device. Every other action returns the session to
 * mode 1 and may start a reload of the camera image list.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;

public final class DeviceTaskRunnable implements Runnable {
    public final int action;
    public final ImageTransfer owner;
    public final CameraDevice device;

    public DeviceTaskRunnable(ImageTransfer owner, CameraDevice device, int action) {
        this.action = action;
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void run() {
        switch (action) {
            // Passes the device captured at construction on to the owner's transfer processing.
            case 0: {
                owner.processTransferImages(device);
                return;

            }
            case 1: {
                ImageTransfer transfer = owner;
                int ordinal = 1;
                // Returns the tab to its list mode, then reloads the camera images only when the tab is
                // not copying, the app is in the foreground and the device has no BLE connection.
                transfer.sessionState.applyMode(ordinal);
                {
                    if (!CameraImagesFragment.copying) {
                        boolean inBackground = transfer.app.inBackground;
                        if (!inBackground) {
                            CameraDevice device = this.device;
                            DeviceInterface bleInterface = DeviceInterface.BLE;
                            boolean connected = device.isConnected(bleInterface);
                            if (!connected) {
                                transfer.sessionState.startLoadTask();

                            }
                        }
                    }
                }
                return;

            }
            // Any action other than 0 and 1 takes exactly the same steps as action 1: apply mode
            // 1, then start the load task only when nothing is being copied, the app is in the
            // foreground and the device reports no BLE connection.
            default: {
                ImageTransfer transfer = owner;
                int ordinal = 1;
                transfer.sessionState.applyMode(ordinal);
                {
                    if (!CameraImagesFragment.copying) {
                        boolean inBackground = transfer.app.inBackground;
                        if (!inBackground) {
                            CameraDevice device = this.device;
                            DeviceInterface bleInterface = DeviceInterface.BLE;
                            boolean connected = device.isConnected(bleInterface);
                            if (!connected) {
                                transfer.sessionState.startLoadTask();

                            }
                        }
                    }
                }
                return;
            }
        }
    }

}
