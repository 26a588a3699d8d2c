package com.weldevex.imagesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.provider.Settings;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

/** J6: an NFC camera, from the model button to the Wi-Fi connection its tag names. */
@RunWith(RobolectricTestRunner.class)
public class NfcConnectTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void wifiOn() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
    }

    private static Intent tag(NdefRecord... records) {
        Intent intent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag())
                .putExtra(NfcAdapter.EXTRA_ID, new byte[8]);
        if (records.length > 0) intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(records)});
        return intent;
    }

    @Test
    public void wifiOrNfcOffLeadsToItsSettings() {
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false);
        SelectConnectionModelActivity models = Robolectric.buildActivity(SelectConnectionModelActivity.class).setup().get();
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        models.findViewById(R.id.btn_model_gr2).performClick();
        Intent checkWifi = shadowOf(models).getNextStartedActivity();
        assertEquals(".CheckWifiActivity", checkWifi.getComponent().getShortClassName());
        assertEquals(true, checkWifi.getBooleanExtra("SUPPORT_NFC_MODEL", false));
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        models.findViewById(R.id.btn_model_gr2).performClick();
        Intent check = shadowOf(models).getNextStartedActivity();
        assertEquals(".CheckNfcActivity", check.getComponent().getShortClassName());

        CheckNfcActivity checkNfc = Robolectric.buildActivity(CheckNfcActivity.class, check).setup().get();
        checkNfc.findViewById(R.id.btn_open_nfc_setting).performClick();
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(checkNfc).getNextStartedActivity().getAction());
    }

    @Test
    public void aTagWithTheWifiRecordConnectsToTheCamera() {
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        SelectConnectionModelActivity models = Robolectric.buildActivity(SelectConnectionModelActivity.class).setup().get();
        models.findViewById(R.id.btn_model_gr2).performClick();
        Intent connectNfc = shadowOf(models).getNextStartedActivity();
        assertEquals(".ConnectNfcActivity", connectNfc.getComponent().getShortClassName());

        ActivityController<ConnectNfcActivity> controller = Robolectric.buildActivity(ConnectNfcActivity.class, connectNfc).setup();
        controller.newIntent(tag(NdefRecord.createTextRecord("en", "SSID:GR_0A1B2C\tPWD:12345678\tSECURE:WPA2")));
        Intent connecting = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(".ConnectingWifiActivity", connecting.getComponent().getShortClassName());
        assertEquals("GR_0A1B2C", connecting.getStringExtra("WIFI_SSID"));
        assertEquals("12345678", connecting.getStringExtra("WIFI_PASSWORD"));
        assertEquals("WPA2", connecting.getStringExtra("WIFI_SECURITY"));
    }

    @Test
    public void aTagWithoutTheWifiRecordLeadsNowhere() {
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        ActivityController<ConnectNfcActivity> controller = Robolectric.buildActivity(ConnectNfcActivity.class).setup();
        controller.newIntent(tag());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.newIntent(tag(NdefRecord.createUri("https://localhost/")));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
