/*
 * Helpers for opening the shooting screen and small display, size and bitmap utilities. The
 * fragment overload runs only inside MainActivity. It rejects old firmware and stops
 * MainActivity's connection check. Then it shows a Wi-Fi alert, hands off to MainActivity's BLE
 * check task, or calls the activity overload. The activity overload connects over WLAN on a
 * background thread. On the main thread it then opens ShootingActivity, shows a dialog for an
 * unsupported model or function, or opens the connection-method screen.
 */
package com.weldevex.imagesync.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SelectConnectionModelActivity;
import com.weldevex.imagesync.ShootingActivity;
import com.weldevex.imagesync.SvApplication;

import java.math.BigDecimal;

public class Utils {

    /**
     * PageTransitionUtil reads this same key with isTransitioningToShootingView.
     */
    private static final String MOVE_FROM_SHOOTING_ICON = "MOVE_FROM_SHOOTING_ICON";

    /**
     * Start shooting screen
     */
    public static void startShootingActivity(Fragment fragment) {
        Activity activity = fragment.getActivity();
        String className = activity.getClass().getName();
        // Returns silently unless the host is MainActivity, which the cast further down depends
        // on.
        if (!className.equals(MainActivity.NAME)) {
            return;
        }

        SvApplication app = (SvApplication)activity.getApplication();
        CameraDevice camera = app.getCameraDevice();

        // Reject firmware version 1.0 or earlier
        if (CameraModelUtil.isSupportedVersionFilter(camera)) {
            String version = camera.getFirmwareVersion();
            if (!version.isEmpty()) {
                float cameraVersion = Float.parseFloat(version);
                if (cameraVersion <= 1.0) {
                    DialogUtil.showAlertFirmwareVersion(activity);
                    return;
                }
            }
        }

        MainActivity mainActivity = (MainActivity) activity;
        // The connection check is stopped before any branch, including the branch that only shows
        // the Wi-Fi alert.
        mainActivity.stopCheckConnect();

        // Falls back to the camera that MainActivity detected when the application holds none.
        if (camera == null) {
            camera = mainActivity.getDetectedCamera();
        }

        // A known camera without a WLAN connection triggers the Wi-Fi or BLE handling. A null
        // camera or one already on WLAN goes straight to the activity overload.
        if (camera != null && !camera.isConnected(DeviceInterface.WLAN)) {
            // Getting Wifi status
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            boolean supportedRemoteShootingWithBluetooth = CameraModelUtil.isSupportedRemoteShootingWithBluetooth(camera.getModel());
            // On Android 10 and later, with Wi-Fi off and a model without Bluetooth remote
            // shooting, the user only gets an alert and nothing starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !wifiManager.isWifiEnabled() && !supportedRemoteShootingWithBluetooth) {
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.error_msg_wifi_connection_failed) + "\n" +activity.getString(R.string.msg_check_wifi))
                        .setPositiveButton("OK", null)
                        .setCancelable(false)
                        .show();
            } else {
                mainActivity.startCheckConnectBleTask(camera, fragment, true);
            }
        } else {
            // A null listener makes the result dialogs cancelable.
            startShootingActivity(activity, null);
        }
    }

    /**
     * Proceed to shooting screen
     * Connect to camera and move to shooting screen
     */
    public static void startShootingActivity(final Activity activity, DialogInterface.OnClickListener listener) {
        // Without a camera, the connection-method screen opens with the shooting-icon flag set,
        // and no connection is attempted.
        LogUtil.write("Utils - startShootingActivity.");
        final SvApplication svApplication = (SvApplication)activity.getApplication();
        final CameraDevice cameraDevice = svApplication.getCameraDevice();
        if (cameraDevice == null) {
            // Transition to the connection method selection screen
            // Camera does not exist
            Intent intent = new Intent(activity, SelectConnectionModelActivity.class);
            intent.putExtra(MOVE_FROM_SHOOTING_ICON, true);
            activity.startActivity(intent);
            return;
        }
        svApplication.setCameraDeviceInterface(DeviceInterface.WLAN);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // A Bluetooth-capable model that is already connected over BLE or WLAN counts as
                // connected without calling connect.
                if (CameraModelUtil.isSupportedRemoteShootingWithBluetooth(cameraDevice)
                        && (cameraDevice.isConnected(DeviceInterface.BLE) || cameraDevice.isConnected(DeviceInterface.WLAN))) {
                    return true;
                }
                // Set WLAN interface just before connecting
                svApplication.setCameraDeviceInterface(DeviceInterface.WLAN);
                boolean flag = CameraDeviceHelper.connect(svApplication);
                return flag;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Safe to unbox, because doInBackground always returns a non-null Boolean.
                final boolean connected = result;
                if (connected) {
                    CameraDevice mCameraDevice = svApplication.getCameraDevice();
                    String modelName = mCameraDevice.getModel();
                    FirebaseUtil.ConnectType type = FirebaseUtil.ConnectType.WIFI;
                    // BLE is reported whenever a BLE link exists, even if WLAN is also connected.
                    if (mCameraDevice.isConnected(DeviceInterface.BLE)) {
                        type = FirebaseUtil.ConnectType.BLE;
                    }
                    FirebaseUtil.selectConnectEvent(svApplication.getApplicationContext()
                            ,mCameraDevice.getModel()
                            ,mCameraDevice.getFirmwareVersion()
                            ,type
                    );
                    // Date sync starts on every successful connection, before the model support
                    // checks.
                    svApplication.startAutoDateSync();
                    // With a listener, the dialogs can't be cancelled, so the only way out is OK,
                    // which runs the listener. Without a listener, they can be dismissed.
                    if (CameraModelUtil.isSupported(modelName)) {
                        // If the camera model is supported
                        if (CameraModelUtil.isSupportedRemoteShooting(modelName)) {
                            // If remote shooting is supported

                            // Move to shooting screen
                            Intent intent = new Intent(activity, ShootingActivity.class);
                            activity.startActivity(intent);
                        } else {
                            // If remote shooting is not supported
                            new AlertDialog.Builder(activity)
                                    .setMessage(R.string.error_msg_function_not_supported)
                                    .setPositiveButton("OK", listener)
                                    .setCancelable(listener != null ? false : true)
                                    .show();
                        }
                    } else {
                        // If the camera model is not supported
                        new AlertDialog.Builder(activity)
                                .setMessage(R.string.error_msg_camera_not_supported)
                                .setPositiveButton("OK", listener)
                                .setCancelable(listener != null ? false : true)
                                .show();
                    }
                } else {
                    // Transition to the connection method selection screen
                    // (if you cannot be connected to local area in spite of existence of camera)
                    Intent intent = new Intent(activity, SelectConnectionModelActivity.class);
                    intent.putExtra(MOVE_FROM_SHOOTING_ICON, true);
                    activity.startActivity(intent);
                }
            }
        }.execute();
    };

    /**
     * Determine if the device is a tablet
     */
    public static boolean isTablet(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // The threshold is 600 dp of smallest width. A 411 dp screen gives false, and an 800 dp
        // screen gives true.
        return config.smallestScreenWidthDp >= 600;
    }

    /**
     * Get file size in MB
     */
    public static String getSizeStr(long sizeLong) {
        // Bytes divided by 1024², rounded half-up to a whole number. For example, 1,572,864 bytes
        // is 1.5, giving "2 MB", and 524,287 bytes gives "0 MB".
        final double sizeMB = sizeLong / (1024.0 * 1024.0);
        String sizeStr = String.valueOf(sizeMB);
        // Going through the decimal string rounds the printed value rather than the exact binary
        // double. BigDecimal also accepts the exponent form that String.valueOf produces for large
        // values.
        BigDecimal big = new BigDecimal(sizeStr).setScale(0, BigDecimal.ROUND_HALF_UP);
        return big.intValue() + " MB";
    }

    /**
     * Get monochromatic bitmap
     */
    public static Bitmap createImage(int width, int height, int color) {
        // Width and height must be positive, or createBitmap throws. The rectangle covers the
        // whole bitmap with the single color.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, width, height, paint);
        return bmp;
    }

    /** Description Acquiring Screen Resolution Information */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills a fresh DisplayMetrics from the window manager's default display, so each call
        // returns a new object.
        display.getMetrics(metrics);
        return metrics;
    }

}
