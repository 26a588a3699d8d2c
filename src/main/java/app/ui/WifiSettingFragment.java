/*
 * Shows the camera's access point settings for editing: SSID, password with a confirmation field,
 * and channel. onCreateView reads all three from the device in one call and fills the fields. It
 * also trims the channel list by model and firmware and fits the password filter and instruction
 * text to the CameraModel. Text watchers are attached only after the fields are filled, so changed
 * becomes true only on later edits, including updates to the channel text.
 */
package app.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.Channel;
import com.velralio.camera.sdk.wireless.api.setting.camera.Key;
import com.velralio.camera.sdk.wireless.api.setting.camera.SSID;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SvApplication;

import java.util.Arrays;
import java.util.List;

import app.settings.view.SettingClickListener;

public class WifiSettingFragment extends OverlayFragment implements TextWatcher {
    public CameraDevice device;
    public View rootView;
    /**
     * Static, so it is shared across instances and outlives this one; assigned only after a
     * successful read.
     */
    public static Channel channel;
    public EditText ssidInput;
    public EditText passwordInput;
    public EditText checkPasswordInput;
    /**
     * Static view reference, cleared in onDestroyView only while it still belongs to this
     * fragment's layout.
     */
    public static TextView channelText;
    /**
     * Set by any text change after setup; this class never resets it.
     */
    public boolean changed = false;
    public List availableChannels;
    public String model;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateView calls getCameraDeviceSettings on this device without a null check, so the
        // application must hold a device by then.
        this.device = ((SvApplication) getActivity().getApplication()).cameraDevice;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_wifi_setting, container, false);

        this.ssidInput = this.rootView.findViewById(R.id.edittext_ssid);

        this.passwordInput = this.rootView.findViewById(R.id.edittext_password);

        this.checkPasswordInput = this.rootView.findViewById(R.id.edittext_check_password);

        channelText = this.rootView.findViewById(R.id.textview_channel_text);

        TextView channelTitle = this.rootView.findViewById(R.id.textview_channel_title);

        TextView apSettingsText = this.rootView.findViewById(R.id.textview_wifi_setting);

        TextView passwordInstructionsText = this.rootView.findViewById(R.id.textview_password_available_characters);

        channelTitle.setText(R.string.text_channel);

        SSID ssidSetting = new SSID();
        Key passwordSetting = new Key();
        Channel channelSetting = new Channel();

        // When the read fails, the fields stay as inflated and availableChannels and model stay
        // null.
        Result result = this.device.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{ssidSetting, passwordSetting, channelSetting})).getResult();
        if (result == Result.OK) {
            this.ssidInput.setText(ssidSetting.getValue().toString());
            this.passwordInput.setText(passwordSetting.getValue().toString());
            this.checkPasswordInput.setText(passwordSetting.getValue().toString());

            channel = channelSetting;
            this.availableChannels = channelSetting.getAvailableSettings();
            this.model = this.device.getModel();

            // Channel N0 stays selectable only on the G900 SE. Elsewhere a current N0 is shown as
            // N1, while the G900 SE shows the auto label.
            if (!this.model.equals("G900 SE")) {
                this.availableChannels.remove(Channel.N0);
            }

            if (channel.equals(Channel.N0)) {
                if (!this.model.equals("G900 SE")) {
                    channelText.setText(Channel.N1.getValue().toString());
                } else {
                    channelText.setText(R.string.wireless_channel_auto);
                }
            } else {
                if (this.model.equals("PENTAX K-S2") || this.model.equals("GR II")) {
                    // Firmware is compared as a double: "1.00" parses to 1.0 and drops N6, while
                    // "1.10" parses to 1.1 and keeps it.
                    double firmwareVer = Double.parseDouble(this.device.getFirmwareVersion());
                    if (firmwareVer < 1.1) {
                        this.availableChannels.remove(Channel.N6);
                    }
                }
                channelText.setText(channel.getValue().toString());
            }
        }

        // Both password fields share one filter array, so both follow the same character set.
        PasswordInputFilter inputFilter = new PasswordInputFilter();
        inputFilter.passwordType = CameraModel.fromLabel(this.model);
        InputFilter[] filters = new InputFilter[]{inputFilter};
        this.passwordInput.setFilters(filters);
        this.checkPasswordInput.setFilters(filters);

        CameraModel cameraModel = CameraModel.fromLabel(this.model);
        // The listed characters match PasswordInputFilter's sets for the same ordinals: 14 uses
        // the extended set, 3, 4 and 10 to 13 the common set, and the rest letters, digits and
        // underscore.
        switch (cameraModel.ordinal()) {
            case 14:
                passwordInstructionsText.setText(
                        getString(R.string.msg_password_available_characters) +
                        "\n0123456789\nabcdefghijklmnopqrstuvwxyz\nABCDEFGHIJKLMNOPQRSTUVWXYZ\n@#%:.,/-+\"'~`^*=()<>[]!?_$¥|");
                break;
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
                passwordInstructionsText.setText(
                        getString(R.string.msg_password_available_characters) +
                        "\n0123456789\nabcdefghijklmnopqrstuvwxyz\nABCDEFGHIJKLMNOPQRSTUVWXYZ\n@#%:;.,-+^()<>[]{}!_$");
                break;
            default:
                passwordInstructionsText.setText(
                        getString(R.string.msg_password_available_characters) +
                        "\n0123456789\nabcdefghijklmnopqrstuvwxyz\nABCDEFGHIJKLMNOPQRSTUVWXYZ\n_");
        }

        channelText.setOnClickListener(new SettingClickListener(this, 18));
        apSettingsText.setOnClickListener(new ApSettingClickListener(this));

        this.rootView.findViewById(R.id.floating_shooting_button)
                .setOnClickListener(new com.google.android.material.datepicker.e(this, 12));

        // Registered last, so the setText calls above do not mark the form as changed.
        this.ssidInput.addTextChangedListener(this);
        this.passwordInput.addTextChangedListener(this);
        this.checkPasswordInput.addTextChangedListener(this);
        channelText.addTextChangedListener(this);
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.title_wifi_setting);
    }

    @Override
    public void onDestroyView() {
        // Comparing with this fragment's own view keeps a newer fragment's channel text from being
        // cleared when an older one is destroyed.
        if (this.rootView != null && channelText == this.rootView.findViewById(R.id.textview_channel_text)) {
            channelText = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.changed = true;
    }
}
