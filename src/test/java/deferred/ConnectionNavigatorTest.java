package deferred;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Where a model's connection flow goes (J4 and the NFC/BLE models' start): the first screen whose
 * condition (Wi-Fi, NFC, Bluetooth, location) is not met yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the routing needs none of the app's start-up
public class ConnectionNavigatorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WifiManager wifi;

    @Before
    public void phone() {
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private Intent route(boolean ble) {
        ConnectionNavigator navigator = new ConnectionNavigator(app);
        if (ble) navigator.startBleConnection(true, false, "RICOH GR III");
        else navigator.startLegacyConnection(true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(true, intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false));
        return intent;
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getShortClassName().replace(".", "");
    }

    @Test
    public void nfcModelNeedsWifiThenNfc() {
        wifi.setWifiEnabled(false);
        Intent intent = route(false);
        assertEquals("CheckWifiActivity", screen(intent));
        assertEquals(true, intent.getBooleanExtra("SUPPORT_NFC_MODEL", false));
        wifi.setWifiEnabled(true);
        // this phone has no NFC switched on
        assertEquals("CheckNfcActivity", screen(route(false)));
    }

    @Test
    public void bleModelNeedsBluetoothWifiAndLocation() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Intent intent = route(true);
        assertEquals("CheckBleActivity", screen(intent));
        assertEquals("RICOH GR III", intent.getStringExtra("SUPPORT_BLE_MODEL"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        wifi.setWifiEnabled(false);
        assertEquals("CheckWifiActivity", screen(route(true)));
        wifi.setWifiEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals("CheckLocationInformationActivity", screen(route(true)));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("SelectConnectionProcessActivity", screen(route(true)));
    }
}
