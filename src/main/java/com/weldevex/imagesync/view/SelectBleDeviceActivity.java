/*
 * Runs the connect-to-camera flow for one camera, first over BLE and then, in most cases, over
 * Wi-Fi. With no SELECTED_DEVICE_NAME extra, the user types a name, which gets a model prefix;
 * with one, that paired name is scanned for on every onResume. CameraScanThread polls
 * CameraDeviceDetector for a matching name and hands the device to connect(), which stores it in
 * SvApplication and starts BluetoothConnectionTask. onProcessSuccess then sets up the camera and
 * joins its Wi-Fi, either with a network request and a polling thread on Android Q and later or
 * with WifiConnectionTask on older releases. The ConnectionResultListener callbacks then open the
 * next screen or ConnectErrorActivity, coordinated through the shared task fields,
 * isConnectingWifi, mConnectionResult and the application's camera device.
 */
package com.weldevex.imagesync.view;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DetectState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.OperationMode;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.weldevex.imagesync.CameraModel;
import com.weldevex.imagesync.ConnectErrorActivity;
import com.weldevex.imagesync.ConnectionResult;
import com.weldevex.imagesync.ConnectionResultListener;
import com.weldevex.imagesync.ImageSyncBaseActivity;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.ProcessResultListener;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.ShootingActivity;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.controller.NetworkController;
import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppSharedPreferences;
import com.weldevex.imagesync.entity.WifiSetting;
import com.weldevex.imagesync.util.BleUtils;
import com.weldevex.imagesync.util.CameraActionHolder;
import com.weldevex.imagesync.util.CameraDeviceHelper;
import com.weldevex.imagesync.util.CameraModelUtil;
import com.weldevex.imagesync.util.DialogUtil;
import com.weldevex.imagesync.util.FirebaseUtil;
import com.weldevex.imagesync.util.LogUtil;
import com.weldevex.imagesync.util.NetworkUtils;
import com.weldevex.imagesync.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <pre>
 * [new (unknown) connection]
 * User inputs BLE device name directly.
 *
 * [reconnect to previously connected device]
 * User selects BLE device name from the paired device list.
 *
 */
public class SelectBleDeviceActivity extends ImageSyncBaseActivity implements
        ConnectionResultListener, ProcessResultListener {

    /**
     * Intent extra keys; displayErrorView sends all of them to ConnectErrorActivity, so the error
     * screen receives the same model, origin and reconnect target that this activity was started
     * with.
     */
    private static final String CONNECT_ERROR_MSG = "CONNECT_ERROR_MSG";

	/* information of intent from parent */

    private Context mContext;

    /**
     * Always set to true by displayErrorView.
     */
    private static final String RETURN_SELECT_BLE = "RETURN_SELECT_BLE";

    /**
     * Carries the BLE name passed to displayErrorView; an empty string is sent when nothing is to
     * be removed.
     */
    private static final String DELETE_CACHED_DEVICE = "DELETE_CACHED_DEVICE";

    /**
     * Tells whether the flow began from the shooting icon; it decides between the shooting screen
     * and the image list, and whether a Bluetooth-only connection is enough.
     */
    private static final String MOVE_FROM_SHOOTING_ICON = "MOVE_FROM_SHOOTING_ICON";

    /**
     * Read once in onCreate; onProcessSuccess uses this copy, while onConnectionSuccess and
     * displaySelectConnectionModelView read the extra from the intent again.
     */
    private boolean mMoveFromShootingIcon;

    private static final String SUPPORT_BLE_MODEL = "SUPPORT_BLE_MODEL";

    /**
     * Model label compared against CameraModel labels to choose the name prefix; any other value,
     * including null, gets no prefix.
     */
    private String mSupportBleModel;

    /**
     * Absent (null) means a new device typed by the user; present means a reconnect to this exact
     * BLE name.
     */
    private static final String SELECTED_DEVICE_NAME = "SELECTED_DEVICE_NAME";

    /* data */

    /**
     * Timeout period (millisecond) of BLE scanning.
     */
    private static final int BLE_SCAN_TIMEOUT = 1000 * 30;

    /**
     * camera device name
     */
    private String selectedDeviceName;

    /**
     * thread of scanning camera devices
     */
    private CameraScanThread _cameraScanThread = null;

    /**
     * thread of BLE connection
     */
    private BluetoothConnectionTask _bluetoothConnectionTask = null;

    /**
     * thread of Wi-Fi connection
     */
    private WifiConnectionTask _wifiConnectionTask = null;

    /**
     * Connect result of Wi-Fi
     */
    private ConnectionResult mConnectionResult = null;

    /**
     * Flag for whether Wi-Fi connection process is running.
     */
    private boolean isConnectingWifi = false;

    /*  activity processing (override) */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Chooses between the reconnect layout and the manual-entry layout; the actual BLE scan
        // starts either in onResume (reconnect) or in the Next button handler (new device).
        super.onCreate(savedInstanceState);

        // Kept for calls made later from callbacks and the connection-event helper.
        mContext = this;

        Intent intent = getIntent();
        mMoveFromShootingIcon = intent.getBooleanExtra(MOVE_FROM_SHOOTING_ICON, false);
        mSupportBleModel = intent.getStringExtra(SUPPORT_BLE_MODEL);

        // This null/non-null split is reused in onResume, connectionTaskCancel, connect, the scan
        // result check and the error messages, so it must stay fixed for the life of the activity.
        selectedDeviceName = intent.getStringExtra(SELECTED_DEVICE_NAME);
        if (selectedDeviceName == null) {
            LogUtil.write("SelectBleDeviceActivity.onCreate() - Trying to connect new device.");
        } else {
            LogUtil.write("SelectBleDeviceActivity.onCreate() - selectedDeviceName: " + selectedDeviceName);
        }

        // The reconnect layout only shows progress; no scan is started here because onResume
        // always follows onCreate and starts it.
        if(selectedDeviceName != null) {
            // If selected camera is previously connected, show dummy screen.
            setContentView(R.layout.activity_searching_paired_device);
        } else {
            // If we have never connected to this camera, show manual input view.

            setContentView(R.layout.activity_select_ble);

            // The prefix is appended to the label's existing text, so the user sees it and types
            // only the rest of the name.
            TextView deviceNameTextView = findViewById(R.id.text_device_name);

            // Bonded device name begins with pre-fixes (GR_, PENTAX_).
            // We get bonded device name list.
            // We will choose devices which names equals to or begins with checkName from this list.
            String checkName = "";
            // For other models checkName stays empty, and since every string starts with "", every
            // bonded name then passes the filter below.
            if(CameraModel.GR3.getLabel().equals(mSupportBleModel)
                    || CameraModel.GR3X.getLabel().equals(mSupportBleModel)) {
                checkName = "GR_";
                deviceNameTextView.setText(deviceNameTextView.getText() + checkName);
            }
            else if(CameraModel.K_3_MARK3.getLabel().equals(mSupportBleModel)
                    || CameraModel.K_3_MARK3_Monochrome.getLabel().equals(mSupportBleModel)) {
                checkName = "PENTAX_";
                deviceNameTextView.setText(deviceNameTextView.getText() + checkName);
            }

            // The detector context is set before querying bonded names; onResume sets it again
            // before scanning.
            CameraDeviceDetector.setContext(this);
            List<String> bondedDeviceNames = CameraDeviceDetector.getBondedBleDeviceNames();
            List<String> bondedCameraDevices = new ArrayList<String>();
            // Collect bonded device names that match the model prefix.
            if(!bondedDeviceNames.isEmpty()) {
                LogUtil.write("SelectBleDeviceActivity.onCreate() - CameraDeviceDetector.getBondedBleDeviceNames() is not empty.");
                for (String bondedDeviceName : bondedDeviceNames) {
                    // Example: with checkName "GR_", a bonded name "GR_123456" is kept and an
                    // unrelated headset name is dropped.
                    if (bondedDeviceName.startsWith(checkName)) {
                        bondedCameraDevices.add(bondedDeviceName);
                    }
                }
            } else {
                LogUtil.write("SelectBleDeviceActivity.onCreate() - CameraDeviceDetector.getBondedBleDeviceNames() is empty.");
            }

            // The candidate list only decides the hint text. Example: bonded [GR_A, GR_B] with
            // history [GR_A] gives candidates [GR_B], so the paired-camera hint replaces the
            // default one.
            if(!bondedCameraDevices.isEmpty()) {
                List<String> candidateDeviceList = new ArrayList<>();

                LogUtil.write("SelectBleDeviceActivity.onCreate() - bondedCameraDevices is not empty.");

                /* Prepare list of devices which never be connected via this application. */
                // BLE devices previously connected in this application are kept in the connection history.

                List<String> connectionHistory = BleUtils.getConnectionHistory(mContext);
                if (!connectionHistory.isEmpty()) {
                    LogUtil.write("SelectBleDeviceActivity.onCreate() - BleUtils.getConnectionHistory() is not empty.");
                    for (String bondedCameraDevice : bondedCameraDevices) {
                        // Matching is by exact string, so a history entry differing in case or
                        // prefix does not exclude the device.
                        if (!connectionHistory.contains(bondedCameraDevice)) {
                            candidateDeviceList.add(bondedCameraDevice);
                        }
                    }
                } else {
                    LogUtil.write("SelectBleDeviceActivity.onCreate() - BleUtils.getConnectionHistory() is empty.");
                    // With no history, every bonded device of this model counts as never connected
                    // here.
                    candidateDeviceList.addAll(bondedCameraDevices);
                }

                if (!candidateDeviceList.isEmpty()) {
                    TextView textDetectCamera = findViewById(R.id.text_try_detect_camera);
                    textDetectCamera.setText(getString(R.string.msg_try_detect_paired_camera));
                }
            } else {
                LogUtil.write("SelectBleDeviceActivity.onCreate() - bondedCameraDevices is empty.");
            }

            EditText deviceNameEditText = findViewById(R.id.edittext_device_name);
            // The keyboard is shown so the user can type at once; the Next handler hides it again.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            Button btnNextDeviceName = findViewById(R.id.btn_next);
            // Next starts the new-device scan; it can run more than once only if the layout is
            // still shown, since it is replaced below.
            btnNextDeviceName.setOnClickListener(v -> {
                // Hide the software keyboard
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                String deviceName = String.valueOf(deviceNameEditText.getText());
                // Only a fully empty field is rejected; it opens the error screen and finishes
                // this activity. Whitespace is not trimmed, so " " goes on to the scan.
                if (deviceName.equals("")) {
                    displayErrorView(getString(R.string.error_msg_check_device_name), "");
                    return;
                }

                // Adjust device name as bonded device name.
                // Add GR_/PENTAX_ in front.
                if (CameraModel.GR3.getLabel().equals(mSupportBleModel)
                        || CameraModel.GR3X.getLabel().equals(mSupportBleModel)) {
                    // The same prefix as the label is added, because detect() compares whole
                    // names. Example: typed "123456" becomes "GR_123456".
                    deviceName = "GR_" + deviceName;
                }
                else if (CameraModel.K_3_MARK3.getLabel().equals(mSupportBleModel)
                        || CameraModel.K_3_MARK3_Monochrome.getLabel().equals(mSupportBleModel)) {
                    deviceName = "PENTAX_" + deviceName;
                }
                // Replacing the layout removes the input field, so the name is copied into the
                // searching view here.
                setContentView(R.layout.activity_searching_device);
                TextView searchingDeviceNameTextView = findViewById(R.id.text_device_name);
                searchingDeviceNameTextView.setText(deviceName);

                // A running scan is cancelled first; detect() checks isCancelled each loop. With
                // AsyncTask's default serial executor, the new scan starts only after the old one
                // returns.
                if (_cameraScanThread != null && !_cameraScanThread.isCancelled()) {
                    _cameraScanThread.cancel(true);
                }
                // The scan target is this single full name.
                _cameraScanThread = new CameraScanThread(Arrays.asList(deviceName));
                _cameraScanThread.execute();
            });
        }

        // The Up button shows a close icon; it and the Back key both go back to connection-mode
        // selection.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // Toolbar display settings
            actionBar.setHomeAsUpIndicator(R.drawable.navigation_btn_close_white_normal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }
    }

    /**
     * Back finishes and opens the connection-mode selection screen; other keys return false
     * without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                displaySelectConnectionModelView();
                return true;
        }
        return false;
    }

    // Close button (Toolbar Home)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home (close) behaves exactly like Back.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                displaySelectConnectionModelView();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Restarts the reconnect scan whenever the activity comes to the front, because onPause always
     * cancels it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // While a BLE or Wi-Fi step is still running, resuming must not scan again, since
        // CameraScanThread would disconnect the BLE link the task is using.
        if (_bluetoothConnectionTask != null || _wifiConnectionTask != null || isConnectingWifi) {
            return;
        }
        // The new-device flow scans only from the Next button.
        if(selectedDeviceName == null) {
            // If selected camera device is not previously connected, wait until user inputs
            // new device name. Nothing to do here.
            return;
        }
        CameraDeviceDetector.setContext(this);
        if (_cameraScanThread != null && !_cameraScanThread.isCancelled()) {
            _cameraScanThread.cancel(true);
        }
        // Example: leaving and coming back during the search cancels the first scan in onPause and
        // starts a fresh 30-second scan here.
        _cameraScanThread = new CameraScanThread(Arrays.asList(selectedDeviceName));
        _cameraScanThread.execute();
    }

    @Override
    protected void onPause() {
        // Only the scan is stopped when the activity leaves the front; connection tasks keep
        // running.
        super.onPause();

        if (_cameraScanThread != null) {
            _cameraScanThread.cancel(true);
            _cameraScanThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Connection tasks are cancelled only when the activity is really finishing, not when it
        // is destroyed for a configuration change.
        super.onDestroy();

        /* If this activity is finishing, cancel connection task. */
        if (isFinishing()) connectionTaskCancel();
    }

    /* private methods */


    /**
     * Stop connecting task.
     * Must be called on UI thread.
     */
    private void connectionTaskCancel() {
        // Tears down both connection tasks and the Wi-Fi flag; called from onDestroy when
        // finishing.
        LogUtil.write("SelectBleDeviceActivity.connectionTaskCancel().");
        if (_bluetoothConnectionTask != null) {
            // The listener is cleared before cancel, so the task's onCancelled, which would
            // otherwise call onProcessFailure and open the error screen, does nothing.
            _bluetoothConnectionTask._listener = null;

            SvApplication application = (SvApplication) getApplication();
            // The device is released only in the new-device flow; for a reconnect it is left in
            // the application.
            if(selectedDeviceName == null) {
                // For a new device, release the camera device set for this connection.
                application.setCameraDevice(null);
            }
            _bluetoothConnectionTask.cancel(true);
            _bluetoothConnectionTask = null;
        }

        if (_wifiConnectionTask != null) {
            // Same listener clearing, so onCancelled does not call onConnectionCancel during
            // teardown.
            _wifiConnectionTask._listener = null;
            _wifiConnectionTask.cancel(true);
            _wifiConnectionTask = null;
        }
        // Clearing this makes the Android Q polling thread unregister its callback on its next
        // check and makes a late onAvailable skip starting WifiConnectionTask.
        isConnectingWifi = false;
    }

    /**
     * A new controller is made on each call; it is used for navigation and for building
     * passphrases.
     */
    protected NetworkController createNetworkController(Context context) {
        return new NetworkController(context);
    }

    /**
     * Method for connecting camera via BLE.
     * Connection via Wi-Fi will follow.
     *
     * @param cameraDevice camera device
     */
    private void connect(CameraDevice cameraDevice) {
        /* Set screen to running. */

        String deviceName = CameraDeviceDetector.getBleDeviceName(cameraDevice);
        // The bonded list is read again here to decide which connecting message to show.
        List<String> pairedDeviceList = CameraDeviceDetector.getBondedBleDeviceNames();

        setContentView(R.layout.activity_connect_ble);
        TextView deviceNameTextView = findViewById(R.id.text_device_name);
        deviceNameTextView.setText(deviceName);
        // Since && binds tighter than ||, the paired message is shown for any reconnect, or for a
        // new device whose name is already bonded; otherwise the pairing hint stays visible.
        if (selectedDeviceName != null || !pairedDeviceList.isEmpty() && pairedDeviceList.contains(deviceName)) {
            // Already paired: show the paired connecting message and hide the pairing hint.

            TextView textDetectCamera = findViewById(R.id.text_connect_camera);
            textDetectCamera.setText(getString(R.string.msg_connecting_paired_ble));
            View connectMsgTextView = findViewById(R.id.text_connect_pairing);
            // GONE rather than INVISIBLE, so the hint takes no space.
            connectMsgTextView.setVisibility(View.GONE); // Minimize the space that the views occupy on the screen
        }

        /* Start BLE connection process. */
        SvApplication application = (SvApplication) getApplication();
        // The device must be stored before the task starts: CameraDeviceHelper.connect receives
        // the application, and every result callback reads the device back from it.
        application.setCameraDevice(cameraDevice);
        // The activity is the listener, so the result arrives in onProcessSuccess or
        // onProcessFailure.
        _bluetoothConnectionTask = new BluetoothConnectionTask(application, this);
        _bluetoothConnectionTask.execute();
    }

    /**
     * Display list of camera images. Assume connection to camera has finished.
     */
    private void displayCameraImageListView() {
        // NEW_TASK and CLEAR_TOP remove the activities above MainActivity; the extra value
        // "cameraImages" selects the camera image list.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("cameraImages", "cameraImages");
        startActivity(intent);
    }

    /**
     * Display list of device images after the firmware version alert. Assume connection to camera has finished.
     */
    private void displayDeviceImageListView() {
        // MainActivity starts only from the dialog's callback, with the extra value
        // "deviceImages".
        DialogUtil.showAlertFirmwareVersion(this, v -> {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("cameraImages", "deviceImages");
            startActivity(intent);
        });
    }

    /**
     * Display result of BLE connection.
     *
     * @param errorMessage  error message.
     * @param cachedDeviceName device name to delete from the cache, or empty.
     */
    private void displayErrorView(String errorMessage, String cachedDeviceName) {
        // Every error path ends here: the error screen starts and this activity finishes, so any
        // later callback runs on a finished activity.
        Intent intent = new Intent(this, ConnectErrorActivity.class);
        intent.putExtra(CONNECT_ERROR_MSG, errorMessage);
        intent.putExtra(RETURN_SELECT_BLE, true);
        intent.putExtra(DELETE_CACHED_DEVICE, cachedDeviceName);
        intent.putExtra(MOVE_FROM_SHOOTING_ICON, mMoveFromShootingIcon);
        intent.putExtra(SUPPORT_BLE_MODEL, mSupportBleModel);
        intent.putExtra(SELECTED_DEVICE_NAME, selectedDeviceName);
        startActivity(intent);
        finish();
    }

    private void displaySelectConnectionModelView() {
        // Reads the origin flag from the intent, not from mMoveFromShootingIcon; both come from
        // the same extra.
        boolean isFromShootingIcon = getIntent().getBooleanExtra(MOVE_FROM_SHOOTING_ICON, false);
        createNetworkController(this).startSelectConnectionModelActivity(isFromShootingIcon);
    }

    /**
     * Start shooting screen. Assume connection to camera has finished.
     */
    private void displayShootingView() {
        Intent intent = new Intent(this, ShootingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The screen is opened through Utils.startShootingActivity with a null second argument.
        Utils.startShootingActivity(this, null);
    }

    /**
     * Wi-Fi connection task was cancelled.
     */
    @Override
    public void onConnectionCancel() {
        // Reached from WifiConnectionTask.onCancelled while its listener is still set.
        LogUtil.write("SelectBleDeviceActivity - connect Wi-Fi cancel.");
        _wifiConnectionTask = null;

        String errorMessage = getString(R.string.error_msg_check_camera_setting);
        SvApplication application = (SvApplication) getApplication();
        CameraDevice cameraDevice = application.getCameraDevice();
        // For a reconnect, the BLE name of the device held by the application goes to the error
        // screen; for a new device an empty string is sent.
        displayErrorView(errorMessage,
                (selectedDeviceName != null) ? CameraDeviceDetector.getBleDeviceName(cameraDevice) : "");
    }

    /**
     * Wi-Fi connection to camera failed.
     */
    @Override
    public void onConnectionFailure() {
        // Reached from a FAILURE result of WifiConnectionTask, from onProcessSuccess when the
        // capture-method check fails, and from the Android Q path on failure or after 60 polls.
        LogUtil.write("SelectBleDeviceActivity - connect Wi-Fi failure.");
        _wifiConnectionTask = null;

        String errorMessage = getString(R.string.error_msg_wifi_connection);
        // Do not remove the target from history.
        displayErrorView(errorMessage, "");
    }

    /**
     * Connection to camera succeeded. Assume connection to camera has finished.
     *
     * @param actionHolder action of connection
     */
    @Override
    public void onConnectionSuccess(CameraActionHolder actionHolder) {
        // Reached from a SUCCESS result of WifiConnectionTask, or directly from onProcessSuccess
        // when Bluetooth shooting is enough.
        LogUtil.write("SelectBleDeviceActivity - connect success.");

        _wifiConnectionTask = null;

        SvApplication application = (SvApplication) getApplication();
        CameraDevice cameraDevice = application.getCameraDevice();

        // If the device was already cleared, for example by connectionTaskCancel, the method
        // returns and no screen is opened.
        if (cameraDevice == null) {
            LogUtil.write("SelectBleDeviceActivity.onConnectionSuccess() - failure: camera device is null.");
            return;
        }

        FirebaseUtil.selectConnectEvent(mContext, cameraDevice.getModel(),
                cameraDevice.getFirmwareVersion(), FirebaseUtil.ConnectType.BT2WIFI, actionHolder);

        // Date sync starts on every successful path before the screen change.
        application.startAutoDateSync();

        /* Old firmware: device images, otherwise shooting or camera images */
        if (!cameraDevice.getFirmwareVersion().isEmpty()
                && Float.parseFloat(cameraDevice.getFirmwareVersion()) <= 1
                && CameraModelUtil.isSupportedVersionFilter(cameraDevice)) {
            // Taken when the firmware string is not empty, parses as a float of at most 1 and the
            // model supports the version filter. Example: "1.00" parses to 1.0 and takes this
            // branch; "1.10" gives 1.1 and does not.
            displayDeviceImageListView();
        } else if (getIntent().getBooleanExtra(MOVE_FROM_SHOOTING_ICON, false)) {
            LogUtil.write("SelectBleDeviceActivity.onConnectionSuccess() - transition to shooting view.");
            // The shooting icon origin wins over the default camera image list.
            displayShootingView();
        } else {
            LogUtil.write("SelectBleDeviceActivity.onConnectionSuccess() - transition to camera image list view.");
            displayCameraImageListView();
        }
    }

    /**
     * Connection to camera has timed out.
     */
    @Override
    public void onConnectionTimeout() {
        // Reached after WifiConnectionTask uses all seven attempts; a cancelled task reports
        // through onConnectionCancel instead.
        LogUtil.write("SelectBleDeviceActivity - connect Wi-Fi timeout.");
        _wifiConnectionTask = null;

        String errorMessage = getString(R.string.error_msg_wifi_connection);
        // Do not remove the target from history.
        displayErrorView(errorMessage, "");
    }

    /**
     * Connection to camera (BLE) failed.
     */
    @Override
    public void onProcessFailure() {
        // Reached when BluetoothConnectionTask returns false after three attempts or an error, or
        // is cancelled with its listener still set.
        LogUtil.write("SelectBleDeviceActivity - connect Bluetooth failure. (timeout)");
        _bluetoothConnectionTask = null;

        // A reconnect failure points at the pairing history; a new-device failure points at the
        // authentication code.
        String errorMessage = (selectedDeviceName != null) ?
                getString(R.string.error_msg_check_camera_setting_and_pairing_history) :
                getString(R.string.error_msg_check_camera_setting_and_authentication_code);
        SvApplication application = (SvApplication) getApplication();
        // The device is read before it is cleared, so its BLE name can still go to the error
        // screen.
        CameraDevice cameraDevice = application.getCameraDevice();

        // Completely prevent subsequent processes from affecting UI after process cancellation.
        application.setCameraDevice(null);

        displayErrorView(errorMessage,
                (selectedDeviceName != null) ? CameraDeviceDetector.getBleDeviceName(cameraDevice) : "");
    }

    /**
     * Connection to camera succeeded.
     *
     * @param actionHolder Action to connect camera.
     */
    @Override
    public void onProcessSuccess(CameraActionHolder actionHolder) {
        // Called from BluetoothConnectionTask.onPostExecute, on the main thread, after the BLE
        // link is up; it prepares the camera and then starts the Wi-Fi step.
        LogUtil.write("SelectBleDeviceActivity - connect Bluetooth success.");

        _bluetoothConnectionTask = null;

        SvApplication application = (SvApplication) getApplication();
        // The device set in connect() is read back from the application.
        CameraDevice cameraDevice = application.getCameraDevice();

        FirebaseUtil.selectConnectEvent(mContext, cameraDevice.getModel(),
                cameraDevice.getFirmwareVersion(), FirebaseUtil.ConnectType.BLE, actionHolder);

        application.startAutoDateSync();

        // Settings are read by passing empty setting objects that the SDK fills in; the value is
        // used only when the result is OK.
        OperationMode operationMode = new OperationMode();
        Response response = cameraDevice.getCameraDeviceSettings(Arrays.asList(operationMode));
        if (response.getResult() == Result.OK) {
            LogUtil.write("SelectBleDeviceActivity.connect() - getCameraDeviceSettings OperationMode : " + operationMode.getValue().toString());
            // A camera still in BLE startup mode is switched to capture mode (shooting icon
            // origin) or playback mode; the result of the set call is not checked.
            if(operationMode.getAvailableSettings() != null && operationMode.getValue().equals(OperationMode.BLE_STARTUP.getValue())) {
                operationMode = getIntent().getBooleanExtra(MOVE_FROM_SHOOTING_ICON, false) ? OperationMode.CAPTURE : OperationMode.PLAYBACK;
                LogUtil.write("SelectBleDeviceActivity.connect() - setCameraDeviceSettings OperationMode : " + operationMode.getValue().toString());
                cameraDevice.setCameraDeviceSettings(Arrays.asList(operationMode));
            }
        }

        String cameraModel = cameraDevice.getModel();
        // The Bluetooth-shooting case skips Wi-Fi and goes straight to onConnectionSuccess with
        // the BLE action holder.
        if (mMoveFromShootingIcon && CameraModelUtil.isSupportedRemoteShootingWithBluetooth(cameraModel)) {
            // Bluetooth shooting is supported, so no switch to Wi-Fi.
            LogUtil.write("SelectBleDeviceActivity - Support Bluetooth shooting, not switching to Wi-Fi connection.");
            onConnectionSuccess(actionHolder);
            return;
        }
        // For these two models, a failed read or movie capture mode ends the flow with the Wi-Fi
        // error through onConnectionFailure.
        if(cameraModel.equals(CameraModel.GR3.getLabel()) || cameraModel.equals(CameraModel.GR3X.getLabel())) {
            CaptureMethod captureMethod = new CaptureMethod();
            response = cameraDevice.getCaptureSettings(Arrays.asList(captureMethod));
            if (response.getResult() != Result.OK || captureMethod.equals(CaptureMethod.MOVIE)) {
                // Excluding movie maker mode
                onConnectionFailure();
                return;
            }
        }

        // Change Wi-Fi connection setting
        WLANEnable wlanEnable = new WLANEnable();
        // WLAN is read first, so a camera that already has it on is not sent a set request.
        response = cameraDevice.getCameraDeviceSettings(Arrays.asList(wlanEnable));

        // Enabling needs three things: an OK read, a current value other than TRUE, and non-null
        // available settings; otherwise the read response is kept.
        if (response.getResult() == Result.OK && !wlanEnable.getValue().equals(WLANEnable.TRUE.getValue())
                && wlanEnable.getAvailableSettings() != null) {
            LogUtil.write("SelectBleDeviceActivity - start wifi enable.");
            // Enable Wi-Fi
            response = cameraDevice.setCameraDeviceSettings(Arrays.asList(WLANEnable.TRUE));
        }
        // The log reports the last response: the set result if enabling was tried, otherwise the
        // read result, so an already enabled camera with an OK read logs "activated".
        LogUtil.write("SelectBleDeviceActivity - Wi-Fi is " + (response.getResult() == Result.OK ? "activated." : "deactivated."));

        // Acquire connection information and start connection
        Context context = getApplicationContext();
        // A setting saved for this camera is preferred; without one, the last access point values
        // in shared preferences are used.
        WifiSetting wifiSetting = BleUtils.loadWifiSetting(context, cameraDevice);
        String ssid;
        String passphrase;
        String security;
        String bssid;
        if(wifiSetting != null) {
            ssid = wifiSetting.getSsid();
            // The passphrase is built by NetworkController from the stored password and access
            // key.
            passphrase = createNetworkController(context).getPassword(wifiSetting.getPassword(), wifiSetting.getAccessKey());
            security = wifiSetting.getSecurity();
            bssid = wifiSetting.getBssid();
        } else {
            SvAppSharedPreferences preferences =
                    new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE, this);
            ssid = preferences.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_SSID);
            // This fallback passphrase also comes from NetworkController, not from the preference
            // keys read next to it.
            passphrase = createNetworkController(context).getlastApPassword();
            security = preferences.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_SECURITY);
            bssid = preferences.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_BSSID);
        }

        // Android Q and later must use a network request; older releases join the network inside
        // WifiConnectionTask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            // AndroidQ +
            connectWifiAndroidQ(ssid, passphrase, security, bssid, this);
        } else {
            // -AndroidP
            _wifiConnectionTask = new WifiConnectionTask((SvApplication) getApplication(), ssid, passphrase, security, false, this);
            // isConnect is false, so the task joins the network first; the application context is
            // its only parameter.
            _wifiConnectionTask.execute(context);
        }
    }

    /**
     * Connect Wi-Fi on Android Q
     *
     * @param ssid SSID
     * @param passphrase passphrase
     * @param securityMethod security method
     * @param bssid BSSID
     * @param listener Listener for connection results
     */
    private void connectWifiAndroidQ(@NonNull final String ssid,
                                     @NonNull final String passphrase,
                                     @NonNull final String securityMethod,
                                     @Nullable final String bssid,
                                     @NonNull final ConnectionResultListener listener) {
        // Requests the camera network, and a background thread waits up to about 60 seconds for
        // onAvailable or onUnavailable; isConnectingWifi lets connectionTaskCancel stop the wait.
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // With no ConnectivityManager, the method fails at once without setting the flag.
        if(connectivityManager == null){
            onConnectionFailure();
            return;
        }

        // Set before the request, so onResume skips scanning and the callback and polling thread
        // see an active attempt.
        isConnectingWifi = true;
        WifiNetworkSpecifier specifier;
        // The BSSID is pinned only when it is non-null and non-empty; securityMethod is not used
        // by the specifier and is only passed on to WifiConnectionTask.
        if(bssid != null && !bssid.equals("")){
            specifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(ssid)
                    .setWpa2Passphrase(passphrase)
                    .setBssid(MacAddress.fromString(bssid))
                    .build();
        }else{
            specifier = new WifiNetworkSpecifier.Builder()
                    .setSsid(ssid)
                    .setWpa2Passphrase(passphrase)
                    .build();
        }

        // Removing the INTERNET capability lets a camera access point with no internet access
        // satisfy the request.
        final NetworkRequest networkRequest = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build();
        final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback(){
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);

                // Binding the process sends later sockets through the camera network and not the
                // default network.
                connectivityManager.bindProcessToNetwork(network);
                // The task is created only if the attempt is still active, so a callback arriving
                // after cancellation or timeout only records the result.
                boolean connecting = isConnectingWifi;
                mConnectionResult = ConnectionResult.SUCCESS;
                if(connecting){
                    _wifiConnectionTask = new WifiConnectionTask((SvApplication)getApplication(), ssid, passphrase, securityMethod, true, listener);
                    // isConnect is true, so the task skips joining the network and goes straight
                    // to switching the interface and retrying the camera connection.
                    _wifiConnectionTask.execute(getApplication());
                }
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();

                // Only the result is recorded; the polling thread unregisters the callback and
                // reports the failure.
                mConnectionResult = ConnectionResult.FAILURE;
            }
        };
        // Created on the calling main thread, so posted failure callbacks run on the main thread.
        final Handler handler = new Handler();
        connectivityManager.requestNetwork(networkRequest, networkCallback);
        // Wait up to 60 seconds for the network request result.
        Thread thread = new Thread(() -> {
            // Checks once a second, 60 times, giving about 60 seconds before the request counts as
            // failed.
            for (int i = 0; i < 60; i++) {
                try {
                    // A cleared flag means cancellation; the callback is unregistered and nothing
                    // is reported.
                    if (!isConnectingWifi) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                        return;
                    } else if (mConnectionResult != null) {
                        // On success the callback stays registered, which keeps the requested
                        // network up; only the flag is cleared.
                        if (mConnectionResult.equals(ConnectionResult.SUCCESS)) {
                            isConnectingWifi = false;
                            return;
                        } else if (mConnectionResult.equals(ConnectionResult.FAILURE)) {
                            connectivityManager.unregisterNetworkCallback(networkCallback);
                            // The flag is checked again, so a cancellation after the failure was
                            // recorded still produces no error screen.
                            if(isConnectingWifi) {
                                handler.post(() -> onConnectionFailure());
                            }
                            isConnectingWifi = false;
                            return;
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // nop
                    }
                } catch (Throwable e) {
                    // The flag is cleared before rethrowing, so onResume and onAvailable do not
                    // treat the attempt as still active.
                    isConnectingWifi = false;
                    throw e;
                }
            }
            // Reaching the end of the loop means no result came in time, which is reported as a
            // Wi-Fi failure.
            connectivityManager.unregisterNetworkCallback(networkCallback);
            if(isConnectingWifi) {
                handler.post(() -> onConnectionFailure());
            }
            isConnectingWifi = false;
        });
        // The thread is not kept; it stops only through the flag, the recorded result or the 60
        // checks.
        thread.start();
    }

    /* nested classes */

    /**
     * Asynchronous task for scanning for camera devices.
     */
    private class CameraScanThread extends AsyncTask<Void, Void, CameraDevice> {

        /** camera name list of the target */
        private List<String> deviceNameList;

        /**
         * Constructor
         *
         * @param deviceNameList camera name list of the target
         */
        public CameraScanThread(List<String> deviceNameList) {
            // Any name in the list matches; callers always pass a single full name.
            this.deviceNameList = deviceNameList;
        }

        @Override
        protected CameraDevice doInBackground(Void... values) {

            try {
                // A BLE link left from an earlier attempt is closed first, then a 500 ms pause
                // comes before scanning.
                SvApplication application = (SvApplication) getApplication();
                CameraDevice cameraDevice = application.getCameraDevice();
                if(cameraDevice != null) {
                    if (cameraDevice.isConnected(DeviceInterface.BLE)) {
                        cameraDevice.disconnect(DeviceInterface.BLE);

                        try {
                            Thread.sleep(500); // Interval until reconnection
                        } catch (InterruptedException e) {
                        }
                    }
                }

                LogUtil.write("SelectBleDeviceActivity.CameraScanThread - start detect target:" + deviceNameList.toString());
                // Returns the first matching device, or null on timeout or cancellation.
                return detect();
            } catch (Throwable e) {
                LogUtil.write("SelectBleDeviceActivity.CameraScanThread - "
                        + "Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
                StackTraceElement[] stackTraceElements = e.getStackTrace();
                for (StackTraceElement ste : stackTraceElements) {
                    LogUtil.write(ste.toString());
                }
                // Any error gives null, which onPostExecute turns into the error screen.
                return null;
            }
        }

        /**
         * Empty on purpose: when a scan is cancelled by onPause or a new scan, AsyncTask skips
         * onPostExecute, so no error screen is opened.
         */
        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(CameraDevice cameraDevice) {
            if (cameraDevice != null) {
                String searchedDevice = CameraDeviceDetector.getBleDeviceName(cameraDevice);
                // A new-device scan accepts any returned device, since detect() already matched
                // the typed name; a reconnect also requires the name to equal the target.
                if(selectedDeviceName == null || searchedDevice.equals(selectedDeviceName)) {
                    // If first connection to device, or equals to re-connect target.

                    // ensure background sync to false
                    cameraDevice.setBackgroundSyncImages(false);
                    // ensure sort by update date
                    cameraDevice.setSortMode(false);
                    // Background image sync and sort mode are set before connect() stores the
                    // device and starts the BLE task.
                    connect(cameraDevice);
                    return;
                }
            }

            // Cannot find device or device name does not match
            String errorMessage = (selectedDeviceName != null) ?
                    getString(R.string.error_camera_detection_failure) : getString(R.string.error_msg_check_device_name);
            // No cached name is sent, so a failed scan never asks for the device to be removed.
            displayErrorView(errorMessage, "");
        }

        /**
         * Scan for target camera camera devices over BLE
         *
         * @return camera device. null if not found
         */
        private CameraDevice detect() {
            // Starts a 30-second BLE detection and polls every 100 ms while the state stays
            // DETECTING; the finally block stops detection on every exit, including a found device
            // or cancellation.
            try {
                /* Use CameraDeviceDetector to scan for camera device over BLE */
                CameraDeviceDetector.startDetect(DeviceInterface.BLE, BLE_SCAN_TIMEOUT);
                // The loop ends when the detector leaves DETECTING, which includes its own
                // 30-second timeout.
                while (CameraDeviceDetector.getDetectState(DeviceInterface.BLE) == DetectState.DETECTING) {
                    if(isCancelled()) {
                        LogUtil.write("CameraScanThread.detect() - cancel.");
                        return null;
                    }

                    List<CameraDevice> deviceList = CameraDeviceDetector.getDetectedCameraDevice(DeviceInterface.BLE);
                    for (CameraDevice device : deviceList) {
                        String deviceName = CameraDeviceDetector.getBleDeviceName(device);
                        // Exact, case-sensitive match on the full BLE name, so "GR_12345" does not
                        // match "GR_123456".
                        if(deviceNameList.contains(deviceName)){
                            LogUtil.write("CameraScanThread.detect() - camera is detected with BLE : " + CameraDeviceDetector.getBleDeviceName(device));

                            return device;
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
                // Also reached if detection stops early for any reason other than a match.
                LogUtil.write("CameraScanThread.detect() - timeout.");
            } finally {
                CameraDeviceDetector.stopDetect(DeviceInterface.BLE);
            }
            return null;
        }
    }

    /**
     * Asynchronous task for Wi-Fi connection
     */
    private class WifiConnectionTask extends AsyncTask<Context, Void, ConnectionResult> {

        /** Application holding the camera device */
        private final SvApplication _application;

        /**
         * Filled by CameraDeviceHelper.connect and passed to onConnectionSuccess on success.
         */
        private final CameraActionHolder _action = new CameraActionHolder();

        /**
         * Not final, so connectionTaskCancel can clear it and silence both result callbacks.
         */
        private ConnectionResultListener _listener;

        private final String _SSID;

        private final String _password;

        private final String _securityMethod;

        /**
         * True on the Android Q path, where the network is already joined; false makes the task
         * join it with NetworkUtils.connectWifi.
         */
        private final boolean _isConnect;

        /**
         * Constructor
         *
         * @param application SvApplication
         * @param SSID SSID information
         * @param password password information
         * @param securityMethod security type information
         * @param isConnect Wi-Fi connection status. true: Already connected. false: Not connected
         * @param listener Listener for connection results
         */
        public WifiConnectionTask(SvApplication application, String SSID, String password,
                                  String securityMethod, boolean isConnect, ConnectionResultListener listener) {
            _application = application;
            _SSID = SSID;
            _password = password;
            _securityMethod = securityMethod;
            _listener = listener;
            _isConnect = isConnect;
        }

        @Override
        protected ConnectionResult doInBackground(Context... values) {
            // Only the first context is used; the callers pass an application context.
            if (values == null) {
                throw new NullPointerException("Parameter list is null.");
            }
            Context context = values[0];
            if (context == null) {
                throw new NullPointerException("Parameter is null.");
            }

            LogUtil.write("SelectBleDeviceActivity.WifiConnectionTask - start.");


            /* Connect Wi-Fi if not connected. */

            if (!_isConnect
                    && !NetworkUtils.connectWifi(_SSID, _password, _securityMethod, context)) {
                // A failed join returns FAILURE before the interface is switched.
                return ConnectionResult.FAILURE;
            }

            // From here the application uses the WLAN interface for the camera, so this is where
            // the path changes from BLE to Wi-Fi.
            LogUtil.write("SelectBleDeviceActivity.WifiConnectionTask - switch connecting method: BLE -> Wi-Fi");

            // Switch  wireless interface modes to Wi-Fi. Wi-Fi interface is used for the camera connection from here.
            _application.setCameraDeviceInterface(DeviceInterface.WLAN);

            /* Connect to device. */
            for (int i = 0; i < 7; i++) {
                // Up to seven attempts, each followed by a 10-second sleep when it fails, so
                // TIMEOUT comes after about 70 seconds of waiting plus the attempt times.
                try {
                    if (isCancelled()) {
                        LogUtil.write("SelectBleDeviceActivity.WifiConnectionTask - canceled.");
                        // Once the task is cancelled, AsyncTask calls onCancelled instead of
                        // onPostExecute, so this TIMEOUT is never passed to onConnectionTimeout.
                        return ConnectionResult.TIMEOUT;
                    }

                    if (CameraDeviceHelper.connect(_application, _action)) {
                        // On success, _action holds what the connection did and goes to
                        // onConnectionSuccess.
                        return ConnectionResult.SUCCESS;
                    }

                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                    }
                } catch (Throwable e) {
                    // Any error ends the task with FAILURE at once, without further attempts.
                    LogUtil.write("SelectBleDeviceActivity.WifiConnectionTask - "
                            + "Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
                    StackTraceElement[] stackTraceElements = e.getStackTrace();
                    for (StackTraceElement ste : stackTraceElements) {
                        LogUtil.write(ste.toString());
                    }
                    return ConnectionResult.FAILURE;
                }
            }
            return ConnectionResult.TIMEOUT;
        }

        @Override
        protected void onCancelled() {
            // A cancelled task reports onConnectionCancel unless connectionTaskCancel has already
            // cleared the listener.
            if (_listener != null) {
                _listener.onConnectionCancel();
            }
        }

        @Override
        protected void onPostExecute(ConnectionResult connected) {
            if (_listener == null) {
                return;
            }
            // SUCCESS, TIMEOUT and FAILURE each go to their own callback; any other value is
            // treated as a failure.
            switch (connected) {
                case SUCCESS:
                    _listener.onConnectionSuccess(_action);
                    break;
                case TIMEOUT:
                    _listener.onConnectionTimeout();
                    break;
                case FAILURE:
                    _listener.onConnectionFailure();
                    break;
                default:
                    _listener.onConnectionFailure();
                    break;
            }
        }
    }

    /**
     * BLE connection process
     */
    private static class BluetoothConnectionTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Camera information
         */
        private final SvApplication _application;

        /**
         * Information on camera connected actions
         */
        private final CameraActionHolder _action = new CameraActionHolder();

        /**
         * Listener
         */
        private ProcessResultListener _listener;

        /**
         * Constructor
         *
         * @param application SvApplication
         * @param listener listener
         */
        public BluetoothConnectionTask(SvApplication application, ProcessResultListener listener) {
            // A static class, so it reaches the activity only through the listener, which can be
            // cleared.
            _application = application;
            _listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... values) {
            try {
                LogUtil.write("SelectBleDeviceActivity.BluetoothConnectionTask - start.");

                // Switch  wireless interface modes to BLE. BLE interface is used for the camera connection from here.
                _application.setCameraDeviceInterface(DeviceInterface.BLE);
                // Up to three attempts, each followed by a 1-second sleep when it fails, so a
                // camera that never answers gives false after about three seconds plus the attempt
                // times.
                int connectionCount = 0;
                while (connectionCount < 3) {
                    // Cancellation is checked before each attempt; the false returned here goes to
                    // onCancelled, not onPostExecute.
                    if (isCancelled()) {
                        LogUtil.write("SelectBleDeviceActivity.BluetoothConnectionTask - canceled.");
                        return Boolean.FALSE;
                    }
                    // The application must already hold the device, which connect() sets before
                    // starting this task.
                    if (CameraDeviceHelper.connect(_application, _action)) {
                        return Boolean.TRUE;
                    }
                    connectionCount++;

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                return Boolean.FALSE;
            } catch (Throwable e) {
                LogUtil.write("SelectBleDeviceActivity.BluetoothConnectionTask - "
                        + "Unknown error: " + e.getMessage() + " (" + e.getClass().getName() + ")");
                StackTraceElement[] stackTraceElements = e.getStackTrace();
                for (StackTraceElement ste : stackTraceElements) {
                    LogUtil.write(ste.toString());
                }
                // Any error counts as a failed connection and ends in onProcessFailure.
                return Boolean.FALSE;
            }
        }

        @Override
        protected void onCancelled() {
            // Unlike the Wi-Fi task, cancellation reports a plain failure; connectionTaskCancel
            // clears the listener first to prevent this.
            if (_listener != null) {
                _listener.onProcessFailure();
            }
        }

        @Override
        protected void onPostExecute(Boolean connected) {
            if (_listener == null) {
                return;
            }

            // The result is never null, since every path in doInBackground returns TRUE or FALSE.
            if (connected.booleanValue()) {
                _listener.onProcessSuccess(_action);
            } else {
                _listener.onProcessFailure();
            }
        }
    }
}
