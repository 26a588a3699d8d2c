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
            case 0: {
                owner.processTransferImages(device);
                return;

            }
            case 1: {
                ImageTransfer transfer = owner;
                int ordinal = 1;
                // Sets the session state to 1, then asks for a reconnect only when the session is
                // not busy, the app is in the foreground and the device has no BLE connection.
                transfer.sessionState.setState(ordinal);
                {
                    if (!transfer.sessionState.busy) {
                        boolean inBackground = transfer.app.inBackground;
                        if (!inBackground) {
                            CameraDevice device = this.device;
                            DeviceInterface bleInterface = DeviceInterface.BLE;
                            boolean connected = device.isConnected(bleInterface);
                            if (!connected) {
                                transfer.sessionState.reconnect();

                            }
                        }
                    }
                }
                return;

            }
            // Any action other than 0 or 1 runs the same steps as action 1.
            default: {
                ImageTransfer transfer = owner;
                int ordinal = 1;
                transfer.sessionState.setState(ordinal);
                {
                    if (!transfer.sessionState.busy) {
                        boolean inBackground = transfer.app.inBackground;
                        if (!inBackground) {
                            CameraDevice device = this.device;
                            DeviceInterface bleInterface = DeviceInterface.BLE;
                            boolean connected = device.isConnected(bleInterface);
                            if (!connected) {
                                transfer.sessionState.reconnect();

                            }
                        }
                    }
                }
                return;
            }
        }
    }

}
