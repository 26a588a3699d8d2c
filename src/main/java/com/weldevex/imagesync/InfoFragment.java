/*
 * Fills an information screen with the app version. When the application returns a CameraDevice,
 * it also shows the camera's model, firmware string, SSID, WLAN MAC address and channel. A device
 * name row appears when CameraModelUtil reports Bluetooth support. The camera is fetched from
 * SvApplication each time the view is created, and each getter queries it synchronously on the
 * calling thread.
 */
package com.weldevex.imagesync;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.Channel;
import com.velralio.camera.sdk.wireless.api.setting.camera.Key;
import com.velralio.camera.sdk.wireless.api.setting.camera.SSID;
import com.velralio.camera.sdk.wireless.api.specification.DeviceInterfaceSpecification;
import com.velralio.camera.sdk.wireless.api.specification.WLANSpecification;
import com.weldevex.imagesync.util.CameraModelUtil;
import com.weldevex.imagesync.util.Utils;

import java.util.Arrays;
import java.util.List;

public class InfoFragment extends Fragment {
    private CameraDevice mCameraDevice;
    private View mInfoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInfoView = inflater.inflate(R.layout.fragment_info, container, false);
        // The floating button hands this fragment to Utils.startShootingActivity.
        mInfoView.findViewById(R.id.floating_shooting_button).setOnClickListener(v -> Utils.startShootingActivity(this));
        return mInfoView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.title_info);

        final String appVersion;
        String cameraStorage = "";
        String model = "";
        String ssid = "";
        String macAddress = "";
        String channel = "";

        // Read fresh on every view creation; null leaves every camera string empty.
        mCameraDevice = ((SvApplication)getActivity().getApplication()).getCameraDevice();

        appVersion = "Ver" + getVersionName();

        if (mCameraDevice != null) {
            // camera storage
            cameraStorage = mCameraDevice.getFirmwareVersion();
            // Three specific firmware strings are shown as "Ver1.00"; any other value is shown
            // unchanged.
            switch (cameraStorage) {
                case "C5961-72", "C5961-73", "C5961-74" -> cameraStorage = "Ver1.00";
            }

            // model
            model = mCameraDevice.getModel();
            // ssid
            ssid = getSsid();
            // macAddress
            macAddress = getMacAddress();
            // channel
            channel = getChannel();
        }


        makeSettingRow(R.id.info_app_version, getResources().getString(R.string.title_in_storage), appVersion);
        // Model and firmware share one row, on two lines.
        String modelName = model + "\n" + cameraStorage;
        makeSettingRow(R.id.info_model, getResources().getString(R.string.title_cam_storage), modelName);
        makeSettingRow(R.id.info_ssid, getResources().getString(R.string.connect_guide_3_ssid), ssid);
        makeSettingRow(R.id.info_mac_address, getResources().getString(R.string.mac_address), macAddress);
        makeSettingRow(R.id.info_channel, getResources().getString(R.string.channel), channel);
        if(CameraModelUtil.isSupportedBluetooth(mCameraDevice)){
            String deviceName = CameraDeviceDetector.getBleDeviceName(mCameraDevice);
            makeSettingRow(R.id.info_device_name, getResources().getString(R.string.label_device_name), deviceName);
        }else{
            // INVISIBLE hides the row but keeps its space in the layout.
            mInfoView.findViewById(R.id.info_device_name).setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Each row layout must contain info_list_title_text and info_list_text. itemName goes into the
     * first, and titleText, the value, into the second.
     */
    private void makeSettingRow(int viewId, String itemName, String titleText) {
        LinearLayout select = (LinearLayout) mInfoView.findViewById(viewId);
        TextView itemNameTextView = (TextView) select.findViewById(R.id.info_list_title_text);
        TextView titleTextView = (TextView) select.findViewById(R.id.info_list_text);
        itemNameTextView.setText(itemName);
        titleTextView.setText(titleText);
    }


    // バージョン情報の取得
    private String getVersionName() {
        // After logging, a missing package falls back to the version_name_not_found string; the
        // caller prefixes the result with "Ver".
        PackageManager pm = getActivity().getPackageManager();
        String versionName;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ImageSyncApplication", "VersionName was not found.", e);
            versionName = getString(R.string.version_name_not_found);
        }
        return versionName;
    }

    /**
     * Asks for SSID, Key and Channel in one getCameraDeviceSettings call, which fills each setting
     * object's value. Only the SSID is read, and any result other than OK returns an empty string.
     */
    private String getSsid() {
        String result = "";

        SSID ssid = new SSID();
        Key key = new Key();
        Channel channel = new Channel();
        List<CameraDeviceSetting> cameraDeviceSettings = Arrays.asList(ssid, key, channel);

        if (mCameraDevice.getCameraDeviceSettings(cameraDeviceSettings).getResult() == Result.OK) {
            // The value is read only after the OK check, since the call is what fills it.
            SSID.Value value = (SSID.Value) ssid.getValue();
            result = (String)value.get();
        }

        return result;
    }

    /**
     * Same three-setting request as getSsid. The channel value's string is returned, except that a
     * G900 SE whose channel check against Channel.N0 holds shows "AUTO".
     */
    private String getChannel() {
        String result = "";

        SSID ssid = new SSID();
        Key key = new Key();
        Channel channel = new Channel();
        List<CameraDeviceSetting> cameraDeviceSettings = Arrays.asList(ssid, key, channel);

        if (mCameraDevice.getCameraDeviceSettings(cameraDeviceSettings).getResult() == Result.OK) {
            Channel.Value value = (Channel.Value) channel.getValue();
            String modelName = mCameraDevice.getModel();
            if(modelName.equals(CameraModel.G900_SE.getLabel()) && channel.equals(Channel.N0)){
                result = "AUTO";
            }else result = (String)value.get();
        }

        return result;
    }


    /**
     * Reads the WLAN interface specification and lower-cases the MAC string, so upper-case hex
     * letters come back lower-case. A failed query returns an empty string.
     */
    private String getMacAddress() {
        String result = "";

        WLANSpecification specification = new WLANSpecification();
        List<DeviceInterfaceSpecification> specifications = Arrays.asList(specification);

        if (mCameraDevice.getDeviceInterfaceSpecifications(specifications).getResult() == Result.OK) {
            result = ((WLANSpecification.WLAN)specification.getValue().get()).getWLANMACAddress();
        }
        return result.toLowerCase();
    }


}
