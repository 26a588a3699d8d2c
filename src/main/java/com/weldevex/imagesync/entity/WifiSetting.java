/*
 * Holds one camera's Wi-Fi access point settings as final values that can only be read through
 * getters. The device name is not passed in; the constructor resolves it once from the
 * CameraDevice as its BLE device name, and the remaining five values are stored exactly as given.
 */
package com.weldevex.imagesync.entity;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;

public class WifiSetting {
    private final String deviceName;
    private final String ssid;
    private final String password;
    private final String accessKey;
    private final String security;
    private final String bssid;

    public WifiSetting(final CameraDevice cameraDevice, final String ssid, final String password, final String accessKey, final String security, final String bssid) {
        this.deviceName = CameraDeviceDetector.getBleDeviceName(cameraDevice);
        this.ssid = ssid;
        this.password = password;
        this.accessKey = accessKey;
        this.security = security;
        this.bssid = bssid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecurity() {
        return security;
    }

    public String getBssid() {
        return bssid;
    }
}
