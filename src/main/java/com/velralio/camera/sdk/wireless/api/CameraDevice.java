package com.velralio.camera.sdk.wireless.api;

import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.StartCaptureResponse;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.specification.DeviceInterfaceSpecification;
import com.velralio.camera.sdk.wireless.impl.RestCameraException;
import com.velralio.camera.sdk.wireless.impl.ble.core.BleConnection;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import websocket.WebSocketEventListener;

/**
 * A camera device, found by {@link CameraDeviceDetector} and reached over WLAN or BLE.
 */
public interface CameraDevice {

    void addEventListener(CameraEventListener listener);

    void removeEventListener(CameraEventListener listener);

    CameraEventListener[] getEventListeners();

    Response connect(DeviceInterface deviceInterface);

    Response disconnect(DeviceInterface deviceInterface);

    /** @throws NullPointerException when the interface is null */
    boolean isConnected(DeviceInterface deviceInterface);

    boolean isPower();

    Response setPower(boolean isPowerOn);

    String getManufacturer();

    String getModel();

    String getSerialNumber();

    String getFirmwareVersion();

    /** Fills the given settings with their current values and available settings. */
    Response getCaptureSettings(List<CaptureSetting> captureSettings);

    Response setCaptureSettings(List<CaptureSetting> captureSettings);

    /** Fills the given settings with their current values and available settings. */
    Response getCameraDeviceSettings(List<CameraDeviceSetting> cameraDeviceSettings);

    Response setCameraDeviceSettings(List<CameraDeviceSetting> cameraDeviceSettings);

    Response getDeviceInterfaceSpecifications(List<DeviceInterfaceSpecification> deviceInterfaceSpecifications);

    List<CameraStorage> getStorages();

    /** The images of the camera; null before a connect. */
    List<CameraImage> getImages();

    Response updateImages();

    List<CameraTransferImage> getTransferImages();

    CameraImage getLatestCaptureImage();

    CameraStatus getStatus();

    StartCaptureResponse startCapture(boolean withAF);

    StartCaptureResponse startCapture(Point focusPoint);

    Response stopCapture();

    Response finishCapture();

    Response startLiveView();

    Response stopLiveView();

    Response focus();

    Response focus(Point focusPoint);

    Response applyGreenButton();

    boolean isCapturingMovie();

    Response sendCameraMemoList(String filePath);

    /** Only while disconnected. */
    boolean setBackgroundSyncImages(boolean isOn);

    /** Only while disconnected. */
    boolean setSortMode(boolean isEnable);

    BleConnection getBLECameraClient();

    <T> T doGet(String url, Class<T> tClass, boolean isJsonArray, int connTimeout, int readTimeout) throws IOException, JSONException;

    Map<String, Object> doGetStream(String url, int connTimeout) throws RestCameraException, IOException;

    <T> T doPost(String url, String requestBodyJsonStr, Class<T> tClass) throws IOException, JSONException;

    <T> T doPut(String url, String requestBodyJsonStr, Class<T> tClass) throws IOException, JSONException;

    <T> T doPut(String url, String requestBodyJsonStr, File file, String partName, Class<T> tClass) throws IOException, JSONException;

    void addWebSocketListener(WebSocketEventListener listener);

    boolean startWebSocket(String url, WebSocketEventListener listener, int connTimeout, int readTimeout);

    void finishWebSocket();
}
