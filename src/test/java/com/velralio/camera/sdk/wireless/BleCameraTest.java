package com.velralio.camera.sdk.wireless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;

import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DetectState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

/** The SDK over Bluetooth LE, as far as Robolectric's Bluetooth shadows and the missing definitions allow. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleCameraTest {

    @Test
    public void listsBondedCamerasButStartsNoScanWithoutTheAdvertisingDefinition() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice gr = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(gr).setName("GR_123456");
        shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setBondedDevices(Collections.singleton(gr));
        CameraDeviceDetector.setContext(app);

        assertEquals(Collections.singletonList("GR_123456"), CameraDeviceDetector.getBondedBleDeviceNames());
        // def_adv (the camera's advertising layout) is not in this tree, so no scan is started
        assertFalse(CameraDeviceDetector.startDetect(DeviceInterface.BLE, 1000));
        assertEquals(DetectState.IDLE, CameraDeviceDetector.getDetectState(DeviceInterface.BLE));
    }
}
