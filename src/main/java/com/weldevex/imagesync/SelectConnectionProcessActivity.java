/*
 * Offers the ways to reach the BLE camera named by the SUPPORT_BLE_MODEL extra: a pairing or
 * connect-newly button, an SSID button, and one button per device found in the saved BLE
 * connection history. On Android N and later, history files are gathered from the folders of every
 * BLE device name tied to the model. They are sorted newest first, and a button for each is
 * inserted at the top of the layout. Paired-device buttons hand their file name to an
 * ActionClickListener. launchBleScreen opens either the device picker or the Bluetooth permission
 * check, depending on whether permission is held.
 */
package com.weldevex.imagesync;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.ui.CameraModel;
import app.ui.ConnectionProcessClickListener;
import app.ui.LocaleBaseActivity;
import app.util.BleHistoryFilter;
import app.util.PermissionUtil;

import ui.listeners.ActionClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectConnectionProcessActivity extends LocaleBaseActivity {

    /**
     * Read from MOVE_FROM_SHOOTING_ICON in onCreate and forwarded by the Up and Back handlers.
     */
    public boolean fromShootingIcon;
    /**
     * Model label from the SUPPORT_BLE_MODEL extra. It is the default history folder name and is
     * resolved to a CameraModel, which picks the folders and the button text.
     */
    public String supportedBleModel;
    public LinearLayout connectButtonsLayout;
    public Button bluetoothButton;
    public Button ssidButton;
    /**
     * Set to this in onCreate. The history scan, launchBleScreen and the navigation handlers all
     * work through it.
     */
    public SelectConnectionProcessActivity self;

    @Override public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_connection_process);

        self = this;
        
        Intent intent = getIntent();
        this.fromShootingIcon = intent.getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
        this.supportedBleModel = intent.getStringExtra("SUPPORT_BLE_MODEL");

        // Both switches below use type.ordinal(), so the extra must name a label that fromLabel
        // resolves to a non-null model.
        CameraModel type = CameraModel.fromLabel(supportedBleModel);
        
        this.connectButtonsLayout = (LinearLayout) findViewById(R.id.linear_layout_connect_buttons);
        this.bluetoothButton = (Button) findViewById(R.id.btn_connect_bluetooth);
        this.ssidButton = (Button) findViewById(R.id.btn_select_ssid);

        // The two fixed buttons share ConnectionProcessClickListener and differ only by the int
        // passed: INITIAL_STATE (0) for Bluetooth and 1 for SSID.
        bluetoothButton.setOnClickListener(new ConnectionProcessClickListener(this, INITIAL_STATE));
        ssidButton.setOnClickListener(new ConnectionProcessClickListener(this, 1));
        
        ArrayList<String> pairedDeviceNames = new ArrayList();
        // By default only the model label itself is searched as a history folder. The switch
        // widens the search for models that have several device names.
        String[] bleDeviceNames = { this.supportedBleModel };

        // Cases are ordinals of the camera model
        switch (type.ordinal()) {
            // For ordinal 3, for example, the history under both of these device names is merged
            // into one list.
            case 3: bleDeviceNames = new String[]{"PENTAX K-3 Mark III",
                                                   "PENTAX K-3 Mark III Monochrome"};
                break;
            case 12: bleDeviceNames = new String[]{"RICOH GR IIIx",
                                                   "RICOH GR IIIx HDF"};
                break;
            case 10: bleDeviceNames = new String[]{"RICOH GR III",
                                                   "RICOH GR III HDF"};
                break;
            default:
        }

        // Below Android N the list stays empty, so the Bluetooth button shows the pairing text and
        // no history buttons are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            final Context context = self;
            // History layout is files/BLEConnectionHistory/<model>/<BLE device name>
            // (PermissionUtil.saveConnectionRecord).
            File dataDir = new File(context.getFilesDir().toString(), "BLEConnectionHistory");
            List<String> savedDevices;

            // With no history root at all, the saved list is empty.
            if (!dataDir.exists()) {
                savedDevices = Collections.EMPTY_LIST;
            } else {
                final List<File> dataFiles = new ArrayList();
                for (String deviceName: bleDeviceNames) {
                    File saveDir = new File(dataDir, deviceName);
                    // Device names with no history folder are skipped. From each existing folder,
                    // only the files BleHistoryFilter(0) accepts are kept.
                    if (!saveDir.exists()) continue;
                    File[] fileList = saveDir.listFiles(new BleHistoryFilter(0));
                    for (File file: fileList) dataFiles.add(file);
                }
                savedDevices = new ArrayList<>();

                // Newest first: the entry written last sorts earliest.
                dataFiles.sort(new Comparator<File>() {
                    @Override public int compare(File o1, File o2) {
                        long file1Time = o1.lastModified();
                        long file2Time = o2.lastModified();

                        // Returns -1 when o1 is newer. Files modified at 200 and 100 therefore
                        // sort as 200, 100, and equal times return 0, so List.sort keeps their
                        // listing order.
                        return file2Time < file1Time ? -1 : file2Time > file1Time ? 1 : 0;
                    }
                });

                for (File file: dataFiles) {
                    // The shown name of each paired device is the history file name, not the
                    // model folder name.
                    savedDevices.add(file.getName());
                }
            }

            for (String name: savedDevices) pairedDeviceNames.add(name);
        }

        // Without history, the Bluetooth button offers pairing. With history, its text becomes a
        // connect-newly label that carries the model name.
        if (pairedDeviceNames.isEmpty()) {
            this.bluetoothButton.setText(R.string.btn_pairing_camera);
        } else {
            switch (type.ordinal()) {
                case 3:
                    // Ordinal 3 formats a dedicated string. Ordinals 10 to 13 instead reuse the
                    // button's current layout text as the format string, so the model name appears
                    // only where that text has a placeholder.
                    bluetoothButton.setText(String.format(getString(R.string.btn_connect_newly_kb582), "K-3 Mark III"));
                    break;
                case 10:
                case 11:
                    bluetoothButton.setText(String.format(bluetoothButton.getText().toString(), "GR III"));
                    break;
                case 12:
                case 13:
                    bluetoothButton.setText(String.format(bluetoothButton.getText().toString(), "GR IIIx"));
                    break;
                default:
            }
            // Each button is inserted at index 0, above the one added before it. With files A
            // (newest) then B, the top of the layout reads B, A, then the fixed buttons.
            for (String s : pairedDeviceNames) {
                Button connectToPairedDeviceButton = new Button(this);

                int h_dp = 56;
                // 56 dp is converted to pixels and rounded. At density 2.0 this gives (int)(112 +
                // 0.5) = 112 px; at 1.5 it gives (int)84.5 = 84 px.
                int h_px = (int) (self.getResources().getDisplayMetrics().density * h_dp + 0.5f);
                connectToPairedDeviceButton.setHeight(h_px);
                connectToPairedDeviceButton.setGravity(Gravity.CENTER);
                connectToPairedDeviceButton.setBackgroundColor(ContextCompat.getColor(self, R.color.wifi_connection_screen_btn_bg));
                connectToPairedDeviceButton.setAllCaps(false);
                connectToPairedDeviceButton.setTextColor(ContextCompat.getColor(self, R.color.white));
                connectToPairedDeviceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                connectToPairedDeviceButton.setText(String.format(getString(R.string.btn_connect_paired_device), s));
                connectToPairedDeviceButton.setPadding(0, 0, 0, 0);
                // The listener gets the history file name, the same text shown on the button.
                connectToPairedDeviceButton.setOnClickListener(new ActionClickListener(2, this, s));
                this.connectButtonsLayout.addView(connectToPairedDeviceButton,0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
    }

    /**
     * Picks SelectBleDeviceActivity when Bluetooth permission is held, otherwise
     * CheckBluetoothPermissionActivity. Both receive the same three extras, and the shooting-icon
     * flag here comes from the parameter, not the field.
     */
    public final void launchBleScreen(String modelName, String deviceName, boolean fromShootingIcon) {

        Intent intent;
        
        if (PermissionUtil.hasBluetoothPermission(self)) {
            intent = new Intent(self, SelectBleDeviceActivity.class);
        } else {
            intent = new Intent(self, CheckBluetoothPermissionActivity.class);
        }

        intent.putExtra("MOVE_FROM_SHOOTING_ICON", fromShootingIcon);
        intent.putExtra("SUPPORT_BLE_MODEL", modelName);
        intent.putExtra("SELECTED_DEVICE_NAME", deviceName);
        self.startActivity(intent);
    }
    
    @Override public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Reopens the model list without calling finish, so this activity stays on the back
            // stack beneath it.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(self);
            boolean isFrom = fromShootingIcon;
            Intent intent = new Intent(self, SelectConnectionModelActivity.class);
            intent.putExtra("MOVE_FROM_SHOOTING_ICON", isFrom);
            self.startActivity(intent);
            
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back does the same as Up: it starts the model list and leaves this activity in place.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(self);
            boolean isFrom = fromShootingIcon;
            Intent intent = new Intent(self, SelectConnectionModelActivity.class);
            intent.putExtra("MOVE_FROM_SHOOTING_ICON", isFrom);
            self.startActivity(intent);
            
            return true;

        } else {
            return false;
        }
    }

    /**
     * Passed to the Bluetooth button's listener as its starting state.
     */
    public static final int INITIAL_STATE = 0;
}
