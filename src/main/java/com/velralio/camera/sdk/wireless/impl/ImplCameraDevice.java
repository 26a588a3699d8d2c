/*
 * Implements a camera device that forwards its operations to one of two transport adapters: a
 * Wi-Fi adapter always built through a factory, and a BLE adapter built from a BLE client or, when
 * the model is supported and a context is given, from a device name. A successful connect(WLAN) or
 * connect(BLE) makes that adapter current and disconnects the other one. Most capture, setting and
 * image calls go to the current adapter and return a FORBIDDEN error, null, false or an empty list
 * until a connect has succeeded. Raw HTTP, WebSocket, sort and sync calls always go to the Wi-Fi
 * adapter. Power state is kept in isPower and updated by connect, disconnect and setPower;
 * equality and hashing depend on model, serial number and device name.
 */
package com.velralio.camera.sdk.wireless.impl;

import org.json.JSONException;

import java.io.IOException;

import android.content.Context;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraEventListener;
import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.CameraStorage;
import com.velralio.camera.sdk.wireless.api.CameraTransferImage;
import com.velralio.camera.sdk.wireless.api.DeviceInterface;
import com.velralio.camera.sdk.wireless.api.Point;
import com.velralio.camera.sdk.wireless.api.response.Error;
import com.velralio.camera.sdk.wireless.api.response.ErrorCode;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.response.StartCaptureResponse;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.specification.DeviceInterfaceSpecification;
import com.velralio.camera.sdk.wireless.impl.ble.core.BleConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import websocket.WebSocketEventListener;

/**
 * The class to hold the Camera information.<br>
 */
class ImplCameraDevice implements CameraDevice {

    /**
     * SLF4J logger for connect and disconnect tracing and for the argument errors logged before
     * error responses are returned.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ImplCameraDevice.class);
    private static final String TAG = ImplCameraDevice.class.getSimpleName();

    /**
     * Copy-on-write, so listeners can be added or removed while another thread iterates.
     * getEventListenersAsList hands out this same live list.
     */
    private final List<CameraEventListener> eventListeners;
    /**
     * Returned as-is by getStorages, so callers see and can change the live list. Nothing in this
     * class adds to it.
     */
    private final List<CameraStorage> storages;
    /**
     * Created once and never replaced; getStatus always returns this instance.
     */
    private final ImplCameraStatus cameraStatus;
    /**
     * Searched by getSetting, which matches on exact runtime class.
     */
    private final List<CaptureSetting> captureSettings;
    /**
     * Exposed only through getCameraSettings. It is not the list that getCameraDeviceSettings or
     * setCameraDeviceSettings pass to the adapter.
     */
    private final List<CameraDeviceSetting> cameraSettings;

    /**
     * Set from the BLE client id or the constructor argument, and replaced by the Wi-Fi adapter's
     * name after connect(WLAN) succeeds. It takes part in equals and hashCode, so any change
     * alters them.
     */
    private volatile String deviceName;
    /**
     * Last known power state. It is ON after a successful Wi-Fi connect, read from the BLE adapter
     * after a BLE connect, and UNKNOWN after a successful disconnect. isPower() reads it only
     * while the BLE adapter is not current.
     */
    volatile PowerState isPower;

    /**
     * Identity fields are set by the constructors and setters. connect(WLAN) chooses how to
     * connect by whether manufacturer, model and serial number are all non-null.
     */
    private volatile String manufacturer;
    private volatile String model;
    private volatile String serialNumber;
    private volatile String firmwareVersion;;

    /**
     * Null until the first successful connect. disconnect does not clear it, so routed calls keep
     * going to the last connected adapter.
     */
    private CameraDeviceAdapter currentAdapter;
    /**
     * Built by the factory in both constructors. Every Wi-Fi-only method checks it for null and
     * falls back to false, null or doing nothing.
     */
    private final ImplCameraDeviceWifiAdapter wlanAdapter;
    /**
     * Stays null when the name-based constructor gets an unsupported model or a null context.
     * Callers of bleAdapter check for that case.
     */
    private volatile ImplCameraDeviceBleAdapter bleAdapter;

    /**
     * Constructor for a camera that comes with a BLE client. The starting power state comes from
     * the client's powerState string, the BLE adapter is always built around that client, and the
     * device name is the client's id.
     */
    public ImplCameraDevice(String manufacturer, String model, String serialNumber, String firmwareVersion
            , Context mContext, BleConnection client) {
        this.eventListeners = new CopyOnWriteArrayList<>();
        this.storages = new CopyOnWriteArrayList<>();
        this.cameraStatus = new ImplCameraStatus();
        this.captureSettings = new CopyOnWriteArrayList<>();
        this.cameraSettings = new CopyOnWriteArrayList<>();

        LOG.debug("[BLE] generate ImplCameraDevice: manufacturer " + manufacturer + " model " + model
                + " serialNumber " + serialNumber + " fwVer " + firmwareVersion + " client " + (client == null));
        this.manufacturer = manufacturer;
        this.model = model;
        this.serialNumber = serialNumber;
        this.firmwareVersion = firmwareVersion;

        // Only the exact strings "ON" and "OFF" are recognised. Any other value, including null,
        // gives UNKNOWN, because equals is called on the literal.
        if ("ON".equals(client.powerState)) {
            isPower = PowerState.ON;
        } else if ("OFF".equals(client.powerState)) {
            isPower = PowerState.OFF;
        } else  {
            isPower = PowerState.UNKNOWN;
        }

        wlanAdapter = ImplCameraDeviceWiFiAdapterFactory.create(mContext, this);
        bleAdapter = new ImplCameraDeviceBleAdapter(this, mContext, client);
        this.deviceName = client.getDeviceId();
    }

    /**
     * Constructor without a BLE client. Power starts as UNKNOWN, and a BLE adapter exists only for
     * models listed in SUPPORT_CAMERA.
     */
    public ImplCameraDevice(String manufacturer, String model, String serialNumber, String firmwareVersion
            , Context mContext, String deviceName) {
        this.eventListeners = new CopyOnWriteArrayList<>();
        this.storages = new CopyOnWriteArrayList<>();
        this.cameraStatus = new ImplCameraStatus();
        this.captureSettings = new CopyOnWriteArrayList<>();
        this.cameraSettings = new CopyOnWriteArrayList<>();

        LOG.debug("[BLE] generate ImplCameraDevice: manufacturer " + manufacturer + " model " + model
                + " serialNumber " + serialNumber + " fwVer " + firmwareVersion + " devNAme " + deviceName);
        this.manufacturer = manufacturer;
        this.model = model;
        this.serialNumber = serialNumber;
        this.firmwareVersion = firmwareVersion;

        isPower = PowerState.UNKNOWN;

        wlanAdapter = ImplCameraDeviceWiFiAdapterFactory.create(mContext, this);
        // BLE is only available for supported models and when a context is given
        if (ImplCameraDeviceBleAdapter.SUPPORT_CAMERA.contains(model) && mContext != null) {
            bleAdapter = new ImplCameraDeviceBleAdapter(this, mContext, deviceName);
        }
        this.deviceName = deviceName;
    }

    /**
     * Maps an interface to its adapter field. It returns null for a null argument, for any value
     * other than WLAN or BLE, and for BLE when no BLE adapter was built.
     */
    public CameraDeviceAdapter adapter(DeviceInterface deviceInterface) {
        if( deviceInterface == null) {
            return null;
        } else if(deviceInterface == DeviceInterface.WLAN) {
            return wlanAdapter;
        } else if(deviceInterface == DeviceInterface.BLE) {
            return bleAdapter;
        } else {
            return null;
        }
    }

    /**
     * Duplicates are stored twice. removeEventListener removes only the first matching occurrence.
     */
    @Override
    public void addEventListener(CameraEventListener listener) {
        eventListeners.add(listener);
    }

    /**
     * Goes straight to the Wi-Fi adapter whatever the current adapter is, and gives false when
     * there is no Wi-Fi adapter. The WebSocket and sort-mode methods below follow the same rule.
     */
    @Override
    public boolean setBackgroundSyncImages(boolean isOn) {
        if (wlanAdapter == null) {
            return false;
        }
        return wlanAdapter.setBackgroundSyncImages(isOn);
    }

    @Override
    public void addWebSocketListener(WebSocketEventListener listener) {
        if (wlanAdapter == null) {
            return;
        }
        wlanAdapter.addWebSocketListener(listener);
    }

    @Override
    public boolean startWebSocket(String url,
                                  WebSocketEventListener listener, int listenerConnTimeout, int listenerReadTimeout) {
        if (wlanAdapter == null) {
            return false;
        }

        return wlanAdapter.startWebSocket(url,
                listener, listenerConnTimeout, listenerReadTimeout);
    }

    @Override
    public boolean setSortMode(boolean isEnable) {
        if (wlanAdapter == null) {
            return false;
        }

        return wlanAdapter.setSortMode(isEnable);
    }

    /**
     * Same guard as all routed operations: with no current adapter yet, it returns ERROR with
     * FORBIDDEN and an empty message instead of throwing.
     */
    @Override
    public Response applyGreenButton() {

        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.applyGreenButton();
    }

    /**
     * A null interface gives an INVALID_ARGUMENT response, not an exception. Any non-WLAN value is
     * handled by the BLE branch.
     */
    @Override
    public Response connect(DeviceInterface deviceInterface) {
        LOG.debug("[" + this.deviceName + "] Call connect deviceInterface " + deviceInterface);

        if(deviceInterface == null) {
            Error error = new Error(ErrorCode.INVALID_ARGUMENT,"The argument is null");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }

        if( deviceInterface == DeviceInterface.WLAN ) {
            Response res;

            // The no-argument connect is used only when manufacturer, model and serial number are
            // all known. Otherwise the stored deviceName is passed.
            if(getManufacturer() != null && getModel() != null && getSerialNumber() != null) {
                res = wlanAdapter.connect();
            } else {
                res = wlanAdapter.connect(this.deviceName);
            }

            // On success, power is taken to be ON and the name is refreshed from the Wi-Fi
            // adapter. The BLE link is then dropped so only one transport stays active, and the
            // Wi-Fi adapter becomes current before polling starts.
            if( res.getResult() == Result.OK ) {
                isPower = PowerState.ON;

                deviceName = wlanAdapter.getDeviceName();
                if(this.bleAdapter != null) {
                    this.bleAdapter.disconnect();
                }

                currentAdapter = wlanAdapter;
                // If polling fails, its error response is returned instead of the connect result,
                // while the Wi-Fi adapter stays current.
                Response response = wlanAdapter.startPolling();
                if(response.getResult() != Result.OK) {
                    return response;
                }
            }
            return res;
        } else {
            // BLE is only attempted for models in SUPPORT_CAMERA; other models throw
            // UnsupportedOperationException. A supported model with no BLE adapter, as when the
            // name-based constructor got a null context, gets FORBIDDEN "Context is not set".
            if(ImplCameraDeviceBleAdapter.SUPPORT_CAMERA.contains(getModel())) {
                if(bleAdapter == null) {
                    Error error = new Error(ErrorCode.FORBIDDEN,"Context is not set");
                    LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
                    return new Response(Result.ERROR, error);
                }

                Response response = bleAdapter.connect();
                if( response.getResult() == Result.OK ) {
                    // After a BLE connect, Wi-Fi is disconnected and the BLE adapter becomes
                    // current. Power is copied from the BLE adapter's own reading rather than
                    // assumed to be ON.
                    wlanAdapter.disconnect();

                    currentAdapter = bleAdapter;
                    if( bleAdapter.isPower() ) {
                        isPower = PowerState.ON;
                    } else {
                        isPower = PowerState.OFF;
                    }
                }
                return response;
            } else {
                throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * A null interface returns INVALID_ARGUMENT, and any non-WLAN value means BLE. currentAdapter
     * is left unchanged, and a successful result resets power to UNKNOWN.
     */
    @Override
    public Response disconnect(DeviceInterface deviceInterface) {
        LOG.debug("[" + this.deviceName + "] Call disconnect deviceInterface " + deviceInterface);

        if(deviceInterface == null) {
            Error error = new Error(ErrorCode.INVALID_ARGUMENT,"The argument is null");
            LOG.error("Code:" + error.getCode() + " Message:" + error.getMessage());
            return new Response(Result.ERROR, error);
        }

        Response res;
        if( deviceInterface == DeviceInterface.WLAN ) {
            if( wlanAdapter == null ) {
                return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
            }

            res = wlanAdapter.disconnect();
        } else {
            if( bleAdapter == null ) {
                return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
            }
            res = bleAdapter.disconnect();
        }

        if( res.getResult() == Result.OK ) {
            isPower = PowerState.UNKNOWN;
        }

        return res;
    }

    /**
     * Raw HTTP helpers go to the Wi-Fi adapter without checking connection state here. They return
     * null when there is no Wi-Fi adapter and let IOException and JSONException propagate.
     */
    @Override
    public <T> T doGet(String url, Class<T> tClass, boolean isJsonArray, int connTimeout, int readTimeout) throws IOException, JSONException {
        if (wlanAdapter == null) {
            return null;
        }
        return wlanAdapter.doGet(url, tClass, isJsonArray, connTimeout, readTimeout);
    }

    @Override
    public Map<String, Object> doGetStream(String url, int connTimeout) throws RestCameraException, IOException {
        if (wlanAdapter == null) {
            return null;
        }
        return wlanAdapter.doGetStream(url, connTimeout);
    }

    @Override
    public <T> T doPost(String url, String requestBodyJsonStr, Class<T> tClass) throws IOException, JSONException {
        if (wlanAdapter == null) {
            return null;
        }
        return wlanAdapter.doPost(url, requestBodyJsonStr, tClass);
    }

    @Override
    public <T> T doPut(String url, String requestBodyJsonStr, Class<T> tClass) throws IOException, JSONException {
        if (wlanAdapter == null) {
            return null;
        }
        return wlanAdapter.doPost(url, requestBodyJsonStr, tClass);
    }

    /**
     * Multipart variant that passes the file and its part name through to the Wi-Fi adapter's
     * doPut.
     */
    @Override
    public <T> T doPut(String url, String requestBodyJsonStr, File image, String partName, Class<T> tClass) throws IOException, JSONException {
        if (wlanAdapter == null) {
            return null;
        }
        return wlanAdapter.doPut(url, requestBodyJsonStr, image, partName, tClass);
    }

    /**
     * Equality needs the same non-null model. If either serial is "0000000", the device names are
     * compared instead, and a null own name gives false. Otherwise equal non-null serials match. A
     * null own serial falls back to comparing names. Example: same model, serials "0000000" and
     * "123", both named "cam1", gives true. Same model, both serials "123", names "a" and "b",
     * gives true through the serial branch.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof ImplCameraDevice)) {
            return false;
        }
        ImplCameraDevice another = (ImplCameraDevice) o;

        if((this.model != null) && this.model.equals(another.model)) {
            if(("0000000".equals(this.serialNumber) || "0000000".equals(another.serialNumber)) &&
                    this.deviceName == null) {
                return false;
            } else if(("0000000".equals(this.serialNumber) || "0000000".equals(another.serialNumber)) &&
                    this.deviceName != null && this.deviceName.equals(another.deviceName)) {
                return true;
            } else if(!"0000000".equals(this.serialNumber) && this.serialNumber != null &&
                    this.serialNumber.equals(another.serialNumber)) {
                return true;
            } else if(this.serialNumber == null && this.deviceName != null &&
                    this.deviceName.equals(another.deviceName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Response finishCapture() {
        return new Response(Result.OK);
    }

    @Override
    public void finishWebSocket() {
        if (wlanAdapter == null) {
            return;
        }
        wlanAdapter.finishWebSocket();
    }


    /**
     * Both focus variants are routed to the current adapter, with the usual FORBIDDEN response
     * when none is set.
     */
    @Override
    public Response focus(Point point) {
        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.focus(point);
    }

    @Override
    public Response focus() {
        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.focus();
    }

    /**
     * Returns null when no BLE adapter was built, for example for an unsupported model in the
     * name-based constructor.
     */
    @Override
    public BleConnection getBLECameraClient() {
        if (bleAdapter == null) {
            return null;
        }
        return bleAdapter.getBleCameraClient();
    }

    /**
     * The caller's list is passed through unchanged, unlike setCameraDeviceSettings, which passes
     * a copy.
     */
    @Override
    public Response getCameraDeviceSettings(List<CameraDeviceSetting> cameraSettings) {

        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.getCameraSettings(cameraSettings);
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<CameraDeviceSetting> getCameraSettings() {
        return cameraSettings;
    }

    @Override
    public Response getCaptureSettings(List<CaptureSetting> captureSettings) {

        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.getCaptureSettings(captureSettings);
    }

    @Override
    public Response getDeviceInterfaceSpecifications(List<DeviceInterfaceSpecification> deviceInterfaceSpecification) {

        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.getDeviceInterfaceSpecifications(deviceInterfaceSpecification);
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * Returns a snapshot array, so later add or remove calls do not change an array already
     * returned.
     */
    @Override
    public CameraEventListener[] getEventListeners() {
        return eventListeners.toArray(new CameraEventListener[]{});
    }

    /* (非 Javadoc)
     * @see com.velralio.camera.sdk.wireless.api.CameraDevice#getFirmwareVersion()
     */
    @Override
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Returns null before any connect, while getTransferImages returns an empty list in the same
     * state.
     */
    @Override
    public List<CameraImage> getImages() {

        if( currentAdapter == null ) {
            return null;
        }

        return currentAdapter.getImages();
    }

    @Override
    public CameraImage getLatestCaptureImage() {
        if( currentAdapter == null ) {
            return null;
        }

        return currentAdapter.getLatestCaptureImage();
    }

    @Override
    public String getManufacturer() {
        return this.manufacturer;
    }

    @Override
    public String getModel() {
        return this.model;
    }

    /**
     * A null serial is reported as an empty string, but equals and hashCode still use the raw
     * field, where null counts as 0.
     */
    @Override
    public String getSerialNumber() {
        if (serialNumber != null) {
            return serialNumber;
        }
        return "";
    }

    /**
     * Returns the first stored setting whose runtime class is exactly the argument's class;
     * subclasses do not match. It returns null when nothing matches and fails on a null argument.
     */
    public CaptureSetting getSetting(CaptureSetting setting) {
        for (CaptureSetting caSetting : captureSettings) {
            if (caSetting.getClass() == setting.getClass()) {
                return caSetting;
            }
        }
        return null;
    }

    /**
     * Live list: changes made by callers are visible here.
     */
    @Override
    public List<CameraStorage> getStorages() {
        return storages;
    }

    @Override
    public List<CameraTransferImage> getTransferImages() {

        if( currentAdapter == null ) {
            return Collections.emptyList();
        }

        return currentAdapter.getTransferImages();
    }

    /**
     * Combines model, serial and name with the factor 31, and a null field adds 0; with all three
     * null the result is 0. The value changes whenever a setter or connect(WLAN) changes one of
     * these fields.
     */
    @Override
    public int hashCode() {
        int result = model != null ? model.hashCode() : 0;
        result = 31 * result + (serialNumber != null ? serialNumber.hashCode() : 0);
        result = 31 * result + (deviceName != null ? deviceName.hashCode() : 0);
        return result;
    }

    @Override
    public boolean isCapturingMovie() {

        if( currentAdapter == null ) {
            return false;
        }

        return currentAdapter.isCapturingMovie();
    }

    /**
     * Unlike connect and disconnect, a null argument throws NullPointerException here. Any
     * non-WLAN value checks BLE, and a missing adapter gives false.
     */
    @Override
    public boolean isConnected(DeviceInterface deviceInterface) {

        if(deviceInterface == null) {
            throw new NullPointerException("The argument is null");
        }

        if( deviceInterface == DeviceInterface.WLAN ) {
            if( wlanAdapter != null) {
                return wlanAdapter.isConnected();
            } else {
                return false;
            }
        } else {
            if( bleAdapter != null) {
                return bleAdapter.isConnected();
            } else {
                return false;
            }
        }
    }

    /**
     * While the BLE adapter is current, its live reading is returned. Otherwise only ON counts as
     * powered, and both OFF and UNKNOWN give false.
     */
    @Override
    public boolean isPower() {
        if(currentAdapter != null  && currentAdapter == bleAdapter ) {
            return ((ImplCameraDeviceBleAdapter) currentAdapter).isPower();
        } else {
            boolean res;
            if( this.isPower == PowerState.ON) {
                res = true;
            } else {
                res = false;
            }
            return res;
        }
    }

    @Override
    public void removeEventListener(CameraEventListener listener) {
        eventListeners.remove(listener);
    }

    @Override
    public Response sendCameraMemoList(String comment) {

        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.sendCameraMemoList(comment);
    }

    /**
     * The list is copied into a new copy-on-write list, so later caller changes do not reach the
     * adapter. A null list fails when the copy is made.
     */
    @Override
    public Response setCameraDeviceSettings(List<CameraDeviceSetting> cameraDeviceSettings) {

        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.setCameraSettings(new CopyOnWriteArrayList<>(cameraDeviceSettings));
    }

    @Override
    public Response setCaptureSettings(List<CaptureSetting> captureSettings) {

        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.setCaptureSettings(new CopyOnWriteArrayList<>(captureSettings));
    }

    /**
     * The setters do no checking. Changing the name, model or serial number changes the results of
     * equals and hashCode.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Only an ERROR result stops the update. Any other result sets isPower to the requested state,
     * although isPower() still asks the BLE adapter while BLE is current.
     */
    @Override
    public Response setPower(boolean isPowerOn) {

        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        Response response = currentAdapter.setPower(isPowerOn);
        if( response.getResult() == Result.ERROR ) {
            return response;
        }

        if( isPowerOn == true) {
            isPower = PowerState.ON;
        } else {
            isPower = PowerState.OFF;
        }

        return response;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * With no current adapter, the FORBIDDEN error is wrapped as a one-element error list in a
     * StartCaptureResponse.
     */
    @Override
    public StartCaptureResponse startCapture(boolean bulb) {

        if( currentAdapter == null ) {
            Error error = new Error(ErrorCode.FORBIDDEN, "");
            ArrayList<Error> errors = new ArrayList<Error>();
            errors.add(error);
            return new StartCaptureResponse(Result.ERROR, errors);
        }

        return currentAdapter.startCapture(bulb);
    }

    @Override
    public Response startLiveView() {

        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.startLiveView();
    }

    @Override
    public Response stopCapture() {

        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.stopCapture();
    }

    @Override
    public Response stopLiveView() {

        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.stopLiveView();
    }

    /**
     * Routed to the adapter's listImages.
     */
    @Override
    public Response updateImages() {

        if( currentAdapter == null ) {
            return new Response(Result.ERROR, new Error(ErrorCode.FORBIDDEN, ""));
        }

        return currentAdapter.listImages();
    }

    @Override
    public ImplCameraStatus getStatus() {
        return cameraStatus;
    }

    public List<CaptureSetting> getCaptureSettings() {
        return captureSettings;
    }

    /**
     * Live list, unlike the snapshot array from getEventListeners.
     */
    public List<CameraEventListener> getEventListenersAsList() {
        return eventListeners;
    }

    /**
     * Uses the same one-element FORBIDDEN error list as the bulb variant when nothing is
     * connected.
     */
    @Override
    public StartCaptureResponse startCapture(Point point) {
        if( currentAdapter == null ) {
            Error error = new Error(ErrorCode.FORBIDDEN, "");
            ArrayList<Error> errors = new ArrayList<Error>();
            errors.add(error);
            return new StartCaptureResponse(Result.ERROR, errors);
        }

        return currentAdapter.startCapture(point);
    }

    /**
     * UNKNOWN is the starting state when no BLE client is given or its power string is not
     * recognised, and the state after a successful disconnect.
     */
    public enum PowerState {ON, OFF, UNKNOWN}
}
