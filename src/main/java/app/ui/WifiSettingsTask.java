/*
 * Writes a new SSID, key and channel to the camera in one background call. If the write succeeded
 * and the fragment is still attached, it then updates the Wi-Fi settings screen. The device, model
 * and fragment come from the ApSettingClickListener passed in.
 */
package app.ui;

import app.util.BackgroundTask;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.Channel;
import com.velralio.camera.sdk.wireless.api.setting.camera.Key;
import com.velralio.camera.sdk.wireless.api.setting.camera.SSID;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.R;

import java.util.Arrays;

public final class WifiSettingsTask extends BackgroundTask {

    public final ApSettingClickListener jobj;
    public final SSID ssid;
    public final Key key;
    public final Channel channel;

    public WifiSettingsTask(final ApSettingClickListener jobj, final SSID ssid, final Key key, final Channel channel) {
        this.jobj = jobj;
        this.ssid = ssid;
        this.key = key;
        this.channel = channel;
    }

    @Override
    public final Object doInBackground(final Object[] params) {
        // All three settings go in a single list, so the camera receives one request and returns
        // one Response.
        Response settingResult = jobj.fragment.device.setCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{ssid, key, channel}));
        return settingResult;
    }

    @Override
    public final void onPostExecute(final Object response) {
        // On a failed write or a detached fragment nothing changes, and the overlay stays open.
        if (((Response) response).getResult() == Result.OK && jobj.fragment.isAdded()) {
            // For this one model, channel N0 is shown as the auto-channel string instead of its
            // raw value.
            if(jobj.fragment.model.equals("G900 SE") && channel.equals(Channel.N0)){
                WifiSettingFragment.channelText.setText(R.string.wireless_channel_auto);
            } else {
                WifiSettingFragment.channelText.setText(channel.getValue().toString());
            }

            ((MainActivity)jobj.fragment.getActivity()).removeOverlayFragment();
        }
    }
}
