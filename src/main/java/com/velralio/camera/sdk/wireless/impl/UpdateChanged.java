/*
 * Applies a "cameraDirect" notification to the device model. It first copies still state,
 * countdown and capturing into the WLAN adapter and mirrors shot total and countdown into the
 * matching capture settings. Then, for the current capture, it decides whether the self-timer
 * countdown was cancelled and whether the capture has finished. Both decisions branch on the
 * camera's model string, and the cancel timing treats the capture id as a yyyyMMddHHmmssSSS
 * timestamp.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.Capture;
import com.velralio.camera.sdk.wireless.api.CaptureState;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.SelfTimer;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureMethod;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CountDown;
import com.velralio.camera.sdk.wireless.api.setting.capture.NumTotalShots;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class UpdateChanged
    implements
    SyncTrigger.HandleCameraDirectByWebSocket {
    private static final Logger LOG = LoggerFactory
        .getLogger(UpdateChanged.class);

    private final ImplCameraDevice camera;
     /**
      * Maps countdown strings from the camera to self-timer states; an unlisted string makes get
      * return null, and that null is passed on as the new timer state.
      */
     private static final Map<String, SelfTimer.State> SELF_TIMER_MAP = new HashMap<>();
    static {
        SELF_TIMER_MAP.put("idle", SelfTimer.State.IDLE);
        SELF_TIMER_MAP.put("busy2s", SelfTimer.State.BUSY2S);
        SELF_TIMER_MAP.put("busy10s", SelfTimer.State.BUSY10S);
        SELF_TIMER_MAP.put("busy12s", SelfTimer.State.BUSY12S);
        SELF_TIMER_MAP.put("time", SelfTimer.State.TIME);
    }

    public UpdateChanged(ImplCameraDevice camera) {
        this.camera = camera;
    }

    @Override
    public String getChanged() {
        return "cameraDirect";
    }

    @Override
    public void handle(BeanChanges changes) {
        // Lets multi-exposure modes reach the capture checks below even when the current capture
        // is not in the EXECUTING state.
        CaptureMethod captureMethod = (CaptureMethod) camera.getSetting(new CaptureMethod());

        ((ImplCameraDeviceWifiAdapter) camera
            .adapter(DeviceInterface.WLAN))
            .setStillState(changes.stateStill);
        ((ImplCameraDeviceWifiAdapter) camera
            .adapter(DeviceInterface.WLAN))
            .setCountDown(changes.countDown);
        ((ImplCameraDeviceWifiAdapter) camera
            .adapter(DeviceInterface.WLAN))
            .setCapturing(changes.capturing);

        {
            // A null setting means the camera does not expose it, so the write is skipped.
            CaptureSetting setting = camera.getSetting(new NumTotalShots());
            if (setting != null) {
                CaptureSettingAccessor
                    .getDefault()
                    .setValue(setting, changes.shotsTotal);
            }
        }

        {
            CaptureSetting setting = camera.getSetting(new CountDown());
            if (setting != null) {
                CaptureSettingAccessor
                    .getDefault()
                    .setValue(setting, changes.countDown);
            }
        }

        // Capture
        ImplCapture current = camera.getStatus().getCurrentCapture();
        // With no current capture, only the adapter values and settings above are refreshed.
        if (current == null) {
            return;
        }

        if (CaptureMethod.MULTI_EXPOSURE.equals(captureMethod)
                || CaptureMethod.MULTI_EXPOSURE_SELFTIMER.equals(captureMethod)
                || current.getState() == CaptureState.EXECUTING) {
            // Cancellation is only considered once the countdown reports idle; the GR III family
            // also needs the still state, passed through here.
            switch (camera.getModel()) {
            case "RICOH GR IIIx HDF":
            case "RICOH GR IIIx":
            case "RICOH GR III":
            case "RICOH GR III HDF":
                if ("idle".equals(changes.countDown)) {
                    checkAndCancelCurrentCaptureForGRIII(changes.stateStill);
                }
                break;
            default:
                if ("idle".equals(changes.countDown)) {
                    checkAndCancelCurrentCapture();
                }
                break;
            }

            // Runs after the cancel checks, so those checks still read the timer state from before
            // this notification.
            changeSelfTimerState(SELF_TIMER_MAP.get(changes.countDown));

            current.setNumCurrentShots(changes.shotsCurrent);

            // Listed models judge completion from state strings; all others use the overload
            // taking current and total shot counts.
            switch (camera.getModel()) {
            case "PENTAX KP":
            case "RICOH GR IIIx HDF":
            case "RICOH GR IIIx":
            case "RICOH GR III":
            case "RICOH GR III HDF":
                checkAndStopCurrentCapture(
                    changes.stateStill,
                    changes.stateMovie,
                    changes.countDown,
                    changes.capturing
                );
                break;
            default:
                checkAndStopCurrentCapture(
                    changes.shotsCurrent,
                    changes.shotsTotal
                );
                break;
            }
        }
    }

    private void changeSelfTimerState(SelfTimer.State state) {
        Capture capture = camera.getStatus().getCurrentCapture();
        if (capture == null) {
            return;
        }

        SelfTimer t = capture.getSelfTimer();
        if (t == null) {
            return;
        }

        ((ImplSelfTimer)t).setCountDownState(state);
    }

    /**
     * Cancels only an executing capture whose timer was in the 12-second state and whose countdown
     * went idle before 12 seconds had passed since the capture started. The capture is then marked
     * CANCELLED and removed from the adapter's capture list.
     */
    private void checkAndCancelCurrentCapture() {
        ImplCapture current = (ImplCapture)camera.getStatus().getCurrentCapture();
        if (current == null) {
            return;
        }

        if (current.getState() != CaptureState.EXECUTING) {
            return;
        }

        if (getSelfTimerState() != SelfTimer.State.BUSY12S) {
            return;
        }

        if (isOverCountDownTime(current)) {
            return;
        }

        current.setState(CaptureState.CANCELLED);

        ImplCameraDeviceWifiAdapter adapter = (ImplCameraDeviceWifiAdapter)camera.adapter(DeviceInterface.WLAN);
        adapter.getCaptureList().remove(current);
    }

    /**
     * Unlike the general check, any non-idle timer state qualifies here, but movie captures are
     * excluded and the still state must also be idle.
     */
    private void checkAndCancelCurrentCaptureForGRIII(String stillState) {
        ImplCapture current = (ImplCapture)camera.getStatus().getCurrentCapture();
        if (current == null) {
            return;
        }

        if (current.getState() != CaptureState.EXECUTING) {
            return;
        }

        if (CaptureMethod.MOVIE.equals(current.getMethod())) {
            //not movie
            return;
        }

        if (getSelfTimerState() == null || getSelfTimerState() == SelfTimer.State.IDLE) {
            return;
        }
        if (!"idle".equals(stillState)) {
            return;
        }

        if (isOverCountDownTime(current)) {
            return;
        }

        current.setState(CaptureState.CANCELLED);

        ImplCameraDeviceWifiAdapter adapter = (ImplCameraDeviceWifiAdapter)camera.adapter(DeviceInterface.WLAN);
        adapter.getCaptureList().remove(current);
    }

    /**
     * Returns null when there is no current capture or it has no self-timer, which callers treat
     * like an idle timer.
     */
    private SelfTimer.State getSelfTimerState() {
        Capture capture = camera.getStatus().getCurrentCapture();
        if (capture == null) {
            return null;
        }

        SelfTimer t = capture.getSelfTimer();
        if (t == null) {
            return null;
        }

        return t.getCountDownState();
    }

    /**
     * Returns false only when a 2, 10 or 12 second timer state is set and fewer than that many
     * milliseconds have passed since the time parsed from the capture id. An unknown state or an
     * unparsable id counts as over. Example: with the id parsing to S and now at S+4000 under
     * BUSY10S, 4000 < 10000 gives false, so the capture can still be cancelled.
     */
    private boolean isOverCountDownTime(Capture current) {
        SelfTimer.State selfTimerState = current.getSelfTimer().getCountDownState();
        long countDownTime = 0;
        if (selfTimerState == SelfTimer.State.BUSY2S) {
            countDownTime = 2000L;
        } else if (selfTimerState == SelfTimer.State.BUSY10S) {
            countDownTime = 10000L;
        } else if (selfTimerState == SelfTimer.State.BUSY12S) {
            countDownTime = 12000L;
        } else {
            return true;
        }

        long stopTime = new Date().getTime();
        long startTime;
        try {
            // The id is read as local time in the default time zone, and its epoch milliseconds
            // are subtracted from the current time.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            startTime = sdf.parse(current.getId()).getTime();
        } catch (ParseException e) {
            return true;
        }

        if (stopTime - startTime < countDownTime) {
            return false;
        }

        return true;
    }

    public void checkAndStopCurrentCapture(int shotsCurrent, int shotsTotal) {
    }

    /**
     * Marks an executing capture stopped and COMPLETE in two cases. The first is a movie capture
     * whose movie state is idle. The second is a still state of idle or continuous with an idle
     * countdown and capturing false. Any other combination leaves the capture unchanged.
     */
    public void checkAndStopCurrentCapture(String stateStill, String stateMovie, String countDown, boolean capturing) {
        Capture current = camera.getStatus().getCurrentCapture();
        if (current == null) {
            return;
        }

        if (current.getState() != CaptureState.EXECUTING) {
            return;
        }

        CaptureMethod method = current.getMethod();

        if (CaptureMethod.MOVIE.equals(method) &&
                "idle".equals(stateMovie)) {
            // stop movie recording
            ((ImplCapture)current).setStopped(true);
            ((ImplCapture)current).setState(CaptureState.COMPLETE);
            return;
        }

        if (("idle".equals(stateStill) ||
                "continuous".equals(stateStill)) &&
                "idle".equals(countDown)) {
            if (!capturing) {
                // stopped
                ((ImplCapture) current).setStopped(true);
                ((ImplCapture) current).setState(CaptureState.COMPLETE);
                return;
            }
        }
    }

}
