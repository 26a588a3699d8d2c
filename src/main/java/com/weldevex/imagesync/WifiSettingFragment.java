/*
 * Reads the camera's access point name, password and channel when the view is built, shows them in
 * editable fields, and writes edited values back to the camera. The channel is chosen through a
 * nested dialog that writes into a static channel value and a static text view shared with the
 * fragment, so the dialog relies on the fragment having set both. Any edit sets a flag. Tapping
 * the settings text then checks the lengths and the password match, sends all three settings off
 * the main thread and, on success, replaces this screen with the settings screen.
 */
package com.weldevex.imagesync;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.Channel;
import com.velralio.camera.sdk.wireless.api.setting.camera.Key;
import com.velralio.camera.sdk.wireless.api.setting.camera.SSID;
import com.weldevex.imagesync.util.Utils;
import com.weldevex.imagesync.util.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WifiSettingFragment extends Fragment implements TextWatcher {

    CameraDevice mCameraDevice;
    private String mModel;
    /**
     * Channel choices from the camera, pruned by model and firmware; stays null if the initial
     * read fails, and then the channel tap does nothing.
     */
    List<CameraDeviceSetting> mChannelAvailableList;

    /**
     * Static so the nested dialog can update it; holds the camera's current channel after a
     * successful read, then whatever the dialog last picked, and is what gets sent on save.
     */
    static Channel mChannel;
    /**
     * Static for the same reason as mChannel; onDestroyView clears it only while it still points
     * at this fragment's own view.
     */
    static TextView mInputChannel;

    View mWifiSettingView;
    EditText mInputSsid;
    EditText mInputPassword;
    EditText mInputCheckPassword;

    /**
     * Set by a text change in any of the four watched fields; the save tap does nothing while it
     * is false. Listeners are attached after the fields are filled from the camera, so the initial
     * fill leaves it false.
     */
    private boolean mIsTextChange = false;

    /**
     * Compared against the firmware version parsed as a double; K_S2 and GR2 cameras below 1.1
     * lose channel 6 from the choices.
     */
    private static final double CAMERA_FIRMWARE_VERSION_0110 = 1.1d;

    /**
     * Single-choice list of channels; picking one sets the shared mChannel and the shared channel
     * text, then dismisses.
     */
    public static class ChannelDialog extends DialogFragment {
        private int mTitleTextResId;
        private List<CameraDeviceSetting> mAvailableList;
        private int mCheckedItemIdx;
        private String mModel;

        /**
         * No-argument form used when the framework re-creates the dialog; the fields then keep
         * their defaults, so mAvailableList is null when onCreate passes it to
         * DialogUtil.closeIfRebuilt.
         */
        public ChannelDialog() {
        }

        ChannelDialog(int titleTextResId, List<CameraDeviceSetting> availableList, int checkedItemIdx, String model) {
            mTitleTextResId = titleTextResId;
            mAvailableList = availableList;
            mCheckedItemIdx = checkedItemIdx;
            mModel = model;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            DialogUtil.closeIfRebuilt(this, mAvailableList);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
            List<String> channelLidtArr = new ArrayList<String>();
            for (CameraDeviceSetting channel: mAvailableList) {
                // On the G900_SE, channel N0 is labelled "AUTO"; every other entry, and every
                // entry on other models, shows the channel's value as text.
                if (mModel.equals(CameraModel.G900_SE.getLabel()) && channel.equals(Channel.N0)) {
                    channelLidtArr.add("AUTO");
                } else {
                    channelLidtArr.add(channel.getValue().toString());
                }
            }
            // Labels keep the order of mAvailableList, so the clicked index which maps straight
            // back to the same entry in onClick.
            String[] channelList = channelLidtArr.toArray(new String[channelLidtArr.size()]);
            builder.setTitle(mTitleTextResId)
                    .setSingleChoiceItems(channelList, mCheckedItemIdx, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mChannel = (Channel) mAvailableList.get(which);
                            if (mModel.equals(CameraModel.G900_SE.getLabel()) && mChannel.equals(Channel.N0)) {
                                mInputChannel.setText(R.string.wireless_channel_auto);
                            } else {
                                mInputChannel.setText(mChannel.getValue().toString());
                            }
                            dialog.dismiss();
                        }
                    });
            return builder.create();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Camera device comes from the application object; onCreateView calls it directly on the
        // calling thread.
        mCameraDevice = ((SvApplication) getActivity().getApplication()).getCameraDevice();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWifiSettingView = inflater.inflate(R.layout.fragment_wifi_setting, container, false);

        // AP name
        mInputSsid = (EditText) mWifiSettingView.findViewById(R.id.edittext_ssid);

        // password
        mInputPassword = (EditText) mWifiSettingView.findViewById(R.id.edittext_password);

        // check password
        mInputCheckPassword = (EditText) mWifiSettingView.findViewById(R.id.edittext_check_password);

        // channel
        mInputChannel = (TextView) mWifiSettingView.findViewById(R.id.textview_channel_text);

        // set chanel title
        TextView wifiSettingChannelTitle = (TextView) mWifiSettingView.findViewById(R.id.textview_channel_title);
        TextView mWifiSettingText = (TextView) mWifiSettingView.findViewById(R.id.textview_wifi_setting);
        wifiSettingChannelTitle.setText(R.string.text_channel);

        // get WiFi setting
        SSID settingSsid = new SSID();
        Key settingKey = new Key();
        Channel settingChannel = new Channel();
        // The SSID, Key and Channel objects passed in are filled in place by this one call, so
        // their values are read back from the same objects below.
        Response response
                = mCameraDevice.getCameraDeviceSettings(Arrays.asList(new CameraDeviceSetting[]{settingSsid, settingKey, settingChannel}));

        // On any other result the fields stay empty and mChannelAvailableList stays null.
        if (response.getResult() == Result.OK) {
            // display SSID
            mInputSsid.setText(settingSsid.getValue().toString());

            // display password
            mInputPassword.setText(settingKey.getValue().toString());
            mInputCheckPassword.setText(settingKey.getValue().toString());


            // channel
            mChannel = settingChannel;
            mChannelAvailableList = settingChannel.getAvailableSettings();
            mModel = mCameraDevice.getModel();
            // Only the G900_SE keeps N0 among the choices.
            if (!mModel.equals(CameraModel.G900_SE.getLabel())) {
                mChannelAvailableList.remove(Channel.N0);
            }
            // When the camera reports N0, other models show N1's value while mChannel itself stays
            // N0; the G900_SE shows the auto label instead.
            if (mChannel.equals(Channel.N0)) {
                if (!mModel.equals(CameraModel.G900_SE.getLabel())) {
                    mInputChannel.setText(Channel.N1.getValue().toString());
                } else {
                    mInputChannel.setText(R.string.wireless_channel_auto);
                }
            } else {
                // Runs only when the current channel is not N0. Example: a GR2 reporting firmware
                // "1.05" parses to 1.05, which is below 1.1, so N6 is removed from the choices.
                if (mModel.equals(CameraModel.K_S2.getLabel()) || mModel.equals(CameraModel.GR2.getLabel())) {
                    // older firmware does not offer channel 6
                    if (Double.valueOf(Double.parseDouble(mCameraDevice.getFirmwareVersion())) < CAMERA_FIRMWARE_VERSION_0110) {
                        mChannelAvailableList.remove((Channel.N6));
                    }
                }
                mInputChannel.setText(mChannel.getValue().toString());
            }
        }
        mInputChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChannelAvailableList != null && !mChannelAvailableList.isEmpty()) {
                    // Position of mChannel in the list, used as the pre-checked item; if mChannel
                    // is not in the list, the loop finishes with the index equal to the list size.
                    int checkedItemIdx = 0;
                    for (CameraDeviceSetting availableSetting: mChannelAvailableList) {
                        if (availableSetting.equals(mChannel)) {
                            break;
                        }
                        ++checkedItemIdx;
                    }
                    WifiSettingFragment.ChannelDialog dialog = new WifiSettingFragment.ChannelDialog(
                            R.string.channel_setting, mChannelAvailableList, checkedItemIdx, mModel);
                    dialog.show(getParentFragmentManager(), null);
                }
            }
        });

        // TextView listener
        mWifiSettingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // check for change SSID and password
                if (!mIsTextChange) {
                    return;
                }

                String ssid = mInputSsid.getText().toString();
                String password = mInputPassword.getText().toString();
                String checkPassword = mInputCheckPassword.getText().toString();


                // The rules are checked in order (SSID 1 to 32 characters, password 8 to 63, then
                // both passwords equal), and only the first failing rule is reported.
                if ( ssid.length() == 0 || ssid.length() > 32 ) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.text_confirmation))
                            .setMessage(getString(R.string.msg_ssid_can_be_1_to_32_characters))
                            .setPositiveButton("OK", null).show();
                } else if (password.length() < 8 || password.length() > 63) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.text_confirmation))
                            .setMessage(getString(R.string.msg_password_can_be_8_to_63_characters))
                            .setPositiveButton("OK", null).show();
                } else if (!password.equals(checkPassword)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.text_confirmation))
                            .setMessage(getString(R.string.msg_password_not_correct))
                            .setPositiveButton("OK", null).show();
                } else {

                    // The values are captured as they stand at tap time, including the channel
                    // then chosen, so the background task sends exactly what was checked.
                    SSID ssidSetting = new SSID(ssid);
                    Key key = new Key(password);
                    Channel channel = mChannel;

                    new AsyncTask<Void, Void, Response>() {
                        @Override
                        protected Response doInBackground(Void... params) {
                            // Runs off the main thread; all three settings go to the camera in one
                            // request.
                            return mCameraDevice.setCameraDeviceSettings(
                                    Arrays.asList(new CameraDeviceSetting[]{ssidSetting, key, channel}));
                        }

                        @Override
                        protected void onPostExecute(Response response) {
                            super.onPostExecute(response);
                            // isAdded keeps the fragment manager from being used after the
                            // fragment was detached while the request ran; on a failed result
                            // nothing is shown and the screen stays.
                            if (response.getResult() == Result.OK && isAdded()) {
                                if (mModel.equals(CameraModel.G900_SE.getLabel()) && channel.equals(Channel.N0)) {
                                    mInputChannel.setText(R.string.wireless_channel_auto);
                                } else {
                                    mInputChannel.setText(channel.getValue().toString());
                                }
                                FragmentManager fragmentManager = getParentFragmentManager();

                                // return to the settings screen
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.content, new SettingFragment());
                                transaction.commit();
                            }
                        }
                    }.execute();
                }
            }
        });

        // Set transition button
        View shootingButton = mWifiSettingView.findViewById(R.id.floating_shooting_button);
        shootingButton.setOnClickListener(view -> Utils.startShootingActivity(this));

        // Text change listener
        mInputSsid.addTextChangedListener(this);
        mInputPassword.addTextChangedListener(this);
        mInputCheckPassword.addTextChangedListener(this);
        // The channel text view is watched too, so choosing only a new channel still enables the
        // save tap.
        mInputChannel.addTextChangedListener(this);

        return mWifiSettingView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.title_wifi_setting);
    }

    @Override
    public void onDestroyView() {
        // Comparing against this view's own channel text view leaves alone a reference that a
        // newer fragment's view has set in the meantime.
        if (mWifiSettingView != null && mInputChannel == mWifiSettingView.findViewById(R.id.textview_channel_text)) {
            mInputChannel = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit counts, even one that restores the original text.
        mIsTextChange = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
