package app.ui;

import android.content.Context;
import android.os.Build;

import androidx.core.view.inputmethod.a_2;

import app.util.AnalyticsLogger;
import app.util.BackgroundTask;
import app.util.PerformanceLog;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.WLANEnable;
import com.weldevex.imagesync.SvApplication;
import gallery.ProgressDialog;
import app.wifisetup.WifiUtils;

import java.util.Arrays;
import java.util.Objects;

/**
 * Writes a WLAN on/off setting to the camera while a modal progress dialog is shown, then
 * refreshes the host if the write worked.
 */
public final class WlanEnableTask extends BackgroundTask {
    public final WlanDialogFragment connection;
    public final ProgressDialog dialog;
    public final WLANEnable setting;

    public WlanEnableTask(WlanDialogFragment connection, ProgressDialog dialog, WLANEnable setting) {
        this.connection = connection;
        this.dialog = dialog;
        this.setting = setting;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        WlanDialogFragment connection = this.connection;
        CameraDevice cameraDevice = connection.device;
        SvApplication app = connection.app;
        CameraDeviceSetting cameraDeviceSetting = this.setting;
        Objects.toString(cameraDeviceSetting.getValue());
        int logLevel = PerformanceLog.level;
        // A WLAN off request is sent over BLE, so that link is opened first and the task stops if
        // it fails.
        if (cameraDeviceSetting.getValue().equals(WLANEnable.FALSE.getValue())) {
            Response response = cameraDevice.connect(app.connectionInterface = DeviceInterface.BLE);
            if (response.getResult() != Result.OK)
                return false;
        }

        Response response = cameraDevice.setCameraDeviceSettings(Arrays.asList(cameraDeviceSetting));
        // After switching WLAN on, the result depends on the phone also joining the camera's
        // network, not only on the setting write.
        if (response.getResult() == Result.OK && cameraDeviceSetting.getValue().equals(WLANEnable.TRUE.getValue())) {
            return Build.VERSION.SDK_INT >= 29 ? WifiUtils.enableWifiQ(app.getApplicationContext(), cameraDevice) : WifiUtils.enableWifiLegacy(app.getApplicationContext(), cameraDevice);
        }

        return response.getResult() == Result.OK;
    }

    @Override
    public final void onPostExecute(Object o) {
        Boolean result = (Boolean) o;
        int logLevel = PerformanceLog.level;
        // Allows state loss because the task may finish after the fragment's state has been saved.
        dialog.dismissAllowingStateLoss();
        Boolean _result = result;
        WlanDialogFragment connection = this.connection;
        if (_result && this.setting.getValue().equals(WLANEnable.TRUE.getValue())) {
            Context context = connection.app;
            CameraDevice cameraDevice = connection.device;
            AnalyticsLogger.logContentSelectOff(context.getApplicationContext(), 3, cameraDevice.getModel(), cameraDevice.getFirmwareVersion());
        }

        a_2 listener = connection.listener;
        if (listener != null) {
            Boolean _result2 = result;
            // listener.b is expected to be an ActionClickListener; a refresh happens only on
            // success.
            ActionClickListener target = (ActionClickListener) listener.b;
            if (_result2) {
                target.host.refreshSettingRows();
            }
        }

    }

    @Override
    public final void onPreExecute() {
        ProgressDialog dialog = this.dialog;
        // Not cancelable, so the user cannot dismiss the dialog before the camera answers.
        dialog.setCancelable(false);
        dialog.show(this.connection.getParentFragmentManager(), "ProgressDialog");
    }

}
