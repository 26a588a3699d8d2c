/*
 * Applies the picked channel to WifiSettingFragment's shared static fields and closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import com.velralio.camera.sdk.wireless.api.setting.camera.Channel;
import com.weldevex.imagesync.R;

public final class ChannelPickListener implements DialogInterface.OnClickListener {

    public final ChannelDialogFragment owner;

    public ChannelPickListener(ChannelDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // The position indexes channels directly because the dialog's labels were built in the
        // same order.
        WifiSettingFragment.channel = (Channel) this.owner.channels.get(position);
        if (this.owner.model.equals("G900 SE") && WifiSettingFragment.channel.equals(Channel.N0)) {
            // Uses the same "G900 SE" Channel.N0 rule as the dialog list, but shown here with a
            // string resource instead of the raw value.
            WifiSettingFragment.channelText.setText(R.string.wireless_channel_auto);
        } else {
            WifiSettingFragment.channelText.setText(WifiSettingFragment.channel.getValue().toString());
        }

        dialog.dismiss();
    }
}
