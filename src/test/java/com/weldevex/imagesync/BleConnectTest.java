package com.weldevex.imagesync;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;


import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

/** J5: a Bluetooth camera, from the model button to the screen the connection ends on. */
@RunWith(RobolectricTestRunner.class)
public class BleConnectTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void radios() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        wifi.setWifiEnabled(true);
        state(true, true, true);
    }

    private void state(boolean permission, boolean bluetooth, boolean location) {
        if (permission) shadowOf(app).grantPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT, ACCESS_FINE_LOCATION);
        else shadowOf(app).denyPermissions(BLUETOOTH_SCAN, BLUETOOTH_CONNECT);
        shadowOf(adapter).setEnabled(bluetooth);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(location);
    }

    private static String next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** Waits for a screen's one-second check task to start the next screen. */
    private static Intent awaitNext(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(100);
        }
        return null;
    }

    private String pickGr3() {
        SelectConnectionModelActivity models = Robolectric.buildActivity(SelectConnectionModelActivity.class).setup().get();
        models.findViewById(R.id.btn_model_gr3).performClick();
        return next(models);
    }

    private static Intent process(String model) {
        return new Intent(RuntimeEnvironment.getApplication(), SelectConnectionProcessActivity.class)
                .putExtra("SUPPORT_BLE_MODEL", model);
    }

    @Test
    public void bleModelGoesToTheScreenOfTheFirstMissingCondition() throws Exception {
        state(true, false, true);
        assertEquals(".CheckBleActivity", pickGr3());
        state(true, true, true);
        wifi.setWifiEnabled(false);
        assertEquals(".CheckWifiActivity", pickGr3());
        wifi.setWifiEnabled(true);
        state(true, true, false);
        assertEquals(".CheckLocationInformationActivity", pickGr3());
        state(true, true, true);
        assertEquals(".SelectConnectionProcessActivity", pickGr3());

        // The Bluetooth screen moves on by itself once Bluetooth is on.
        state(true, false, true);
        Activity checkBle = Robolectric.buildActivity(CheckBleActivity.class,
                new Intent(app, CheckBleActivity.class).putExtra("SUPPORT_BLE_MODEL", "RICOH GR III")).setup().get();
        Thread.sleep(300);
        assertNull(shadowOf(checkBle).getNextStartedActivity());
        shadowOf(adapter).setEnabled(true);
        assertEquals(".SelectConnectionProcessActivity", awaitNext(checkBle).getComponent().getShortClassName());
    }

    @Test
    public void aDeniedLocationPermissionEndsOnTheErrorScreen() {
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        assertEquals(".CheckLocationInformationActivity", pickGr3());
        CheckLocationInformationActivity check = Robolectric.buildActivity(CheckLocationInformationActivity.class,
                new Intent(app, CheckLocationInformationActivity.class).putExtra("SUPPORT_BLE_MODEL", "RICOH GR III")).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(check).getLastRequestedPermission();
        shadowOf(check).getNextStartedActivity(); // the system's permission dialog
        check.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Intent error = shadowOf(check).getNextStartedActivity();
        assertEquals(".ConnectErrorActivity", error.getComponent().getShortClassName());
        assertEquals(app.getString(R.string.error_msg_check_location_infomation), error.getStringExtra("CONNECT_ERROR_MSG"));
        assertEquals("RICOH GR III", error.getStringExtra("SUPPORT_BLE_MODEL"));
    }

    @Test
    public void withoutBluetoothPermissionThePermissionScreenComesFirst() throws Exception {
        state(false, true, true);
        SelectConnectionProcessActivity process = Robolectric.buildActivity(SelectConnectionProcessActivity.class, process("RICOH GR III")).setup().get();
        process.bluetoothButton.performClick();
        Intent permissionScreen = shadowOf(process).getNextStartedActivity();
        assertEquals(".CheckBluetoothPermissionActivity", permissionScreen.getComponent().getShortClassName());

        CheckBluetoothPermissionActivity check = Robolectric.buildActivity(CheckBluetoothPermissionActivity.class, permissionScreen).setup().get();
        // The screen asks for both at once; a denial without a rationale is remembered.
        ShadowActivity.PermissionsRequest request = shadowOf(check).getLastRequestedPermission();
        assertEquals(Arrays.asList(BLUETOOTH_CONNECT, BLUETOOTH_SCAN), Arrays.asList(request.requestedPermissions));
        check.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("SHARED_PREFERENCE_KEY_BLUETOOTH_PERMISSION_CHECKED_NOT_ASK_AGAIN", false));
        shadowOf(check).getNextStartedActivity(); // the system's permission dialog
        // Granted later in the system settings: the screen moves on by itself.
        state(true, true, true);
        Intent select = awaitNext(check);
        assertEquals(".SelectBleDeviceActivity", select.getComponent().getShortClassName());
        assertEquals("RICOH GR III", select.getStringExtra("SUPPORT_BLE_MODEL"));
    }

    @Test
    public void pairedHistoryAndBondedCamerasAreOffered() throws Exception {
        File models = new File(app.getFilesDir(), "BLEConnectionHistory/RICOH GR III");
        models.mkdirs();
        new File(models, "GR_111111").createNewFile();
        File newer = new File(models, "GR_222222");
        newer.createNewFile();
        newer.setLastModified(System.currentTimeMillis() + 60000);

        SelectConnectionProcessActivity process = Robolectric.buildActivity(SelectConnectionProcessActivity.class, process("RICOH GR III")).setup().get();
        LinearLayout buttons = process.connectButtonsLayout;
        assertEquals(4, buttons.getChildCount());
        assertEquals("Connect to GR_111111", ((Button) buttons.getChildAt(0)).getText().toString());
        assertEquals("Connect to GR_222222", ((Button) buttons.getChildAt(1)).getText().toString());
        assertEquals("Pair a new GR III", process.bluetoothButton.getText().toString());

        // Choosing a history entry searches for that camera.
        buttons.getChildAt(1).performClick();
        Intent select = shadowOf(process).getNextStartedActivity();
        assertEquals("GR_222222", select.getStringExtra("SELECTED_DEVICE_NAME"));

        // A camera bonded on the phone but never connected from the app changes the pairing hint.
        BluetoothDevice bonded = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(bonded).setName("GR_333333");
        shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
        SelectBleDeviceActivity pairing = Robolectric.buildActivity(SelectBleDeviceActivity.class,
                new Intent(app, SelectBleDeviceActivity.class).putExtra("SUPPORT_BLE_MODEL", "RICOH GR III")).setup().get();
        assertEquals(app.getString(R.string.msg_try_detect_paired_camera),
                ((TextView) pairing.findViewById(R.id.text_try_detect_camera)).getText().toString());
        assertEquals("GR_", ((TextView) pairing.findViewById(R.id.text_device_name)).getText().toString());
    }

    @Test
    public void choosingACameraEndsOnTheErrorScreenWithoutTheBleDefinitions() throws Exception {
        SelectBleDeviceActivity pairing = Robolectric.buildActivity(SelectBleDeviceActivity.class,
                new Intent(app, SelectBleDeviceActivity.class).putExtra("SUPPORT_BLE_MODEL", "RICOH GR III")).setup().get();
        ((EditText) pairing.findViewById(R.id.edittext_device_name)).setText("111111");
        pairing.findViewById(R.id.btn_next).performClick();
        Intent error = null;
        for (int i = 0; i < 100 && error == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            error = shadowOf(pairing).getNextStartedActivity();
        }
        assertEquals(".ConnectErrorActivity", error.getComponent().getShortClassName());
        assertEquals(app.getString(R.string.error_msg_check_device_name), error.getStringExtra("CONNECT_ERROR_MSG"));
        assertEquals(true, error.getBooleanExtra("RETURN_SELECT_BLE", false));
    }
}
