/*
 * Lists nearby Wi-Fi access points by SSID for the user to pick from, and offers the last used
 * SSID as a shortcut when it shows up in the scan. Listing needs the fine location permission and
 * the GPS provider. onResume checks both, sending the user to CheckLocationInformationActivity
 * when GPS is off, or asking for permission through a dialog or the registered launcher. While the
 * screen is resumed, a WifiScanReceiver is registered and the TaskScheduler runs task 3, and
 * onPause undoes both. Up and Back either finish, when opened for an NFC model, or reopen
 * SelectConnectionModelActivity.
 */
package com.weldevex.imagesync;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import app.tasks.TaskScheduler;
import app.ui.DialogClickListener2;
import app.ui.LocaleBaseActivity;
import app.ui.WifiApClickListener;
import app.ui.WifiScanReceiver;
import app.util.PermissionUtil;

import prefs.PreferenceStore;

import app.wifisetup.WifiUtils;

import app.data.PreferenceKey;

import ui.listeners.ActionClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectWifiApActivity extends LocaleBaseActivity {

    public static final int NO_REQUEST = 0;
    public boolean fromShootingIcon = false;
    
    public ActivityResultLauncher permissionLauncher;
    /**
     * Ensures the system permission request is launched at most once per instance, even though
     * onResume runs on every return to the screen.
     */
    private boolean permissionRequestLaunched = false;

    public WifiManager wifiManager;
    public ArrayAdapter apListAdapter;
    public PreferenceStore wifiHelper;

    public SelectWifiApActivity self;
    public boolean selectNfcModel;
    public TaskScheduler scanManager;
    public ArrayList ssidList = new ArrayList();
    
    /**
     * refreshWifiList appends one ScanResult here for each SSID it adds to the displayed list.
     */
    public final ArrayList scanResults = new ArrayList();
    
    /**
     * Registered in onResume and unregistered in onPause, with onDestroy trying again.
     */
    public final WifiScanReceiver scanResultReceiver = new WifiScanReceiver(this);
    
    public final void refreshWifiList() {
        
        // The last-AP shortcut is cleared first, so it shows text only if this scan finds that
        // SSID again.
        TextView lastApTxt = findViewById(R.id.last_wifi_ap);
        lastApTxt.setText("");
        
        ArrayList ssidList = new ArrayList();
        wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
        
        // Nothing is listed unless Wi-Fi is enabled, and in that case the previous adapter stays
        // on the list view.
        if ( wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED ) {
            
            // The scan request completes later. getScanResults returns whatever results the system
            // already holds, so rows can come from an earlier scan.
            wifiManager.startScan();
            
            List<ScanResult> scanResults = wifiManager.getScanResults();
            
            for (ScanResult result: scanResults) {
                // Quotes are stripped before comparing, and blank SSIDs and repeats are dropped.
                // Two access points both named CAM therefore give a single row.
                String ssid = result.SSID.replace("\"", "");
                if ( !ssid.equals("") && !ssidList.contains(ssid) ) {
                    ssidList.add(ssid);
                    this.scanResults.add(result);
                }
            }
            
            this.apListAdapter = new ArrayAdapter(this, R.layout.wifi_ap_list_item, ssidList);
            ListView listWifiAp = (ListView) findViewById(R.id.listView_wifi_ap);
            listWifiAp.setAdapter(this.apListAdapter);
            listWifiAp.setOnItemClickListener(new WifiApClickListener(this));
            
            // Saved SSID from PreferenceStore. It is shown only when it matches one of the scanned
            // SSIDs.
            String lastApSsid = wifiHelper.getString(PreferenceKey.SHARED_PREFERENCE_KEY_LAST_AP_SSID);
            
            for ( Object str : ssidList ) {
                if (str.equals(lastApSsid)) {
                    
                    lastApTxt.setText(lastApSsid);
                    
                    if ( !lastApSsid.equals("") ) {
                        // Tapping the shown SSID hands it to ActionClickListener with code 3.
                        lastApTxt.setOnClickListener(new ActionClickListener(3,this, lastApSsid));
                    }
                    
                    break;
                }
            }
        }
    }
    
    @Override public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_wifi_ap);
        WifiUtils.initialize(getApplicationContext());
        this.wifiHelper = new PreferenceStore(this);
        
        self = this;
        Intent intent = getIntent();
        // SELECT_NFC_MODEL decides whether Up and Back simply finish or reopen the model list.
        selectNfcModel = intent.getBooleanExtra("SELECT_NFC_MODEL", false);
        fromShootingIcon = intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);

        // Started with task 3 in onResume and cancelled in onPause.
        scanManager = new TaskScheduler(self, fromShootingIcon);
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
        // The launcher is registered only when the permission is missing at creation.
        // registerForActivityResult must be called before the activity is started, which is why
        // this happens here rather than in onResume.
        if (!PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionLauncher =
                    registerForActivityResult(
                            new ActivityResultContracts.RequestPermission(),
                            isGranted -> {
                                // Restart the screen once the location permission is granted
                                if (isGranted) {
                                    // Relaunching with the original intent carries
                                    // SELECT_NFC_MODEL and MOVE_FROM_SHOOTING_ICON over to the new
                                    // instance.
                                    finish();
                                    startActivity(intent);
                                }
                            }
                    );
        }
    }

    @Override public final void onResume() {
        super.onResume();

        if (PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // With permission held, GPS off diverts to CheckLocationInformationActivity. The list
            // is refreshed only when the gps provider is on.
            if(!((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled("gps")){
                Intent intent = new Intent(self, CheckLocationInformationActivity.class);
                intent.putExtra("MOVE_FROM_SHOOTING_ICON", fromShootingIcon);
                startActivity(intent);
            }else{
                refreshWifiList();
            }
        } else if(!PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)){
            // Until the never-ask-again flag is set, a dialog explains the need; once set, the
            // system permission request is launched directly, at most once per screen instance.
            if(!wifiHelper.getBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN)){

                // The dialog's close button is wired to DialogClickListener2 with code 5.
                new AlertDialog.Builder(SelectWifiApActivity.this)
                        .setMessage(R.string.msg_check_location_services_permission)
                        .setPositiveButton(getString(R.string.close), new DialogClickListener2(this, 5))
                        .show();
            } else if (!permissionRequestLaunched) {
                permissionRequestLaunched = true;
                permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }

        // These steps run on every resume, whatever the permission outcome above, and onPause
        // undoes them.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        registerReceiver(this.scanResultReceiver, intentFilter);
        this.scanManager.startTask(3);
    }

    @Override public final void onPause() {
        
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. It is caught here and in onDestroy, so unregistering twice does not
            // crash.
            unregisterReceiver(this.scanResultReceiver);
        } catch (IllegalArgumentException e) {
        }
        
        // Paired with startTask(3) in onResume.
        scanManager.cancelAll();
    }

    @Override public final void onDestroy() {

        super.onDestroy();

        try { unregisterReceiver(this.scanResultReceiver); } catch (IllegalArgumentException e) { }
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            
            // An NFC-model visit just closes this screen. Otherwise the model list is started and
            // this activity stays on the back stack.
            if ( selectNfcModel ) {
                finish();
            } else {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(self);
                boolean isFrom = fromShootingIcon;
                Intent intent = new Intent(self, SelectConnectionModelActivity.class);
                intent.putExtra("MOVE_FROM_SHOOTING_ICON", isFrom);
                self.startActivity(intent);
            }
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override public final boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ( selectNfcModel ) {
                finish();
            } else {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(self);
                boolean isFrom = fromShootingIcon;
                Intent intent = new Intent(self, SelectConnectionModelActivity.class);
                intent.putExtra("MOVE_FROM_SHOOTING_ICON", isFrom);
                self.startActivity(intent);
            }
            return true;

        } else {
            return false;
        }
    }
    
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
            {
                // An empty result array, which Android delivers when a request is cancelled,
                // leaves the screen unchanged.
                if (grantResults.length > 0) {
                    if (grantResults.length == 0) {
                        throw new IllegalArgumentException("grantResults is empty");
                    }
                    final int length = grantResults.length;
                    int i = 0;
                    while (i < length) {
                        // A value of 0 is PERMISSION_GRANTED, and the first denied entry decides
                        // the outcome. If a rationale would still be shown, ConnectErrorActivity
                        // opens and this screen closes. Otherwise the never-ask-again preference
                        // is written and CheckLocationInformationActivity opens, told via
                        // REQUEST_PERMISSION_ACTIVITY_NAME which activity asked.
                        if (grantResults[i] != 0) {
                            if (shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                                Intent intent = new Intent(self,ConnectErrorActivity.class);
                                intent.putExtra("CONNECT_ERROR_MSG",getString(R.string.error_msg_check_location_infomation));
                                intent.putExtra("MOVE_FROM_SHOOTING_ICON",fromShootingIcon);
                                startActivity(intent);
                                finish();
                                return;
                            }else {
                                // Writes true under this literal key in the default shared
                                // preferences.
                                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN", true).apply();
                                Intent intent = new Intent(self,CheckLocationInformationActivity.class);
                                intent.putExtra("MOVE_FROM_SHOOTING_ICON",fromShootingIcon);
                                intent.putExtra("REQUEST_PERMISSION_ACTIVITY_NAME",getClass().getName());
                                startActivity(intent);
                                return;
                            }
                        }
                        ++i;
                    }
                    // Once every entry is granted, the list is refreshed if GPS is on. Otherwise
                    // the location check screen opens, as in onResume.
                    if (((LocationManager)getSystemService("location")).isProviderEnabled("gps")) {
                        refreshWifiList();
                        break;
                    }
                    final Intent intent = new Intent(self, CheckLocationInformationActivity.class);
                    intent.putExtra("MOVE_FROM_SHOOTING_ICON", this.fromShootingIcon);
                    this.startActivity(intent);
                }
                break;
            }
        }
    }

}
