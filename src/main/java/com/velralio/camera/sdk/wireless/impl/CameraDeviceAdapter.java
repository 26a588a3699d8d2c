package com.velralio.camera.sdk.wireless.impl;

import com.velralio.camera.sdk.wireless.api.CameraImage;
import com.velralio.camera.sdk.wireless.api.CameraTransferImage;
import com.velralio.camera.sdk.wireless.api.Point;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.StartCaptureResponse;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.specification.DeviceInterfaceSpecification;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * One way of reaching the camera (WLAN or BLE), to which ImplCameraDevice hands its calls.
 */
interface CameraDeviceAdapter {

    Response connect();

    Response connect(String deviceName);

    Response disconnect();

    boolean isConnected();

    String getDeviceName();

    Response applyGreenButton();

    Response focus();

    Response focus(Point point);

    Response getCameraSettings(List<CameraDeviceSetting> settings);

    Response setCameraSettings(List<CameraDeviceSetting> settings);

    Response getCaptureSettings(List<CaptureSetting> settings);

    Response setCaptureSettings(List<CaptureSetting> settings);

    Response getDeviceInterfaceSpecifications(List<DeviceInterfaceSpecification> specifications);

    List<CameraImage> getImages();

    List<CameraImage> retrieveImages();

    CameraImage getLatestCaptureImage();

    Response getImage(CameraImage image, OutputStream outputStream) throws IOException;

    Response getThumbnail(CameraImage image, OutputStream outputStream) throws IOException;

    List<CameraTransferImage> getTransferImages();

    boolean isCapturingMovie();

    Response listImages();

    Response sendCameraMemoList(String filePath);

    Response setPower(boolean isPowerOn);

    StartCaptureResponse startCapture(boolean withAF);

    StartCaptureResponse startCapture(Point point);

    Response startLiveView();

    Response stopLiveView();

    Response stopCapture();
}
