package com.velralio.camera.sdk.wireless.api;

import android.content.Context;

import com.velralio.camera.sdk.wireless.impl.BleCameraDeviceDetector;
import com.velralio.camera.sdk.wireless.impl.WiFiCameraDeviceDetector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Finds camera devices: over WLAN by asking the camera the phone is connected to, over BLE by a
 * scan that runs until {@link #stopDetect} or its timeout. Devices found once are kept and handed
 * out again when found again.
 */
public final class CameraDeviceDetector {

    private static volatile Context context;

    private static final List<CameraDevice> wlanDevices = new CopyOnWriteArrayList<>();
    private static final List<CameraDevice> bleDevices = new CopyOnWriteArrayList<>();

    private static final BleDetector bleDetector = new BleDetector();
    private static volatile DetectState bleDetectState = DetectState.IDLE;
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "CameraDeviceDetector");
        t.setDaemon(true);
        return t;
    });
    private static ScheduledFuture<?> bleTimeout;

    private CameraDeviceDetector() {
    }

    /** The BLE detector's methods are protected: this gives them to the static methods here. */
    private static final class BleDetector extends BleCameraDeviceDetector {
        @Override
        public boolean startDetect(Context context) {
            return super.startDetect(context);
        }

        @Override
        public boolean stopDetect() {
            return super.stopDetect();
        }

        @Override
        public Map<CameraDevice, String> getDetectedCameraDevices(Context context, List<CameraDevice> deviceList) {
            return super.getDetectedCameraDevices(context, deviceList);
        }

        @Override
        public List<String> getBondedBleDeviceNames(Context context) {
            return super.getBondedBleDeviceNames(context);
        }
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    /**
     * Detects the camera at once. WLAN: the camera of the current Wi-Fi network (an empty list when
     * there is none or its model is not supported). BLE: the devices the running scan has found.
     */
    public static List<CameraDevice> detect(DeviceInterface deviceInterface) {
        if (deviceInterface == DeviceInterface.BLE) {
            return getDetectedCameraDevice(DeviceInterface.BLE);
        }
        List<CameraDevice> result = new ArrayList<>();
        CameraDevice device = new WiFiCameraDeviceDetector().detect(context, wlanDevices);
        if (device != null) {
            if (!wlanDevices.contains(device)) {
                wlanDevices.add(device);
            }
            result.add(device);
        }
        return result;
    }

    /**
     * Starts a BLE scan that stops by itself after the timeout. WLAN has no background detection:
     * use {@link #detect}.
     */
    public static synchronized boolean startDetect(DeviceInterface deviceInterface, int timeoutMillis) {
        if (deviceInterface != DeviceInterface.BLE || context == null) {
            return false;
        }
        if (!bleDetector.startDetect(context)) {
            return false;
        }
        bleDetectState = DetectState.DETECTING;
        if (bleTimeout != null) {
            bleTimeout.cancel(false);
        }
        bleTimeout = timer.schedule(() -> stopDetect(DeviceInterface.BLE), timeoutMillis, TimeUnit.MILLISECONDS);
        return true;
    }

    public static synchronized boolean stopDetect(DeviceInterface deviceInterface) {
        if (deviceInterface != DeviceInterface.BLE) {
            return false;
        }
        if (bleTimeout != null) {
            bleTimeout.cancel(false);
            bleTimeout = null;
        }
        bleDetectState = DetectState.IDLE;
        return bleDetector.stopDetect();
    }

    public static DetectState getDetectState(DeviceInterface deviceInterface) {
        return deviceInterface == DeviceInterface.BLE ? bleDetectState : DetectState.IDLE;
    }

    /** The devices found so far: over BLE by the scan, over WLAN by {@link #detect}. */
    public static List<CameraDevice> getDetectedCameraDevice(DeviceInterface deviceInterface) {
        if (deviceInterface != DeviceInterface.BLE) {
            return new ArrayList<>(wlanDevices);
        }
        if (context == null) {
            return new ArrayList<>();
        }
        List<CameraDevice> result = new ArrayList<>(bleDetector.getDetectedCameraDevices(context, bleDevices).keySet());
        for (CameraDevice device : result) {
            if (!bleDevices.contains(device)) {
                bleDevices.add(device);
            }
        }
        return result;
    }

    /** Names of the BLE devices bonded with this phone. */
    public static List<String> getBondedBleDeviceNames() {
        if (context == null) {
            return new ArrayList<>();
        }
        return bleDetector.getBondedBleDeviceNames(context);
    }

    /** The device name (BLE local name) of a detected camera. */
    public static String getBleDeviceName(CameraDevice device) {
        return new WiFiCameraDeviceDetector().getDevName(device);
    }
}
