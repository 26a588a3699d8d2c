/*
 * Builds a single-choice dialog of wireless channels from fields the creator fills in before
 * showing it. The chosen item is handled by ChannelPickListener, which reads the same channels
 * list and model back from this fragment.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.camera.Channel;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public final class ChannelDialogFragment extends DialogFragment {

    /**
     * These are plain public fields, not arguments. A fragment the system recreates therefore
     * starts with them null or zero, and that is what onCreate hands to DialogUtil.
     */
    public String model;

    public List<CameraDeviceSetting> channels;
    public int selectedIndex;
    public int titleResId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.closeIfRebuilt(this, channels);
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.ThetaDialog));
        List<String> listItems = new ArrayList<>();

        for (final var setting : channels) {
            // On the "G900 SE" model, Channel.N0 is labelled "AUTO". Labels keep the order of
            // channels, so a clicked position indexes straight back into that list.
            if (model.equals("G900 SE") && setting.equals(Channel.N0)) {
                listItems.add("AUTO");
            } else {
                listItems.add(setting.getValue().toString());
            }
        }

        String[] stringArray = listItems.toArray(new String[listItems.size()]);
        builder.setTitle(titleResId)
                .setSingleChoiceItems(stringArray,
                        selectedIndex,
                        new ChannelPickListener(this));

        return builder.create();
    }
}
