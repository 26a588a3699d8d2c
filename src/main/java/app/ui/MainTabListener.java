/*
 * Switches the main screen's fragments when a tab is chosen, and guards the camera tab behind a
 * working camera connection. For the camera tab it may start a Bluetooth-driven Wi-Fi switch and
 * snap back to the current tab instead of switching. WifiSwitchCallback then selects the camera
 * tab if the switch succeeds. Every completed switch records the previous tab, detaches all three
 * tagged fragments, and attaches or adds the chosen one in a single transaction. State is shared
 * through MainActivity fields, including the static sessionActive flag and cameraDevice.
 */
package app.ui;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.R;

import java.util.List;

import app.util.ConnectBleTask;
import app.wifisetup.WifiUtils;

public class MainTabListener implements TabLayout.OnTabSelectedListener {
    public final MainActivity activity;
    public MainTabListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override 
    public void onTabSelected(TabLayout.Tab tab) {
        // tabNames must be in the same order as the TabLayout tabs.
        String selectedTab = (String) activity.tabNames.get(tab.getPosition());
        // Each break cameraCheck leaves the guard and continues with a normal tab switch.
        cameraCheck:
        if ("cameraImages".equals(selectedTab)) {
            activity.stopDeviceDetection();
            // When sessionActive is set, exactly one selection passes without a connection check,
            // and the flag is cleared.
            if (MainActivity.sessionActive) {
                MainActivity.sessionActive = false;
            } else {
                activity.connectedCamera = activity.application.cameraDevice;
                if (MainActivity.isFirmwareSupported(activity.connectedCamera)) {
                    // Already on Wi-Fi: just switch to the tab
                    if (activity.connectedCamera != null && activity.connectedCamera.isConnected(DeviceInterface.WLAN)) {
                        break cameraCheck;
                    }
                    // The first visible fragment hosts the connect task; if none is visible, the
                    // tab switches without connecting.
                    Fragment fragment = null;
                    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                    for (Fragment f : fragments) {
                        if (f != null && f.isVisible()) {
                            fragment = f;
                            break;
                        }
                    }
                    // Either a BLE-connected current camera or a saved static cameraDevice is
                    // enough to attempt a connection.
                    boolean hasSavedDevice = true;
                    boolean isConnected = activity.connectedCamera != null && activity.connectedCamera.isConnected(DeviceInterface.BLE);
                    if (MainActivity.cameraDevice == null) {
                        hasSavedDevice = false;
                    }
                    if (!(isConnected || hasSavedDevice) || fragment == null) {
                        break cameraCheck;
                    }
                    Context context = activity.getApplicationContext();
                    WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                    // From API 29 on, when Wi-Fi is off only an error dialog is shown and no
                    // connection is attempted.
                    if (Build.VERSION.SDK_INT >= 29 && !wifiManager.isWifiEnabled()) {
                        new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.error_msg_wifi_connection_failed) + "\n" + activity.getString(R.string.msg_check_wifi)).setPositiveButton("OK", null).setCancelable(false).show();
                    } else {
                        CameraDevice device;
                        // The live BLE connection is preferred over the saved device.
                        if (isConnected) {
                            device = activity.connectedCamera;
                        } else {
                            device = MainActivity.cameraDevice;
                        }
                        // The callback is built with bleAutoConnect false, so on success it
                        // selects the camera tab itself.
                        activity.connectTask = new ConnectBleTask(device, fragment, false, new WifiSwitchCallback(activity, false, device));
                        activity.connectTask.start(new Void[0]);
                    }
                } else {
                    WifiUtils.showUpdateDialog(activity, null);
                }
                // Reselecting the current tab undoes this selection while the dialog or connect
                // task runs; if no tab was current yet, the code falls through and switches
                // anyway.
                String lastTab = activity.currentTabName;
                if (lastTab != null) {
                    activity.selectTab(lastTab);
                    return;
                }
            }
        }
        // Remembers the outgoing tab in lastTab before currentTabName is overwritten.
        String currentTabName = activity.currentTabName;
        if (currentTabName != null) {
            activity.lastTab = currentTabName;
        }
        activity.currentTabName = selectedTab;
        // Any overlay fragment is removed and its container hidden so it does not cover the new
        // tab.
        if (activity.isOverlayShowing()) {
            activity.removeOverlayFragment();
            View overlayContainer = activity.findViewById(R.id.overlay_fragment_container);
            if (overlayContainer != null) {
                overlayContainer.setVisibility(View.GONE);
            }
        }
        int selectedTabIndex = getSelectedTabNumber(selectedTab);
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment deviceImagesFragment = fm.findFragmentByTag("deviceImages");
        Fragment cameraImagesFragment = fm.findFragmentByTag("cameraImages");
        Fragment settingsFragment = fm.findFragmentByTag("setting");
        // All three fragments are detached first, so only the chosen one is attached at the end;
        // detached fragments keep their state for reuse.
        FragmentTransaction transaction = fm.beginTransaction();
        if (deviceImagesFragment != null && !deviceImagesFragment.isDetached()) {
            transaction.detach(deviceImagesFragment);
        }
        if (cameraImagesFragment != null && !cameraImagesFragment.isDetached()) {
            transaction.detach(cameraImagesFragment);
        }
        if (settingsFragment != null && !settingsFragment.isDetached()) {
            transaction.detach(settingsFragment);
        }
        // An unknown tab name gives -1, matches no case, and leaves every fragment detached.
        switch (selectedTabIndex) {
            case 0:
                if (cameraImagesFragment == null) {
                    transaction.add(R.id.fragment_container, new CameraImagesFragment(), "cameraImages");
                    break;
                } else {
                    transaction.attach(cameraImagesFragment);
                    break;
                }
            case 1:
                if (deviceImagesFragment == null) {
                    transaction.add(R.id.fragment_container, new DeviceImagesFragment(), "deviceImages");
                    break;
                } else {
                    transaction.attach(deviceImagesFragment);
                    break;
                }
            case 2:
                if (settingsFragment == null) {
                    transaction.add(R.id.fragment_container, new SettingsFragment(), "setting");
                    break;
                } else {
                    transaction.attach(settingsFragment);
                    break;
                }
        }
        try {
            // A plain commit throws once state is saved, so the state-loss variant is used; the
            // catch repeats it if the state is saved between the check and the commit.
            if (fm.isStateSaved()) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }
        } catch (IllegalStateException e) {
            e.toString();
            transaction.commitAllowingStateLoss();
        }
    }

    @Override 
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Maps a tab name to its fragment slot: "cameraImages" to 0, "deviceImages" to 1, "setting" to
     * 2, and anything else to -1.
     */
    private int getSelectedTabNumber(String selectedTab) {
        switch (selectedTab) {
            case "cameraImages":
                return 0;
            case "deviceImages":
                return 1;
            case "setting":
                return 2;
            default:
                return -1;
        }
    }
}
