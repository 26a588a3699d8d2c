/*
 * Turns BLE scan results into camera device entries. startDetect and stopDetect drive the shared
 * BleScanner singleton, and startDetect passes it the names in SUPPORT_BD_NAME.
 * getDetectedCameraDevices asks the scanner for its current connections and merges them into the
 * caller's existing device list. A connection that matches a known device refreshes that device's
 * BLE adapter, and a connection that matches none becomes a new device. The returned map pairs
 * each device with the id of the connection that created or refreshed it.
 */
package com.velralio.camera.sdk.wireless.impl;

import android.content.Context;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.impl.ble.core.BleConnection;
import com.velralio.camera.sdk.wireless.impl.ble.core.BleScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Detects camera devices over BLE.
 */
public class BleCameraDeviceDetector {

    private static final Logger LOG = LoggerFactory.getLogger(BleCameraDeviceDetector.class);
    private static final String TAG = BleCameraDeviceDetector.class.getSimpleName();

    /**
     * Filled once in the static block below and handed to the scanner whenever detection starts.
     */
    private static final List<String> SUPPORT_BD_NAME = new ArrayList<>();

    static {
        SUPPORT_BD_NAME.add("GR");
        SUPPORT_BD_NAME.add("PENTAX");
    }

    /**
     * Instantiates a new Ble camera device detector.
     */
    protected BleCameraDeviceDetector() {
    }

    /**
     * Matches on serial number when the device's serial is neither "0000000" nor empty. Only for
     * those two serial values does it fall back to comparing the connection's device id with the
     * device name. A device with some other serial that differs from the connection's therefore
     * returns false.
     */
    private boolean shouldHasClient(CameraDevice d, BleConnection c) {
        if (!"0000000".equals(d.getSerialNumber())
                && !"".equals(d.getSerialNumber())
                && d.getSerialNumber().equals(c.serialNumber)) {
            return true;
        } else {
            // The cast requires every device in the caller's list to be an ImplCameraDevice.
            String deviceName = ((ImplCameraDevice) d).getDeviceName();
            if (("0000000".equals(d.getSerialNumber())
                    || "".equals(d.getSerialNumber()))
                    && c.getDeviceId().equals(deviceName)) {
                return true;
            }
            return false;
        }
    }

    private Map<CameraDevice, String> toCameraDeviceList(Context context, List<BleConnection> clientList,
                                                         List<CameraDevice> deviceList) {
        Map<CameraDevice, String> cameraDeviceList = new HashMap<>();
        boolean isCameraDeviceExists;
        // One connection may match several devices, and each match is refreshed and put into the
        // map. A device matched by two connections keeps only the later connection's id, because a
        // HashMap key holds one value.
        for (BleConnection client : clientList) {
            isCameraDeviceExists = false;
            for (CameraDevice d : deviceList) {
                if (shouldHasClient(d, client)) {
                    LOG.debug("[BLE] update client " + client.getDeviceId());
                    updateCameraDeviceByClient(d, client);
                    cameraDeviceList.put(d, client.getDeviceId());
                    isCameraDeviceExists = true;
                }
            }
            if (!isCameraDeviceExists) {
                LOG.debug("[BLE] add list " + client.getDeviceId());
                // The connection's localName is cleared before it is wrapped in a new device built
                // from its model name and serial number.
                client.localName = "";
                CameraDevice newImplDevice = new ImplCameraDevice("RICOH IMAGING COMPANY, LTD.",
                        client.modelName, client.serialNumber, "",
                        context, client);
                cameraDeviceList.put(newImplDevice, client.getDeviceId());
            }
        }
        LOG.debug("[BLE] findDevices client size " + clientList.size());
        LOG.debug("[BLE] findDevices size " + cameraDeviceList.size());
        return cameraDeviceList;
    }

    /**
     * Only devices not currently connected over BLE are touched, so a live BLE session keeps its
     * own connection. For the others, the BLE adapter, if present, is pointed at the fresh
     * connection.
     */
    private void updateCameraDeviceByClient(CameraDevice d, BleConnection c) {
        if (!d.isConnected(DeviceInterface.BLE)) {
            ImplCameraDevice implDevice = (ImplCameraDevice) d;
            CameraDeviceAdapter adapter = implDevice.adapter(DeviceInterface.BLE);
            if (adapter != null) {
                ((ImplCameraDeviceBleAdapter) adapter).setBleCameraClient(c);
            }
            // Only an empty serial is filled in from the connection; a serial of "0000000" is kept
            // as it is.
            if ("".equals(implDevice.getSerialNumber())) {
                implDevice.setSerialNumber(c.serialNumber);
            }
        }
    }

    /**
     * Disconnect already connected device.
     * @param context Application context.
     */
    protected void disconnectAlreadyConnectedDevice(Context context) {
        BleScanner.getInstance().disconnectBondedDevices(context);
    }

    /**
     * Get bonded names from bluetooth adapter.
     * @param context Application context.
     * @return bonded names.
     */
    protected List<String> getBondedBleDeviceNames(Context context){
        return BleScanner.getInstance().getBondedBleDeviceNames(context);
    }

    /**
     * Get detected camera devices.
     *
     * @param context       Application context.
     * @param deviceList    current camera device list.
     * @return new camera device list.
     */
    protected Map<CameraDevice, String> getDetectedCameraDevices(Context context, List<CameraDevice> deviceList) {
        // The scanner's current connection list is taken as is and then merged against the
        // caller's devices.
        List<BleConnection> clientsList = BleScanner.getInstance().getCameraDevices(context, null);
        return toCameraDeviceList(context, clientsList, deviceList);
    }

    /**
     * Start detect device.
     * @param context Application context.
     */
    protected boolean startDetect(Context context) {
        // Returns the scanner's own result for starting detection with this name list.
        return BleScanner.getInstance().startDetect(context, SUPPORT_BD_NAME, null);
    }

    /**
     * Stop detect device.
     */
    protected boolean stopDetect() {
        return BleScanner.getInstance().stopDetect();
    }
}
