/*
 * Connects the camera over WLAN on a background thread and reports the outcome to a
 * `PanelCallbacks`. Unless told to skip it, the task first joins the access point through
 * `WifiUtils`. It then marks the application as using WLAN and calls `CameraConnector.connect` up
 * to seven times, 10 seconds apart, mapping the outcome to a `WlanResult`. `wlanState` is handed
 * to each connection attempt and, on success, to the callback. On the UI thread, SUCCESS, TIMEOUT
 * and FAILURE map to `setResultCallback`, `onHide` and `onReset` respectively, while cancellation
 * calls `onShow`.
 */
package app.ui;

import android.content.Context;

import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.weldevex.imagesync.SvApplication;

import app.util.BackgroundTask;
import app.util.CameraConnector;
import app.util.PerformanceLog;
import app.util.StopFlag;
import app.wifisetup.WifiUtils;

public final class WlanConnectTask extends BackgroundTask
{
    public final SvApplication app;
    public final String ssid;
    public final String password;
    public final String securityKey;
    /**
     * The same StopFlag instance is passed to every `connect` attempt and then to
     * `setResultCallback`.
     */
    public final StopFlag wlanState = new StopFlag();

    public PanelCallbacks callback;
    /**
     * When true, the access point is not joined first and the task goes straight to camera
     * connection.
     */
    public final boolean skipCredentialCheck;

    public WlanConnectTask(final SvApplication app, final String ssid, final String password, final String securityKey, final boolean skipCredentialCheck, final PanelCallbacks callback)
    {
        this.app = app;
        this.ssid = ssid;
        this.password = password;
        this.securityKey = securityKey;
        this.callback = callback;
        this.skipCredentialCheck = skipCredentialCheck;
    }

    // Runs on a background thread and must not touch the user interface.
    //
    // Parameters:
    //
    //  params — The parameters of the task; the first one is the Context.
    //
    // Returns:
    //
    //  The WlanResult of the connection attempt.
    @Override
    public final Object doInBackground(final Object[] params)
    {
        // A null array or a null first element throws before any work is done; these exceptions
        // are not caught.
        if(params == null)
        {
            throw new NullPointerException("Parameter list is null.");
        }

        final Context context = (Context)params[0];

        if(context == null)
        {
            throw new NullPointerException("Parameter is null.");
        }

        int flag = PerformanceLog.ZERO;

        // If joining the access point fails, the task returns FAILURE without touching the
        // application's interface setting.
        if(!this.skipCredentialCheck)
        {
            //  認証情報チェック
            if(!WifiUtils.connectToAccessPoint(ssid, password, securityKey, context))
            {
                return WlanResult.FAILURE;
            }
        }

        //  Wi-Fi接続に設定
        this.app.connectionInterface = DeviceInterface.WLAN;

        try
        {
            // Worst case is seven failed attempts, each followed by a 10 s sleep (the last one
            // included), so about 70 s of waiting before TIMEOUT.
            for(int retry = 0; retry < 7; retry++)
            {
                //  キャンセル？
                if(this.cancelled)
                {
                    flag = PerformanceLog.ZERO;
                    return WlanResult.TIMEOUT;
                }
                else if(CameraConnector.connect(this.app, this.wlanState))
                {
                    return WlanResult.SUCCESS;
                }
                //  接続失敗
                else
                {
                    try
                    {
                        //  10秒待つ
                        Thread.sleep(10000);
                    }
                    catch(InterruptedException e)
                    {
                        //  おかしな状態ではないのでこのまま再試行（7回）
                    }
                }
            }

            return WlanResult.TIMEOUT;
        }
        catch(Throwable t)
        {
            t.getMessage();
            flag = PerformanceLog.ZERO;
            final StackTraceElement[] stackTrace = t.getStackTrace();
            for(int i = 0, length = stackTrace.length; i < length; ++i)
            {
                stackTrace[i].toString();
                flag = PerformanceLog.ZERO;
            }
        }

        return WlanResult.FAILURE;
    }

    // Runs on the UI thread with the result of doInBackground().
    //
    // Parameters:
    //
    //  value — The result of the operation computed by doInBackground().
    @Override
    public final void onPostExecute(final Object value)
    {
        final WlanResult result = (WlanResult)value;

        // With no callback the result is dropped. `doInBackground` returns a `WlanResult` on every
        // path that does not throw, so the switch below never receives null from it.
        if(this.callback == null)
        {
            return;
        }

        switch(result)
        {
            case SUCCESS:
            {
                this.callback.setResultCallback(this.wlanState);
                break;
            }

            case TIMEOUT:
            {
                this.callback.onHide();
                break;
            }

            case FAILURE:
            default:
            {
                this.callback.onReset();
            }
        }
    }

    // Runs on the UI thread after the task has been cancelled.
    @Override
    public final void onCancelled()
    {
        // Cancellation shows the panel again instead of hiding or resetting it.
        if(this.callback != null)
        {
            this.callback.onShow();
        }
    }
}
