/*
 * Gathers Bluetooth LE helpers for a camera app: capability, on/off and permission checks, timer
 * polling that moves on once Bluetooth is ready, and a connection history kept as files under the
 * app's files directory in BLEConnectionHistory/<model>/<device name>. The history files also
 * store each camera's Wi-Fi setting. addConnectionHistory creates a file holding the device name,
 * saveWifiSetting later overwrites it with JSON, and loadWifiSetting reads it back, so a setting
 * can only be saved or loaded after its history entry exists. ConnectBleTask picks a camera that
 * is both bonded and in history, scans for it and connects over BLE, publishing it on
 * SvApplication. CheckConnectBleTask takes a chosen camera from its BLE link through
 * operation-mode setup to a Wi-Fi link and reports the outcome to its callback on the main thread.
 */
package com.weldevex.imagesync.util;

import static android.Manifest.permission.BLUETOOTH_ADMIN;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static com.velralio.camera.sdk.wireless.api.response.Result.OK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.DetectState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.setting.camera.OperationMode;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.weldevex.imagesync.ConnectionResult;
import com.weldevex.imagesync.SvApplication;
import com.weldevex.imagesync.controller.NetworkController;
import com.weldevex.imagesync.controller.ShootingController;
import com.weldevex.imagesync.db.PreferenceKeys;
import com.weldevex.imagesync.db.PreferenceNames;
import com.weldevex.imagesync.db.SvAppSharedPreferences;
import com.weldevex.imagesync.entity.WifiSetting;
import com.weldevex.imagesync.view.CircleProgressDialogFragment;
import com.weldevex.imagesync.view.SelectBleDeviceActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

/**
 * Holds only static methods and static nested task classes, with no instance state, so every
 * member is used without creating a BleUtils.
 */
public class BleUtils {

    /**
     * Intent extra keys under which checkHasPermissions passes its three arguments to
     * SelectBleDeviceActivity.
     */
    private static final String SUPPORT_BLE_MODEL = "SUPPORT_BLE_MODEL";
    private static final String SELECTED_DEVICE_NAME = "SELECTED_DEVICE_NAME";
    private static final String MOVE_FROM_SHOOTING_ICON = "MOVE_FROM_SHOOTING_ICON";

    /**
     * BLEデバイス接続
     */
    public static Boolean connectBle(Context context, BluetoothDevice device) {

        // BluetoothAdapter
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();

        // BLE接続
        BluetoothGattCallback callback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // Only the move to STATE_CONNECTED is acted on, by starting service discovery on
                // the returned GATT handle; the status code and every other state are not
                // examined.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // サービスを探す
                    gatt.discoverServices();
                }
            }
        };

        // autoConnect is false, so Android tries a direct connection right away instead of waiting
        // for the device to show up. The call returns at once and the outcome arrives later
        // through the callback, which is why the method returns true before knowing whether the
        // link came up.
        device.connectGatt(context, false, callback);
        return true;
    }

    /**
     * BLEが対応しているかの確認
     */
    public static boolean isSupportedBLE(Context context) {

        // BluetoothLEに対応しているか
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 設定画面起動
     */
    public static void openSetting(Context context) {

        // Opens the system Bluetooth settings screen, where the user can switch Bluetooth on or
        // pair devices.
        context.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    /**
     * BLE機能が有効かを調べる
     *
     * @return true: 有効, false: 無効
     */
    public static boolean isEnabled() {
        // BluetoothAdapterを取得する
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            // BLE非対応端末の場合
            return false;
        }
        // Reports only whether the adapter is switched on, not whether any device is connected.
        return bluetoothAdapter.isEnabled();
    }

    /**
     * SDK levels above 30 (Android 12 and later) use the runtime BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT permissions, which do not exist on older levels; those levels check
     * BLUETOOTH_ADMIN instead.
     */
    public static boolean hasPermissions(Context context) {
        // 権限チェック
        if (Build.VERSION.SDK_INT > 30) {
            return RuntimePermissionUtils.hasSelfPermissions(context, BLUETOOTH_SCAN, BLUETOOTH_CONNECT);
        } else {
            return RuntimePermissionUtils.hasSelfPermissions(context, BLUETOOTH_ADMIN);
        }
    }

    public static void checkEnable(Context context, boolean moveFromShootingIcon, boolean supportNfc, String supportBLEModel) {
        // Polls on a java.util.Timer background thread, checking at once and then every 1000 ms.
        // When Bluetooth is found on, the timer cancels itself so the follow-up runs a single
        // time. NetworkController is therefore created and called on the timer thread, not the
        // main thread.
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                if (BleUtils.isEnabled()) {
                    timer.cancel();
                    new NetworkController(context).checkDeviceBleWifiSetting(moveFromShootingIcon, supportNfc, supportBLEModel);
                }
            }
        }, 0, 1000);
    }

    public static void checkHasPermissions(Context context, boolean moveFromShootingIcon, boolean supportNfc, String supportBLEModel, String selectedDeviceName) {
        // Uses the same one-second polling as checkEnable, but waits until Bluetooth is on and the
        // Bluetooth permissions are granted, then starts SelectBleDeviceActivity once with the
        // three values as extras.
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                if (BleUtils.isEnabled() && BleUtils.hasPermissions(context)) {
                    timer.cancel();
                    Intent intent = new Intent(context, SelectBleDeviceActivity.class);
                    intent.putExtra(MOVE_FROM_SHOOTING_ICON, moveFromShootingIcon);
                    intent.putExtra(SUPPORT_BLE_MODEL, supportBLEModel);
                    intent.putExtra(SELECTED_DEVICE_NAME, selectedDeviceName);
                    context.startActivity(intent);
                }
            }
        }, 0, 1000);
    }

    /**
     * Asks BluetoothManager for the devices now connected over the GATT profile and keeps only
     * those whose type is DEVICE_TYPE_LE. A connected device reporting DEVICE_TYPE_DUAL or
     * DEVICE_TYPE_CLASSIC is dropped.
     */
    public static List<BluetoothDevice> getConnectedDevices(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        connectedDevices.removeIf(device -> device.getType() != BluetoothDevice.DEVICE_TYPE_LE);
        return connectedDevices;
    }

    /**
     * 接続履歴の登録。
     */
    public static synchronized void addConnectionHistory(Context context, final String model, final String deviceName) {
        // The method is synchronized on the BleUtils class, as are the removers and the Wi-Fi
        // setting save and load, so these never interleave with one another; the public
        // getConnectionHistory readers are not synchronized. The root directory is created with
        // its parents on first use.
        File historyDirectory = new File(context.getFilesDir().toString(), "BLEConnectionHistory");
        if (!historyDirectory.exists()) {
            try {
                historyDirectory.mkdirs();
            } catch (Error | RuntimeException e) {
                LogUtil.write("BleUtils.addConnectionHistory - Failed to make directory: " + e.getMessage() +
                        " (" + e.getClass().getName() + ")");
                for (StackTraceElement trace : e.getStackTrace()) {
                    LogUtil.write(trace.toString());
                }
                return;
            }
        }
        // Entries are grouped per camera model as <root>/<model>/<deviceName>, so the same device
        // name can exist under two models as two separate entries.
        File historyModelDirectory = new File(historyDirectory, model);
        if (!historyModelDirectory.exists()) {
            try {
                historyModelDirectory.mkdirs();
            } catch (Error | RuntimeException e) {
                LogUtil.write("BleUtils.addConnectionHistory - Failed to make directory: " + e.getMessage() +
                        " (" + e.getClass().getName() + ")");
                for (StackTraceElement trace : e.getStackTrace()) {
                    LogUtil.write(trace.toString());
                }
                return;
            }
        }

        // 同じ通信設定(BD_ADDR)が登録済みでないかを調べる。
        File[] historyFiles = historyModelDirectory.listFiles(
                new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        boolean result = true;
                        if (file.isFile() == false) {
                            result = false;
                        }
                        else if (file.getName().equals(deviceName) == false) {
                            result = false;
                        }
                        return result;
                    }
                });
        // The filter keeps only a regular file whose name equals deviceName, so at most one file
        // can match. A match means this model already has the entry, and the existing file, which
        // may already hold saved Wi-Fi JSON, is left as it is.
        if (historyFiles.length > 0) {
            // ２重登録しない。
            return;
        }

        // まだ登録されていなければ、接続履歴ファイルを１つ作成する。
        File historyFile = new File(historyModelDirectory.getPath(), deviceName);
        FileWriter writer = null;
        try {
            // The file body is the device name itself, and the file name is the lookup key.
            // FileWriter creates the file or truncates an existing one, and saveWifiSetting later
            // replaces this body with JSON.
            writer = new FileWriter(historyFile);
            writer.write(deviceName);
            writer.close();
        } catch (Error | Exception e) {
            LogUtil.write("BleUtils.addConnectionHistory - I/O error detected: " + e.getMessage() +
                    " (" + e.getClass().getName() + ")");
            for (StackTraceElement trace : e.getStackTrace()) {
                LogUtil.write(trace.toString());
            }
            return;
        }
    }

    /**
     *  接続履歴ディレクトリ直下から、Device name が一致する接続履歴を削除する。
     */
    public static synchronized void removeConnectionHistory(final Context context,
                                                            final String deviceName) {
        // This two-argument form searches only the files lying directly under the history root. It
        // does not look inside model subdirectories, so per-model entries written by
        // addConnectionHistory are not touched here.
        File historyDirectory = new File(context.getFilesDir().toString(), "BLEConnectionHistory");
        if (historyDirectory.exists() == false) {
            LogUtil.write("BleUtils.removeConnectionHistory - Connection history not found.");
            return;
        }

        // Device nameが一致する接続履歴ファイルを検索する。
        File[] historyFiles = historyDirectory.listFiles(
                new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        boolean result = true;
                        if (file.isFile() == false) {
                            result = false;
                        }
                        else if (file.getName().equals(deviceName) == false) {
                            result = false;
                        }
                        return result;
                    }
                });

        // Device nameが一致した接続履歴ファイルを削除する。
        for (File file : historyFiles) {
            // Every matching file is deleted. A failed delete is only logged and the loop goes on,
            // so the caller gets no failure signal.
            Boolean deleted = file.delete();
            if (deleted == false) {
                LogUtil.write("BleUtils.removeConnectionHistory - Failed to delete " + file.getAbsolutePath());
            }
        }
    }

    /**
     * Device name がマッチした接続履歴を削除する。
     */
    public static synchronized void removeConnectionHistory(final Context context, final String model, final String deviceName) {
        // Removes only <root>/<model>/<deviceName>, leaving the same name under other models. A
        // missing root or model directory is logged and treated as nothing to delete.
        File historyDirectory = new File(context.getFilesDir().toString(), "BLEConnectionHistory");
        if (historyDirectory.exists() == false) {
            LogUtil.write("BleUtils.removeConnectionHistory - Connection history not found.");
            return;
        }
        // カメラ機種名のエントリがあるかチェックする。
        File historyModelDirectory = new File(historyDirectory, model);
        if (historyModelDirectory.exists() == false) {
            LogUtil.write("BleUtils.removeConnectionHistory - Connection history not found.");
            return;
        }

        // Device nameが一致する接続履歴ファイルを検索する。
        File[] deviceHistoryFiles = historyModelDirectory.listFiles(
                new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        boolean result = true;
                        if (file.isFile() == false) {
                            result = false;
                        }
                        else if (file.getName().equals(deviceName) == false) {
                            result = false;
                        }
                        return result;
                    }
                });

        // Device nameが一致した接続履歴ファイルを削除する。
        for (File file : deviceHistoryFiles) {
            Boolean deleted = file.delete();
            if (deleted == false) {
                LogUtil.write("BleUtils.removeConnectionHistory - Failed to delete " + file.getAbsolutePath());
            }
        }
    }

    /**
     * 旧接続履歴の取得。
     */
    public static List<String>  getOldConnectionHistory(Context context)
    {
        // Lists the names of files that lie directly in the history root, the flat layout, newest
        // first; the isFile filter skips the model subdirectories. A missing root yields
        // Collections.emptyList, which callers cannot add to.
        File historyDirectory = new File(context.getFilesDir().toString(), "BLEConnectionHistory");
        if (historyDirectory.exists() == false) {
            LogUtil.write("BleUtils.getConnectionHistory - Connection history not found.");
            return Collections.emptyList();
        }

        List<String> results = new ArrayList<>();
        File[] historyFiles = historyDirectory.listFiles(
                new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        boolean result = true;
                        if (file.isFile() == false) {
                            result = false;
                        }
                        return result;
                    }
                });
        // The comparator returns 1 when left is not newer, so newer files sort first. With times
        // 100 and 200, compare(f100, f200) gives 1, so f200 comes before f100.
        Arrays.sort(historyFiles, (left,right) -> left.lastModified() <= right.lastModified() ? 1 : -1);
        for (File historyFile : historyFiles) {
            results.add(historyFile.getName());
        }
        return results;
    }

    /**
     * 接続履歴の取得。
     */
    public static List<String>  getConnectionHistory(Context context)
    {
        // Flattens every device name across all model directories into one list. Sorting happens
        // inside each model, so the result is grouped by model in listFiles order and is newest
        // first only within each group. A name stored under two models appears twice.
        File historyDirectory = new File(context.getFilesDir().toString(), "BLEConnectionHistory");
        if (historyDirectory.exists() == false) {
            LogUtil.write("BleUtils.getConnectionHistory - Connection history not found.");
            return Collections.emptyList();
        }

        List<String> results = new ArrayList<>();
        File[] modelDirectories = historyDirectory.listFiles(
                new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        boolean result = true;
                        if (file.isDirectory() == false) {
                            result = false;
                        }
                        return result;
                    }
                });
        for (File modelDirectory : modelDirectories) {
            File[] historyFiles = modelDirectory.listFiles(
                    new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            boolean result = true;
                            if (file.isFile() == false) {
                                result = false;
                            }
                            return result;
                        }
                    });
            // Example: model X holds a (time 300) and b (100), and model Y holds c (200). If X is
            // listed first, the result is a, b, c, so c follows b even though c is newer.
            Arrays.sort(historyFiles, (left,right) -> left.lastModified() <= right.lastModified() ? 1 : -1);
            for (File historyFile : historyFiles) {
                results.add(historyFile.getName());
            }
        }
        return results;
    }

    /**
     * 接続履歴の取得。
     */
    public static List<String> getConnectionHistory(Context context, String[] models) {
        // Limits the history to the given models. Unlike the no-argument overload, it pools the
        // files of all these models before a single sort, so the order is newest first overall. A
        // model without a directory is logged and skipped.
        File historyDirectory = new File(context.getFilesDir().toString(), "BLEConnectionHistory");
        if (!historyDirectory.exists()) {
            LogUtil.write("BleUtils.getConnectionHistory - Connection history not found.");
            return Collections.emptyList();
        }

        List<File> temporary = new ArrayList<>();
        for (String model : models) {
            File historyModelDirectory = new File(historyDirectory, model);
            if (!historyModelDirectory.exists()) {
                LogUtil.write("BleUtils.removeConnectionHistory - " + model + " Connection history not found.");
            } else {
                // Device nameを一覧する。
                File[] deviceBDADDRs = historyModelDirectory.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        boolean result = true;
                        if (file.isFile() == false) {
                            result = false;
                        }
                        return result;
                    }
                });
                for (File file : deviceBDADDRs) {
                    temporary.add(file);
                }
            }
        }

        List<String> results = new ArrayList<>();
        // With the earlier example and models {X, Y}, pooling gives a (300), c (200), b (100), and
        // the names are returned in that order.
        temporary.sort((left, right) -> left.lastModified() <= right.lastModified() ? 1 : -1);
        for (File file : temporary) {
            results.add(file.getName());
        }

        return results;
    }

    /**
     * Wifi設定の保存。
     */
    public static synchronized void saveWifiSetting(Context context,
                                                    CameraDevice cameraDevice,
                                                    WifiSetting wifiSetting) {
        // Resolves the existing history file for this camera's model and BLE name. A null result
        // means there is no history entry and the setting is not saved, so addConnectionHistory
        // must have run for this camera first.
        final File configFile = getConnectionHistory(context, cameraDevice);
        if (configFile == null) {
            return;
        }

        try {
            Gson gson = new Gson();
            // Gson's default output is single-line JSON, which is what lets loadWifiSetting read
            // the whole object with one readLine.
            String json = gson.toJson(wifiSetting);

            // FileWriter truncates the file, replacing whatever it held, either the device name
            // from addConnectionHistory or older JSON. try-with-resources closes the writer even
            // if write throws, and the outer catch then logs the error.
            try (FileWriter fileWriter = new FileWriter(configFile)) {
                fileWriter.write(json);
            }
        } catch (Error | Exception e) {
            LogUtil.write("BleUtils.saveWifiSetting - I/O error detected: " + e.getMessage() +
                    " (" + e.getClass().getName() + ")");
            for (StackTraceElement trace : e.getStackTrace()) {
                LogUtil.write(trace.toString());
            }
            return;
        }
    }

    /**
     * Wifi設定の読み込み。
     */
    public static synchronized WifiSetting loadWifiSetting(Context context,
                                                           CameraDevice cameraDevice) {
        // Uses the same lookup as saveWifiSetting. Null is returned when no entry exists and also
        // when reading or parsing fails, so callers cannot tell these cases apart.
        final File configFile = getConnectionHistory(context, cameraDevice);
        if (configFile == null) {
            return null;
        }

        try {
            String json;
            try (BufferedReader reader = new BufferedReader(new FileReader(configFile))) {
                // Only the first line is read. A file that still holds just the plain device name
                // does not parse as a WifiSetting object, so the load ends in the catch below and
                // returns null.
                json = reader.readLine();
            }

            Gson gson = new Gson();
            return gson.fromJson(json, WifiSetting.class);
        } catch (Error | Exception e) {
            LogUtil.write("BleUtils.loadWifiSetting - I/O error detected: " + e.getMessage() +
                    " (" + e.getClass().getName() + ")");
            for (StackTraceElement trace : e.getStackTrace()) {
                LogUtil.write(trace.toString());
            }
            return null;
        }
    }

    /**
     * Builds <root>/<model>/<BLE name> from cameraDevice.getModel and
     * CameraDeviceDetector.getBleDeviceName and checks each level. The first missing level is
     * logged and null is returned, and nothing is ever created here. It shares its name with the
     * public list overloads but returns a single file.
     */
    private static File getConnectionHistory(Context context,
                                             CameraDevice cameraDevice) {
        final String cameraModel = cameraDevice.getModel();
        final String deviceBleName = CameraDeviceDetector.getBleDeviceName(cameraDevice);
        File historyDirectory = new File(context.getFilesDir().toString(), "BLEConnectionHistory");
        if (historyDirectory.exists() == false) {
            LogUtil.write("BleUtils.getConnectionHistory - Connection history not found.");
            return null;
        }

        File deviceConfigFile;
        File historyModelDirectory = new File(historyDirectory, cameraModel);
        if (historyModelDirectory.exists() == false) {
            LogUtil.write("BleUtils.getConnectionHistory - Camera model not found in Connection history.");
            return null;
        }

        deviceConfigFile = new File(historyModelDirectory.getPath(), deviceBleName);
        if (deviceConfigFile.exists() == false) {
            LogUtil.write("BleUtils.getConnectionHistory - History File not found in Connection history.");
            return null;
        }

        return deviceConfigFile;
    }

    /**
     * BLE接続
     */
    public static class ConnectBleTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * _action is created with the task and handed to the callback as it is; this task itself
         * never writes to it.
         */
        private ConnectBleCallback callback = null;
        private final CameraActionHolder _action = new CameraActionHolder();
        private Context context;

        public interface ConnectBleCallback {
            void onPostExecute(Boolean status, CameraActionHolder action);
        }

        /**
         * context is used on the worker thread for detection, history lookup and SvApplication
         * access, so its getApplicationContext must be an SvApplication or the cast fails.
         */
        public ConnectBleTask(Context context, ConnectBleCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected Boolean doInBackground(Void... param) {
            try {
                LogUtil.write("BleUtils.ConnectBleTask - start.");

                // 検出機能にコンテキストをセットする。
                CameraDeviceDetector.setContext(context);

                // ペアリング済みかつ接続履歴にあるデバイス名を取得
                List<String> prevBondedBleDeviceNames = CameraDeviceDetector.getBondedBleDeviceNames();
                List<String> historyDeviceNames = getConnectionHistory(context);
                List<String> bondedBleDeviceNames = new ArrayList<>();
                if (!historyDeviceNames.isEmpty() && !prevBondedBleDeviceNames.isEmpty()) {
                    // Keeps the bonded names that also appear in any model's history, in bonded
                    // order. For example, bonded [A, B, C] with history [C, A] gives [A, C]. The
                    // isEmpty guards only skip the stream when either side is empty.
                    bondedBleDeviceNames = prevBondedBleDeviceNames.stream().filter(historyDeviceNames::contains)
                            .collect(Collectors.toList());
                }

                if (bondedBleDeviceNames.isEmpty()) {
                    // 初回ペアリング済みカメラが存在しないフラグを渡す。
                    return false;
                }

                // Device nameが一致するデバイスを探す。
                CameraDevice cameraDevice = detect(bondedBleDeviceNames);

                // A null device means the scan ended without seeing any candidate, because
                // detection stopped or isBackground turned false. That case falls through to
                // false.
                if (cameraDevice != null) {
                    cameraDevice.setBackgroundSyncImages(false);
                    cameraDevice.setSortMode(false);

                    // BLE接続処理
                    final Response response = cameraDevice.connect(DeviceInterface.BLE);

                    // Only an OK result publishes the device, storing the BLE interface and then
                    // the device on SvApplication. With any other result nothing is published and
                    // the task returns false.
                    if (response.getResult() == OK) {
                        // FirebaseAnalyticsイベント
                        FirebaseUtil.selectConnectEvent(context, cameraDevice.getModel(), cameraDevice.getFirmwareVersion(), FirebaseUtil.ConnectType.BLE);

                        // 接続したデバイス情報グローバルに保持しておく
                        final SvApplication application = (SvApplication) context.getApplicationContext();
                        application.setCameraDeviceInterface(DeviceInterface.BLE);
                        application.setCameraDevice(cameraDevice);

                        // The listener clears the application's current device when this camera
                        // disconnects, so the disconnected camera is not kept as the current one.
                        cameraDevice.addEventListener(new CameraEventListener() {
                            @Override
                            public void deviceDisconnected(CameraDevice cameraDevice) {
                                super.deviceDisconnected(cameraDevice);
                                application.setCameraDevice(null);
                            }
                        });
                        return true;
                    }
                }
            } catch (Error | Exception e) {
                LogUtil.write("BleUtils.ConnectBleTask - Unknown error: " + e.getMessage() +
                        " (" + e.getClass().getName() + ")");
                for (StackTraceElement trace : e.getStackTrace()) {
                    LogUtil.write(trace.toString());
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            LogUtil.write("BleUtils.ConnectBleTask - done.");
            if (callback != null) {
                callback.onPostExecute(status, _action);
            }
        }

        @Override
        protected void onCancelled(Boolean status) {
            LogUtil.write("BleUtils.ConnectBleTask -　onCancelled.");
            if (callback != null) {
                callback.onPostExecute(false, _action);
            }
        }

        /**
         * Starts BLE detection with the argument 30000 and checks the detected list every 100 ms.
         * The loop runs only while detection reports DETECTING and application.isBackground
         * returns true. The first device whose BLE name is in bondedDeviceNames wins, and
         * detection is stopped before that device is returned.
         */
        private CameraDevice detect(List<String> bondedDeviceNames) {
            CameraDeviceDetector.startDetect(DeviceInterface.BLE, 30000);

            final SvApplication application = (SvApplication) context.getApplicationContext();
            while ((CameraDeviceDetector.getDetectState(DeviceInterface.BLE) == DetectState.DETECTING) &&
                    application.isBackground()) {
                // 検出されたすべてのデバイスに対し、以下の処理を繰り返す。
                for (final CameraDevice cameraDevice : CameraDeviceDetector.getDetectedCameraDevice(DeviceInterface.BLE)) {
                    // 1台のカメラが検出されたことを示す。
                    if (bondedDeviceNames.contains(CameraDeviceDetector.getBleDeviceName(cameraDevice))) {
                        // 検出を終了させる。
                        CameraDeviceDetector.stopDetect(DeviceInterface.BLE);
                        // 接続対象のカメラ機種が見つかった場合は、接続処理に進む
                        return cameraDevice;
                    }
                }
                try {
                    // 100ms待っても画面表示を更新する以外の動作はせず、繰り返す。
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // 解除条件と同じなのでbreakは不要
                    CameraDeviceDetector.stopDetect(DeviceInterface.BLE);
                }
            }
            // ループを抜けた時点で検出プロセスが継続している場合はキャンセルする。
            if (CameraDeviceDetector.getDetectState(DeviceInterface.BLE) == DetectState.DETECTING) {
                CameraDeviceDetector.stopDetect(DeviceInterface.BLE);
            }
            return null;
        }
    }

    /**
     * BLE接続→Wifi接続
     */
    public static class CheckConnectBleTask extends AsyncTask<Void, Void, Boolean> {

        // ConnectionResultを保持するクラスのインスタンス
        private ConnectionResult mConnectionResult = null;

        /**
         * Both limits are in milliseconds and are compared with System.currentTimeMillis
         * differences. Polling every 100 ms gives about 300 checks before either limit ends a
         * wait.
         */
        private static final int BLUETOOTH_CONNECTED_WAIT_TIME = 30000;
        private static final int WI_FI_CONNECTED_WAIT_TIME = 30000;

        private CameraDevice cameraDevice;
        /**
         * The progress dialog is created in the constructor, shown in onPreExecute and dismissed
         * in onPostExecute.
         */
        private CircleProgressDialogFragment progress;

        private Context context;
        private Fragment fragment;
        private SvApplication svApplication;
        /**
         * When the camera is in BLE startup mode, this flag makes the task pick CAPTURE instead of
         * PLAYBACK. It also allows the early return that skips Wi-Fi for Bluetooth remote
         * shooting.
         */
        boolean isStartShooting = false;

        private CheckConnectBleTask.CheckConnectBleCallback callback = null;
        private final CameraActionHolder _action = new CameraActionHolder();

        public interface CheckConnectBleCallback {
            void onPostExecute(Boolean status, CameraActionHolder action);
        }

        public CheckConnectBleTask(CameraDevice cameraDevice, Fragment fragment, boolean isStartShooting, CheckConnectBleTask.CheckConnectBleCallback callback) {

            this.fragment = fragment;
            // The fragment must be attached here: the context and SvApplication are taken from it
            // now, and its parent fragment manager is used later to show the dialog.
            this.context = fragment.getContext();
            this.svApplication = (SvApplication) fragment.getActivity().getApplication();
            this.cameraDevice = cameraDevice;
            this.isStartShooting = isStartShooting;
            this.callback = callback;
            this.progress = new CircleProgressDialogFragment();
        }

        @Override
        protected void onPreExecute() {
            // cameraDevice が取得できていない場合は処理を中断する
            if (cameraDevice == null) {
                // Cancelling before any work starts means onCancelled runs instead of
                // onPostExecute and reports false. The dialog is never shown, so there is nothing
                // to dismiss.
                cancel(true);
                return;
            }
            // The user cannot dismiss the dialog; it is closed in onPostExecute.
            progress.setCancelable(false);
            progress.show(fragment.getParentFragmentManager(), "ProgressDialog");
        }

        @Override
        protected Boolean doInBackground(Void... param) {

            // The steps run in a fixed order, and each can end the task with false. It waits for
            // the BLE link, connects through CameraDeviceHelper and sets the operation mode. It
            // then either returns early for Bluetooth remote shooting or turns WLAN on and joins
            // the camera's Wi-Fi. isCancelled is checked between camera round trips, so a cancel
            // takes effect before the next step.
            try {
                LogUtil.write("BleUtils.CheckConnectBleTask - start.");

                LogUtil.write("BleUtils.CheckConnectBleTask - cameraDevice.isConnected(DeviceInterface.BLE) : " + cameraDevice.isConnected(DeviceInterface.BLE));
                // bluetoothの接続が完了するまで待つ
                long startTime = System.currentTimeMillis();
                // Polls every 100 ms for up to 30000 ms. cancel(true) also interrupts
                // Thread.sleep, and that InterruptedException lands in the outer catch, so the
                // task ends with false.
                while (!cameraDevice.isConnected(DeviceInterface.BLE)) {
                    // タイムアウト、または処理がキャンセルされた場合は処理を終了する
                    if ((System.currentTimeMillis() - startTime) > BLUETOOTH_CONNECTED_WAIT_TIME || isCancelled()) {
                        LogUtil.write("BleUtils.CheckConnectBleTask - cameraDevice.isConnected(DeviceInterface.BLE) : timeout.");
                        return false;
                    }
                    Thread.sleep(100);
                }
                // The interface is recorded as BLE on svApplication before
                // CameraDeviceHelper.connect receives that application.
                svApplication.setCameraDeviceInterface(DeviceInterface.BLE);

                // カメラとの接続処理
                if (isCancelled() || !CameraDeviceHelper.connect(svApplication, _action)) {
                    return false;
                }

                // 現在の撮影モードを取得
                OperationMode operationMode = new OperationMode();
                // getCameraDeviceSettings fills the OperationMode object passed in, and its value
                // is then read from that same instance.
                Response response = cameraDevice.getCameraDeviceSettings(Arrays.asList(operationMode));

                if (response.getResult() != OK || isCancelled()) {
                    return false;
                }

                LogUtil.write("BleUtils.CheckConnectBleTask - getCameraDeviceSettings OperationMode : " + operationMode.getValue().toString());

                // The mode is changed only when the camera reports BLE_STARTUP and also lists
                // available settings; any other mode is left as the camera has it.
                if (operationMode.getAvailableSettings() != null && operationMode.getValue().equals(OperationMode.BLE_STARTUP.getValue())) {
                    OperationMode setOperationMode;
                    // 撮影スタートしたかどうかで操作を分岐
                    if (isStartShooting) {
                        // 撮影スタートした場合
                        setOperationMode = OperationMode.CAPTURE;
                    } else {
                        // 撮影スタート以外の場合
                        setOperationMode = OperationMode.PLAYBACK;
                    }
                    LogUtil.write("BleUtils.CheckConnectBleTask - setCameraDeviceSettings OperationMode : " + setOperationMode.getValue().toString());
                    cameraDevice.setCameraDeviceSettings(Arrays.asList(setOperationMode));
                }

                // 撮影スタート時かつ、Bluetoothでのリモート撮影に対応している場合
                if (isStartShooting && CameraModelUtil.isSupportedRemoteShootingWithBluetooth(cameraDevice)) {
                    // シャッター動作のキャッシュを作成
                    ShootingController shootingController = svApplication.getShootingController();
                    if (shootingController == null) {
                        shootingController = new ShootingController();
                    }
                    shootingController.createCache(cameraDevice);
                    // この処理では早期に処理を終了する
                    return true;
                }

                // WLANEnableを取得
                WLANEnable wlanEnable = new WLANEnable();
                // Uses the same fill-in-place read, this time for WLANEnable.
                response = cameraDevice.getCameraDeviceSettings(Arrays.asList(wlanEnable));

                if (response.getResult() != OK || isCancelled()) {
                    return false;
                }

                // If WLAN is already on, or offers no settings, response still holds the OK from
                // the read above, so the next check passes without a write.
                if (!wlanEnable.getValue().equals(WLANEnable.TRUE.getValue()) && wlanEnable.getAvailableSettings() != null) {
                    // WLAN設定をTrueにする
                    LogUtil.write("CameraDeviceHelper.connect() - start wifi enable.");
                    response = cameraDevice.setCameraDeviceSettings(Arrays.asList(WLANEnable.TRUE));
                }

                if (response.getResult() != OK || isCancelled()) {
                    return false;
                }

                // 端末のWi-Fi 接続をONにする。
                if (!NetworkUtils.setWifiEnabled(context)) {
                    return false;
                }

                // Androidバージョン10以上はconnectWifiAndroidQを呼び出す
                if (Build.VERSION.SDK_INT >= 29) {
                    // connectWifiAndroidQ only joins the phone to the camera's access point. The
                    // loop after it retries the camera-level WLAN connect every 100 ms until the
                    // result is OK or 30000 ms have passed.
                    if (!connectWifiAndroidQ(this)) {
                        return false;
                    }
                    long startWifiTime = System.currentTimeMillis();
                    while (cameraDevice.connect(DeviceInterface.WLAN).getResult() != OK) {
                        // タイムアウトの場合は処理を終了する
                        if ((System.currentTimeMillis() - startWifiTime) > WI_FI_CONNECTED_WAIT_TIME) {
                            LogUtil.write("BleUtils.CheckConnectBleTask - cameraDevice.isConnected(DeviceInterface.WLAN) : timeout.");
                            return false;
                        }
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            // 解除条件と同じなのでbreakは不要
                        }
                    }
                    // SharedPreferenceへWifiのSSID・Password・Security・BSSIDなどを保存
                    saveWifiSetting(svApplication, cameraDevice);
                    return true;
                }
                // Below API 29 the whole Wi-Fi join is handed to NetworkUtils.connectCameraDevice
                // with the argument 60000, and its boolean becomes the task result.
                return NetworkUtils.connectCameraDevice(context, cameraDevice, 60000);
            } catch (Error | Exception e) {
                LogUtil.write("BleUtils.CheckConnectBleTask - Unknown error: " + e.getMessage() +
                        " (" + e.getClass().getName() + ")");
                for (StackTraceElement trace : e.getStackTrace()) {
                    LogUtil.write(trace.toString());
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean status) {
            LogUtil.write("BleUtils.CheckConnectBleTask - done.");
            // dismissAllowingStateLoss avoids the IllegalStateException raised once the hosting
            // activity has saved its state. Any other failure is logged so the callback still
            // runs.
            try {
                progress.dismissAllowingStateLoss();
            } catch (Exception e) {
                LogUtil.write("BleUtils.CheckConnectBleTask - An exception occurred in dismissAllowingStateLoss.");
            }
            if (callback != null) {
                callback.onPostExecute(status, _action);
            }
        }

        @Override
        protected void onCancelled(Boolean status) {
            // Reports false without dismissing the dialog; in the onPreExecute cancel path the
            // dialog was never shown.
            LogUtil.write("BleUtils.CheckConnectBleTask -　onCancelled.");
            if (callback != null) {
                callback.onPostExecute(false, _action);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.Q)
        private Boolean connectWifiAndroidQ(AsyncTask task) {

            String ssid;
            String password;
            String bssid;

            WifiSetting wifiSetting = loadWifiSetting(context, cameraDevice);
            if (wifiSetting != null) {
                ssid = wifiSetting.getSsid();
                NetworkController networkController = new NetworkController(context);
                // The usable password is worked out by NetworkController from the stored password
                // together with the access key.
                password = networkController.getPassword(wifiSetting.getPassword(), wifiSetting.getAccessKey());
                bssid = wifiSetting.getBssid();
            } else {
                SvAppSharedPreferences prefs = new SvAppSharedPreferences(PreferenceNames.IMAGE_SYNC_SHARED_PREFERENCE,
                        context);
                //最後に設定したWi-FiのSSIDを取得
                ssid = prefs.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_SSID);
                NetworkController networkController = new NetworkController(context);
                password = networkController.getlastApPassword();
                bssid = prefs.getString(PreferenceKeys.SHARED_PREFERENCE_KEY_LAST_AP_BSSID);
            }

            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return false;

            Context appContext = context.getApplicationContext();
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wi = wifiManager.getConnectionInfo();

            // カメラ側Wi-Fi接続中の場合return
            if (wi != null && wi.getSSID().replace("\"", "").equals(ssid)) {
                LogUtil.write("BleUtils.connectWifiAndroidQ - ConnectedSSID:" + ssid);
                return true;
            }

            // Android 10以降のネットワーク接続用
            // 接続先のSSIDとPasswordを登録
            WifiNetworkSpecifier specifier;

            // A null or empty BSSID drops the filter, so any access point with that SSID can
            // match. A non-empty value must be a MAC string that MacAddress.fromString accepts;
            // otherwise it throws and the catch in doInBackground ends the task with false.
            if (bssid != null && !bssid.equals("")) {
                //BSSIDをOptionで設定し、特定のSSIDのみを検索
                specifier = new WifiNetworkSpecifier.Builder()
                        .setSsid(ssid)
                        .setWpa2Passphrase(password)
                        .setBssid(MacAddress.fromString(bssid))
                        .build();
            } else {
                //BSSID設定無し
                specifier = new WifiNetworkSpecifier.Builder()
                        .setSsid(ssid)
                        .setWpa2Passphrase(password)
                        .build();
            }

            // Removing NET_CAPABILITY_INTERNET lets the request match a camera access point that
            // offers no internet route.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    // インターネット接続のケーパビリティを除外
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier)
                    .build();

            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);

                    // プロセスの通信をこのネットワークにバインド
                    connectivityManager.bindProcessToNetwork(network);
                    // mConnectionResult is written on the ConnectivityManager callback thread and
                    // read by the polling loop below.
                    mConnectionResult = ConnectionResult.SUCCESS;
                    return;
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    // onUnavailable arrives when the request cannot be met, and the loop returns
                    // false on its next pass.
                    mConnectionResult = ConnectionResult.FAILURE;
                }
            };
            LogUtil.write("BleUtils.connectWifiAndroidQ - requestNetwork SSID:" + ssid);
            // ConnectivityManager.requestNetwork()メソッド
            connectivityManager.requestNetwork(request, networkCallback);

            // 接続結果の確定、キャンセル、またはタイムアウトでループを抜ける
            for (int i = 0; i < 60; i++) {
                // キャンセルされた場合は処理をしない
                if (task.isCancelled()) {
                    LogUtil.write("BleUtils.connectWifiAndroidQ - requestNetwork : Canceled.");
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                    return false;
                }

                // Each exit except success unregisters the callback, which releases the network
                // request. On success the callback stays registered, so the requested network
                // stays in use.
                if (mConnectionResult != null) {
                    if (mConnectionResult.equals(ConnectionResult.SUCCESS)) {
                        LogUtil.write("BleUtils.connectWifiAndroidQ - ConnectionResult.SUCCESS.");
                        return true;
                    } else if (mConnectionResult.equals(ConnectionResult.FAILURE)) {
                        LogUtil.write("BleUtils.connectWifiAndroidQ - ConnectionResult.FAILURE.");
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                        return false;
                    }
                }

                try {
                    // One-second steps make the 60 passes a limit of about 60 seconds.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogUtil.write("BleUtils.connectWifiAndroidQ - Unknown error: " + e.getMessage() +
                            " (" + e.getClass().getName() + ")");
                    for (StackTraceElement trace : e.getStackTrace()) {
                        LogUtil.write(trace.toString());
                    }
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                    return false;
                }
            }
            LogUtil.write("BleUtils.connectWifiAndroidQ - requestNetwork : timeout.");
            connectivityManager.unregisterNetworkCallback(networkCallback);
            return false;
        }

        /**
         * A private helper, separate from the static BleUtils.saveWifiSetting. It reads the
         * per-device setting back, replaces only the BSSID with the MAC from
         * CameraDeviceHelper.getMacAddress, and writes the result to shared preferences and to the
         * connection history. If no setting is saved, nothing is written.
         */
        private void saveWifiSetting(SvApplication application, CameraDevice cameraDevice) {
            WifiSetting wifiSetting = BleUtils.loadWifiSetting(application, cameraDevice);
            if (wifiSetting == null) {
                return;
            }

            String ssid = wifiSetting.getSsid();
            String password = wifiSetting.getPassword();
            String accessKey = wifiSetting.getAccessKey();
            String security = wifiSetting.getSecurity();
            String bssid = CameraDeviceHelper.getMacAddress(cameraDevice);

            CameraDeviceHelper.saveWifiSettingToSharedPreferences(application, ssid, password, accessKey,
                    security, bssid);
            CameraDeviceHelper.saveWifiSettingToConnectionHistory(application, ssid, password, accessKey,
                    security, bssid);
        }
    }

}
