/*
 * Shows the device that a BLE connection is being made to, with a different message for a device
 * that is already paired. onCreate copies the name and the paired flag from the arguments.
 * onCreateView runs after it and puts both into the inflated layout.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weldevex.imagesync.R;

public class ConnectDeviceFragment extends Fragment {

    public String deviceName;
    public boolean paired;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Without arguments the name stays null and paired stays false, so the default connecting
        // and pairing texts remain.
        if (getArguments() != null) {
            deviceName = getArguments().getString("KEY_CONNECT_DEVICE_NAME");
            paired = getArguments().getBoolean("KEY_IS_PAIRED");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_connect_ble, viewGroup, false);
        TextView textView = view.findViewById(R.id.text_device_name);
        textView.setText(deviceName);

        if (paired) {
            TextView connecting = view.findViewById(R.id.text_connect_camera);
            connecting.setText(getString(R.string.msg_connecting_paired_ble));
            view.findViewById(R.id.text_connect_pairing).setVisibility(View.GONE);
        }

        return view;
    }
}
