package app.data;

import com.velralio.camera.sdk.wireless.api.CameraDevice;

/**
 * What the app keeps of a camera it has connected to: the camera's model and the Wi-Fi access
 * point it was reached on. Saved as JSON in the camera's connection history file
 * (CameraConnector.saveDeviceInfo) and read back by PermissionUtil.
 */
public class SavedDeviceInfo {
    public String model;
    public String ssid;
    public String password;
    public String accessKey;
    public String security;
    public String bssid;

    public SavedDeviceInfo(CameraDevice camera, String ssid, String password, String accessKey, String security, String bssid) {
        this.model = camera != null ? camera.getModel() : null;
        this.ssid = ssid;
        this.password = password;
        this.accessKey = accessKey;
        this.security = security;
        this.bssid = bssid;
    }
}
