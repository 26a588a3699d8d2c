/*
 * Fills the information screen with the app version, the camera model and firmware, the SSID, the
 * Wi-Fi MAC address, the channel and, where supported, the BLE device name. onViewCreated reads
 * the camera from the application object and queries it synchronously. setInfoItem writes each
 * value into a row of the rootView inflated by onCreateView. Without a camera, every camera field
 * stays an empty string.
 */
package app.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.CameraDeviceDetector;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.Channel;
import com.velralio.camera.sdk.wireless.api.setting.camera.Key;
import com.velralio.camera.sdk.wireless.api.setting.camera.SSID;
import com.velralio.camera.sdk.wireless.api.specification.DeviceInterfaceSpecification;
import com.velralio.camera.sdk.wireless.api.specification.WLANSpecification;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SvApplication;

import app.util.PermissionUtil;

import java.util.Arrays;

public class InfoFragment extends OverlayFragment {
	public View rootView;
	public CameraDevice cameraDevice;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_info, container, false);

		// The floating shooting button closes the hosting activity instead of navigating inside
		// the fragment.
		rootView.findViewById(R.id.floating_shooting_button).setOnClickListener(v -> getActivity().finish());

		return rootView;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getActivity().setTitle(R.string.title_info);

		SvApplication application = (SvApplication) getActivity().getApplication();
		cameraDevice = application.cameraDevice;

		String channel = "";
		String deviceName = "";
		// The version text starts with "Ver" and gets either the package versionName or a
		// localized fallback when the package lookup fails.
		StringBuilder appVersion = new StringBuilder("Ver");
		String cameraSsid = "";
		String macAddress = "";

		PackageManager packageManager = getActivity().getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
			appVersion.append(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("ImageSyncApplication", "VersionName was not found.", e);
			appVersion.append(getString(R.string.version_name_not_found));
		}
		String modelName = "";
		String firmware = "";

		if (cameraDevice != null) {
			firmware = cameraDevice.getFirmwareVersion();
			modelName = cameraDevice.getModel();

			CameraDeviceSetting ssidSetting = new SSID();
			CameraDeviceSetting passSetting = new Key();
			CameraDeviceSetting channelSetting = new Channel();

			// SSID, Key and Channel are requested together, but only the SSID is read from this
			// response.
			Result ssidResult = cameraDevice.getCameraDeviceSettings(Arrays.asList(ssidSetting, passSetting, channelSetting)).getResult();
			if (ssidResult == Result.OK) {
				cameraSsid = (String) ((SSID.Value) ssidSetting.getValue()).get();
			}

			DeviceInterfaceSpecification deviceInterfaceSpecification = new WLANSpecification();
			Result result = cameraDevice.getDeviceInterfaceSpecifications(Arrays.asList(deviceInterfaceSpecification))
					.getResult();
			if (result == Result.OK) {
				WLANSpecification.WLAN wlan = (WLANSpecification.WLAN) deviceInterfaceSpecification.getValue().get();
				// The MAC address is lowercased before display.
				macAddress = wlan.getWLANMACAddress().toLowerCase();
			}

			channelSetting = new Channel();
			// A fresh Channel object is requested again together with new SSID and Key objects,
			// and only the channel is read from the result.
			Result channelResult = cameraDevice.getCameraDeviceSettings(Arrays.asList(new SSID(), new Key(), channelSetting)).getResult();
			if (channelResult == Result.OK) {
				CameraDeviceSetting.Value channelValue = channelSetting.getValue();
				// For one specific model label, a channel equal to Channel.N0 is shown as "AUTO"
				// instead of its raw value.
				if(cameraDevice.getModel().equals("G900 SE") && channelSetting.equals(Channel.N0)){
					channel = "AUTO";
				} else {
					channel = (String) channelValue.get();
				}
			}
			// Any firmware string other than the three listed cases is shown exactly as reported.
			switch (firmware) {
				case "C5961-72":
				case "C5961-73":
				case "C5961-74":
					// 해당 펌웨어는 Ver1.00으로 표시
					firmware = "Ver1.00";
					break;
				default:
					break;
			}
		}

		setInfoItem(R.id.info_app_version, getResources().getString(R.string.title_in_storage), appVersion.toString());
		// Model name and firmware share one row, split across two lines.
		String itemStr = modelName + "\n" + firmware;
		setInfoItem(R.id.info_model, getResources().getString(R.string.title_cam_storage), itemStr);
		setInfoItem(R.id.info_ssid, getResources().getString(R.string.connect_guide_3_ssid), cameraSsid);

		setInfoItem(R.id.info_mac_address, getResources().getString(R.string.mac_address), macAddress);


		setInfoItem(R.id.info_channel, getResources().getString(R.string.channel), channel);

		if (PermissionUtil.supportsBle(cameraDevice)) {
			deviceName = CameraDeviceDetector.getBleDeviceName(cameraDevice);
			setInfoItem(R.id.info_device_name, getResources().getString(R.string.label_device_name), deviceName);
		} else {
			// INVISIBLE hides the row but keeps its layout space, so the rows around it do not
			// shift.
			rootView.findViewById(R.id.info_device_name).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each row container holds children with the same title and value ids, so the lookup is scoped
	 * to the row found by id. This requires rootView, which onCreateView sets before onViewCreated
	 * runs.
	 */
	public final void setInfoItem(int id, String titleText, String valueText) {
		LinearLayout rowContainer = rootView.findViewById(id);

		TextView title = rowContainer.findViewById(R.id.info_list_title_text);
		TextView value = rowContainer.findViewById(R.id.info_list_text);

		title.setText(titleText);
		value.setText(valueText);
	}

}
