/*
 * Runs one of six camera and gallery jobs on a background thread, chosen by the `mode` fixed at
 * construction. The `mode` values are: 0 deletes a photo, 1 scans for a listed BLE camera, 2
 * presses the green button, 3 toggles macro focus, 4 stops capture, and any other value connects a
 * bonded camera. `target` and `argument` are untyped, and each mode casts them to the types it
 * expects, so the constructor and values used must match the mode. `doInBackground` dispatches on
 * `mode` and returns a value. `onPostExecute` then dispatches on the same `mode` and casts that
 * value back to the type the mode produced.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.DetectState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.velralio.camera.sdk.wireless.api.setting.capture.FocusSetting;
import com.weldevex.imagesync.ImageViewActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SelectBleDeviceActivity;
import com.weldevex.imagesync.ShootingActivity;
import com.weldevex.imagesync.SvApplication;

import app.util.AnalyticsLogger;
import app.util.BackgroundTask;
import app.util.DisconnectListener;
import app.util.PerformanceLog;
import app.util.PermissionUtil;
import deferred.ConnectionNavigator;
import deferred.ReturnDelayedTask;
import com.weldevex.imagesync.util.FileUtils;
import gallery.ImagePagerAdapter;
import com.weldevex.imagesync.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class CameraTask extends BackgroundTask {
    /**
     * Chooses the branch in `doInBackground`, `onPostExecute` and `onCancelled`; it cannot change
     * after construction.
     */
    public final int mode;
    /**
     * Object the result is delivered to, for example an activity, a `ShootingClickListener` or a
     * `ConnectionNavigator`; each mode casts it to its own type.
     */
    public Object target;
    /**
     * Per-mode input, for example a `Photo`, a list of device names, a capture setting, a
     * `CameraDevice` or a `Context`.
     */
    public Object argument;

    //  0: fileDelete
    //  1: connectTask
    //  2: greenButton
    //  3: switchMacro
    //  4: stopCapture
    //  5: bondedConnect
    public CameraTask() { super(); this.mode = 5; }

    private void noOp() {
    }

    private void skip() {
    }

    /**
     * Used for modes 2 and 3: `target` is later cast to `ShootingClickListener`, and `argument`
     * must be the `ExposureProgram` (mode 2) or the current `FocusSetting` (mode 3).
     */
    public CameraTask(final View.OnClickListener listener, final CaptureSetting setting, final int mode) { super(); this.mode = mode; this.target = listener; this.argument = setting; }

    /**
     * Used for activity-based modes: `ImageViewActivity` with a `Photo` for mode 0, and
     * `SelectBleDeviceActivity` with a `List<String>` of names for mode 1.
     */
    public CameraTask(final androidx.appcompat.app.AppCompatActivity activity, final Object argument, final int mode) { super(); this.mode = mode; this.target = activity; this.argument = argument; }

    /**
     * Fixes mode 4 and stores the camera in `argument` and the navigator in `target`, the reverse
     * order of the other constructors.
     */
    public CameraTask(final CameraDevice camera, final ConnectionNavigator navigator) { super(); this.mode = 4; this.argument = camera; this.target = navigator; }

    //  0: fileDelete
    private Void deletePhoto(Void[] params) {
        // `target` must be an `ImageViewActivity` and `argument` a `Photo`; a different pairing
        // fails with a ClassCastException on the worker thread.
        final ImageViewActivity activity = (ImageViewActivity)this.target;
        final Photo record = (Photo)this.argument;
        final String name = record.fileName;
        final String path = record.filePath;
        final File file = new File(path);
        // The gallery entry and the file on disk are removed before the image row, so storage is
        // cleared even if the database call then throws.
        FileUtils.deleteGalleryFile(activity.context, path);
        FileUtils.delete(file);
        activity.database.photoDao().deleteImage(name);
        String thumbnailPath = record.appThumbnailPath;

        // The thumbnail file and its row are removed only when the record has a thumbnail path; a
        // null path leaves thumbnail handling out entirely.
        if (thumbnailPath != null) {
            final File file1 = new File(thumbnailPath);
            FileUtils.delete(file1);
            activity.database.photoDao().deleteThumbnail(name);
        }

        // Mode 0 has no result, so `onPhotoDeleted` receives null.
        return null;
    }

    // Runs on a background thread and must not touch the user interface.
    //
    // Parameters:
    //
    //  Params — The parameters of the task.
    //
    // Returns:
    //
    //  The result for the current mode.
    @Override
    public final Object doInBackground(Object[] params) {
        // `params` is cast to `Void[]` only to match the helper signatures; no helper reads it.
        switch(this.mode) {
            case 0:
                return this.deletePhoto((Void[]) params);
            case 1:
                return this.detectPairedDevice((Void[]) params);
            case 2:
                return this.pressGreenButton((Void[]) params);
            case 3:
                return this.toggleMacro((Void[]) params);
            case 4:
                return this.stopCapture((Void[]) params);
            default:
                // Every mode other than 0 to 4 lands here, including the 5 set by the no-argument
                // constructor.
                return this.connectBondedDevice((Void[]) params);
        }
    }

    /**
     * Clears any current BLE connection, then scans. Any Throwable, including a failed cast of
     * `target` or `argument`, is reported to Crashlytics and turned into null, which
     * `onPairedDeviceDetected` handles as "no device found".
     */
    private CameraDevice detectPairedDevice(Void[] params) {
        //  デバイスを検出

        try {
            // アクティブなデバイスがあれば、切断
            final SelectBleDeviceActivity activity = (SelectBleDeviceActivity) this.target;
            final SvApplication application = (SvApplication) activity.getApplication();
            final CameraDevice device = application.cameraDevice;
            if (device != null) {
                // Only a camera that is connected over BLE is disconnected; a stored but
                // unconnected camera is left as is.
                if (!device.isConnected(DeviceInterface.BLE)) {
                    //BLE未接続
                } else {
                    // 切断
                    device.disconnect(DeviceInterface.BLE);
                    // 0.5秒待つ
                    try {
                        // The 500 ms pause comes before the new scan starts; an interrupt only
                        // cuts the wait short.
                        Thread.sleep(500);
                    } catch (InterruptedException interruptedException) {
                    }

                }
            }

            ((List<?>) this.argument).toString();
            int flag = PerformanceLog.ZERO;

            return this.findPairedDevice();

        } catch (Throwable exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            exception.getMessage();
            int flag = PerformanceLog.ZERO;
            final StackTraceElement[] stackTrace = exception.getStackTrace();
            for(int i = 0, length = stackTrace.length; i < length; ++i) {
                stackTrace[i].toString();
                flag = PerformanceLog.ZERO;
            }

            return null;
        }
    }

    // Detects a BLE camera whose name is in the argument list.
    // Returns null when cancelled or when detection has ended.
    public CameraDevice findPairedDevice() {
        // Starts a BLE scan with a 30000 timeout argument. The `finally` block below stops it on
        // every exit path: match, cancellation, end of detection, or exception.
        CameraDeviceDetector.startDetect(DeviceInterface.BLE,30000);

        try
        {
            // Polls the detector about every 100 ms. The loop can only be left through a `return`
            // or an exception.
            while(true)
            {
                DetectState state = CameraDeviceDetector.getDetectState(DeviceInterface.BLE);
                if(state == DetectState.DETECTING)
                {
                    //  キャンセル？
                    if(this.isCancelled())
                    {
                        int flag = PerformanceLog.ZERO;
                        return null;
                    }

                    List<CameraDevice> foundDeviceList = CameraDeviceDetector.getDetectedCameraDevice(DeviceInterface.BLE);
                    // Each device detected so far is checked in list order, and the first whose
                    // BLE name appears in the `argument` list wins.
                    for(CameraDevice device : foundDeviceList)
                    {
                        // Select Device
                        String name = CameraDeviceDetector.getBleDeviceName(device);

                        // ペアリング済みかチェック
                        if (((List<String>)this.argument).contains(name))
                        {
                            String bleDeviceName = CameraDeviceDetector.getBleDeviceName(device);
                            int flag = PerformanceLog.ZERO;
                            return device;
                        }
                    }

                    // 約0.1秒待つ
                    try
                    {
                        // An interrupt during the pause is swallowed, so polling simply continues
                        // until detection ends or the task is cancelled.
                        Thread.sleep(100);
                    }
                    catch (InterruptedException interruptedException)
                    {
                        // "Continue"
                    }
                }
                //  終了した
                else
                {
                    int flag = PerformanceLog.ZERO;
                    return null;
                }
            }
        }
        finally
        {
            CameraDeviceDetector.stopDetect(DeviceInterface.BLE);
        }
    }

    /// Connect.
    private Boolean connectBondedDevice(Void[] params) {
        // `argument` is read as a `Context`. The no-argument constructor leaves it null, so this
        // mode depends on `argument` having been set.
        final Context context = (Context) this.argument;
        try {
            int flag = PerformanceLog.ZERO;

            // Bluetooth/BLEをコントロールするクラスを設定。
            // Set the controller of Bluetooth/BLE.
            CameraDeviceDetector.setContext(context);

            //  ペアリング済みのデバイス一覧を取得
            // The list of paired devices
            List<String> bondedDeviceList = CameraDeviceDetector.getBondedBleDeviceNames();

            //  アプリで使用して良いデバイス一覧を読み込み
            // A list of devices that can be used by this application
            List<String> loadDeviceList = PermissionUtil.getHistoryNames(context);

            //  ペアリング済みの内、このアプリ用として登録されたデバイスの一覧抽出
            // A list of devices that can be used by this application from among the paired devices
            ArrayList<String> detectDeviceList = new ArrayList();

            // When either list is empty the intersection stays empty, so no scan is started and
            // the method returns FALSE.
            if(loadDeviceList.isEmpty() || bondedDeviceList.isEmpty()) {
            } else {
                //  ペアリング済みの内、このアプリ用として使用可能なデバイスの一覧を作成
                // A list of available devices created for this app from among the paired devices
                for(String bleDeviceName : bondedDeviceList) {
                    if(loadDeviceList.contains(bleDeviceName)) {
                        detectDeviceList.add(bleDeviceName);
                    }
                }
            }

            //
            // 検出したデバイスをペアリング済みのデバイス一覧にあるかチェック
            // Verify that the BLE device is registered as a paired device
            //

            if(detectDeviceList.isEmpty()) {
                return Boolean.FALSE;
            } else {
                // Scans until a camera whose name is in the intersection shows up; null means the
                // scan ended or the app left the background state first.
                CameraDevice device = this.findBondedDevice(detectDeviceList);
                if(device == null) {
                    return Boolean.FALSE;
                }

                //  写真は同期しない
                device.setBackgroundSyncImages(false);
                device.setSortMode(false);

                // Background image sync and sort mode are switched off before `connect`, so they
                // apply from the start of the session.
                Response response = device.connect(DeviceInterface.BLE);
                if (response.getResult() == Result.OK) {
                    // The analytics call and application state update happen only after a
                    // confirmed OK result.
                    AnalyticsLogger.logContentSelectOff(context, 2, device.getModel(), device.getFirmwareVersion());

                    //  アプリ全体の管理情報にカメラインスタンスを保存
                    final SvApplication applicationContext = (SvApplication) context.getApplicationContext();
                    // The interface and device are stored on the application object so other
                    // screens can find the live camera; the disconnect listener registered next
                    // receives that same application.
                    applicationContext.connectionInterface = DeviceInterface.BLE;
                    applicationContext.cameraDevice = device;

                    // デバイス切断時のイベントリスナーを登録。
                    // Register the listener when disconnected
                    device.addEventListener(new DisconnectListener(applicationContext));

                    return Boolean.TRUE;
                } else {
                    return Boolean.FALSE;
                }
            }
        } catch (Throwable exception) {
            exception.getMessage();
            int flag = PerformanceLog.ZERO;
            final StackTraceElement[] stackTrace = exception.getStackTrace();
            for(int i = 0, length = stackTrace.length; i < length; ++i) {
                stackTrace[i].toString();
                flag = PerformanceLog.ZERO;
            }

            return Boolean.FALSE;
        }
    }

    /// search paired specified device.
    public CameraDevice findBondedDevice(ArrayList<String> deviceNames) {
        // Starts a BLE scan. The loop below polls while detection is running and
        // `app.inBackground` is true, so the scan is abandoned as soon as that flag turns false.
        CameraDeviceDetector.startDetect(DeviceInterface.BLE,30000);

        final SvApplication app = (SvApplication) ((Context) this.argument).getApplicationContext();
        while ((CameraDeviceDetector.getDetectState(DeviceInterface.BLE) == DetectState.DETECTING) && app.inBackground) {
            List<CameraDevice> cameraList = CameraDeviceDetector.getDetectedCameraDevice(DeviceInterface.BLE);
            Iterator<CameraDevice> cameraIterator = cameraList.iterator();

            // check device name.
            while (cameraIterator.hasNext()) {
                CameraDevice cameraDevice = cameraIterator.next();
                String iDeviceName = CameraDeviceDetector.getBleDeviceName(cameraDevice);
                // The first detected device whose BLE name is in `deviceNames` is returned, and
                // detection is stopped before returning it.
                if (deviceNames.contains(iDeviceName)) {
                    CameraDeviceDetector.stopDetect(DeviceInterface.BLE);
                    return cameraDevice;
                }
            }

            // Wait to next detection
            try {
                Thread.sleep(100);
            } catch (InterruptedException interruptedException) {
                // An interrupt during the pause stops detection instead of ignoring it.
                CameraDeviceDetector.stopDetect(DeviceInterface.BLE);
            }
        }

        // Reached when the loop exits while detection may still be running, for example because
        // `app.inBackground` turned false; detection is stopped only in that case.
        if (CameraDeviceDetector.getDetectState(DeviceInterface.BLE) == DetectState.DETECTING) {
            CameraDeviceDetector.stopDetect(DeviceInterface.BLE);
        }

        return null;
    }

    //  Greenボタンを押下
    private Response pressGreenButton(Void[] params) {
        // `target` must be a `ShootingClickListener` whose activity holds a connected camera; the
        // SDK response is passed unchanged to `onGreenButtonApplied`.
        return ((ShootingClickListener) this.target).activity.cameraDevice.applyGreenButton();
    }

    //  マクロボタンを押下
    private Response toggleMacro(Void[] params) {

        // `argument` is the focus setting in effect when the button was pressed; the new value is
        // its opposite.
        FocusSetting setting = (FocusSetting) this.argument;
        // Any value other than MACRO becomes MACRO, and MACRO becomes STANDARD. For example,
        // STANDARD leads to MACRO being stored on the activity and sent.
        if (!setting.equals(FocusSetting.MACRO)) {
            ((ShootingClickListener) this.target).activity.focusSetting = FocusSetting.MACRO;
        } else {
            ((ShootingClickListener) this.target).activity.focusSetting = FocusSetting.STANDARD;
        }

        ShootingActivity activity = ((ShootingClickListener) this.target).activity;
        // The activity field is updated before the camera accepts the change, so it holds the new
        // focus even when the response is not OK.
        return activity.cameraDevice.setCaptureSettings(Arrays.asList(new CaptureSetting[]{activity.focusSetting}));
    }

    //  録画中にシャッターボタンを押下
    private Response stopCapture(Void[] params) {
        CameraDevice camera = (CameraDevice) this.argument;
        // A missing camera throws outside the try block, so this NullPointerException escapes
        // `doInBackground`; only errors from `stopCapture` itself are caught.
        if (camera == null) {
            throw new NullPointerException("Camera is null.");
        }

        try {
            Response response = camera.stopCapture();
            return response;
        } catch (Throwable localThrowable) {
            FirebaseCrashlytics.getInstance().recordException(localThrowable);
            localThrowable.getMessage();
            int flag = PerformanceLog.ZERO;
            final StackTraceElement[] stackTrace = localThrowable.getStackTrace();
            for(int i = 0, length = stackTrace.length; i < length; ++i) {
                stackTrace[i].toString();
                flag = PerformanceLog.ZERO;
            }
        }

        return null;
    }

    // Runs on the UI thread with the result of doInBackground().
    //
    // Parameters:
    //
    //  result — The result of the operation computed by doInBackground().
    @Override
    public final void onPostExecute(Object result) {
        // Each branch casts `result` to the type produced by the matching `doInBackground` branch;
        // mode 1 may deliver null.
        switch(this.mode) {
            case 0:
                this.onPhotoDeleted((Void) result);
                break;
            case 1:
                this.onPairedDeviceDetected((CameraDevice) result);
                break;
            case 2:
                this.onGreenButtonApplied((Response) result);
                break;
            case 3:
                this.onMacroToggled((Response) result);
                break;
            case 4:
                this.onCaptureStopped((Response) result);
                break;
            default:
                this.onBondedDeviceConnected((Boolean) result);
                break;
        }
    }

    // Runs on the UI thread before doInBackground().
    @Override
    public void onPreExecute() {
        switch(this.mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                break;
        }
    }

    // Runs on the UI thread after the task has been cancelled.
    @Override
    public void onCancelled() {
        // Only mode 5 has cancel-time work. It resets the shared `LocationTracker.instance` when
        // `target` is set; every other mode does nothing when cancelled.
        switch(this.mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            default:
                break;
            case 5: {
                int flag = PerformanceLog.ZERO;
                if((androidx.constraintlayout.core.state.b)this.target != null) {
                    LocationTracker.instance = null;
                }
                break;
            }
        }
    }

    //  0: fileDelete
    private void onPhotoDeleted(Void result) {
        final ImageViewActivity activity = (ImageViewActivity)this.target;
        // Starts from the visible page, but the loop overwrites it with the index of the last item
        // whose uuid matches the deleted photo.
        int currentItem = activity.pager.getCurrentItem();
        // The deleted photo's page is removed, then a fresh adapter is built over the shortened list.
        for (int i = 0; i < activity.items.size(); i++) {
            if (((Photo) this.argument).uuid.equals(activity.items.get(i).imageInfo.uuid)) currentItem = i;
        }
        // Removes by index, so the removed entry is the matched photo, or the visible page if no
        // uuid matched.
        activity.items.remove(currentItem);
        if (!activity.items.isEmpty()) {
            final boolean b = activity.isCameraThumbnail;
            final ImagePagerAdapter adapter = new ImagePagerAdapter(activity);
            final ArrayList<ImagePagerAdapter> adapterList = new ArrayList<ImagePagerAdapter>();
            adapter.isCameraThumbnail = b;
            adapter.items = activity.items;
            activity.pager.setAdapter(adapter);
            // Shows the page before the removed one. For example, removing index 3 from 5 items
            // leaves 4 items and selects index 2; the EXIF panel is then refreshed for whichever
            // page the pager actually shows.
            activity.pager.setCurrentItem(currentItem - 1);
            activity.updateExifInfo(activity.pager.getCurrentItem());
        }
        else {
            // When the last photo is deleted there is nothing left to page through, so the viewer
            // closes.
            activity.finish();
        }
    }

    //  1: connectTask
    /// @param newDevice : it can be null.
    private void onPairedDeviceDetected(CameraDevice newDevice) {
        final SelectBleDeviceActivity activity = (SelectBleDeviceActivity)this.target;
        // A device is accepted when the user chose no specific name, or when its BLE name equals
        // the chosen one; otherwise control falls through to the error handling below.
        if (newDevice != null) {
            final String name = CameraDeviceDetector.getBleDeviceName(newDevice);
            final String selectedDeviceName = activity.selectedDeviceName;

            if (selectedDeviceName == null || name.equals(selectedDeviceName)) {
                newDevice.setBackgroundSyncImages(false);
                newDevice.setSortMode(false);

                final String bleDeviceName = CameraDeviceDetector.getBleDeviceName(newDevice);
                final List<String> bondedBleDeviceNames = CameraDeviceDetector.getBondedBleDeviceNames();
                // Is false only when no name was selected and the device is absent from the bonded
                // list. For example, no selection and an unbonded camera gives false, while any
                // explicit selection gives true.
                final boolean selectedDeviceBonded = activity.selectedDeviceName == null && (bondedBleDeviceNames.isEmpty() || !bondedBleDeviceNames.contains(bleDeviceName)) ? false : true;

                // 接続画面表示
                final Fragment fragment = new ConnectDeviceFragment();
                final Bundle arguments = new Bundle();
                arguments.putString("KEY_CONNECT_DEVICE_NAME", bleDeviceName);
                arguments.putBoolean("KEY_IS_PAIRED", selectedDeviceBonded);
                fragment.setArguments(arguments);
                activity.showFragment(fragment);

                // 接続シーケンス開始
                final SvApplication application = (SvApplication)activity.getApplication();
                // The device is stored on the application before `ConnectBleTask` starts, so the
                // connection sequence works on this same instance.
                application.cameraDevice = newDevice;

                activity.bleConnectTask = new ConnectBleTask(application, activity, activity.moveFromShootingIcon);
                activity.bleConnectTask.execute(new Void[0]);

                return;
            }
        }

        // The error message depends only on whether a name was selected. A device with the wrong
        // name and a failed scan share the detection-failure message when a name was chosen, and
        // the name-mismatch message otherwise.
        if (activity.selectedDeviceName != null) {
            final String string = activity.getString(R.string.error_camera_detection_failure);
            final Exception e46 = new Exception("Paired Bluetooth device undetected");
            FirebaseCrashlytics.getInstance().recordException(e46);
            activity.startConnectErrorActivity(string, "");
        }
        else {
            final String string2 = activity.getString(R.string.error_msg_check_device_name);
            final Exception e47 = new Exception("Bluetooth device name mismatch");
            FirebaseCrashlytics.getInstance().recordException(e47);
            activity.startConnectErrorActivity(string2, "");
        }
    }

    //  Greenボタンを押下
    private void onGreenButtonApplied(Response response) {

        // Nothing follows a non-OK response. `argument` must be an `ExposureProgram`, and only
        // BULB schedules a follow-up, after 1000 ms on the main thread.
        if (response.getResult() == Result.OK) {
            ExposureProgram ep = (ExposureProgram) this.argument;
            //  Bulbの場合、1秒後に後続処理を実行
            if( ep.equals(ExposureProgram.BULB) ) {
                new Handler(Looper.getMainLooper()).postDelayed(new ReturnDelayedTask(this, 10), 1000);
            }
        }
    }

    //  マクロボタンを押下
    private void onMacroToggled(Response response)
    {
        // The follow-up `StorageIconUpdater` runs 1000 ms later on the main thread, and only when
        // the camera accepted the focus change.
        if (response.getResult() == Result.OK) {
            new Handler(Looper.getMainLooper()).postDelayed(new StorageIconUpdater(this), 1000);
        }
    }

    //  録画中にシャッターボタンを押下
    private void onCaptureStopped(Response response) {
        final ConnectionNavigator navigator = (ConnectionNavigator) this.target;
        // A navigator is passed only through the mode 4 constructor. Without one, the stopped flag
        // on the activity is never set. It is also not set when the stop call threw.
        if (navigator != null && response != null) {
            ((ShootingActivity)navigator.activity).movieStopped = true;
        }
    }

    /**
     * The Boolean outcome is not read; as on cancellation, `LocationTracker.instance` is reset
     * when `target` is set.
     */
    private void onBondedDeviceConnected(Boolean result) {
        int flag = PerformanceLog.ZERO;
        if((androidx.constraintlayout.core.state.b)this.target != null) {
            LocationTracker.instance = null;
        }
    }
}
