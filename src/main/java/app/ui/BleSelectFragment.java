/*
 * Shows the Bluetooth device selection step for one camera model. It adds a model-dependent prefix
 * to the device-name label, and shows a paired-camera message when the camera is already paired.
 * onCreate reads the model label and paired flag from the arguments, and onCreateView uses both,
 * so those arguments must be set before the view is built. The hosting context becomes the
 * listener when it implements SelectBleListener.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.weldevex.imagesync.R;

public class BleSelectFragment extends Fragment {
    public SelectBleListener listener;
    public CameraModel cameraModel;
    public boolean isPaired;

    public BleSelectFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The listener stays null when the host does not implement SelectBleListener.
        if (context instanceof SelectBleListener selectBleListener) {
            listener = selectBleListener;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            cameraModel = CameraModel.fromLabel(getArguments().getString("KEY_CAMERA_MODEL"));
            isPaired = getArguments().getBoolean("KEY_IS_PAIRED");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_select_ble, container, false);

        // クリックイベント
        Button btn_next = (Button) view.findViewById(R.id.btn_next);

        // リスナーをセットする
        btn_next.setOnClickListener(new com.google.android.material.snackbar.a_2(2, this, view));

        String prodname;

        // Ordinals 10 to 13 append "GR_" and ordinals 3 or 4 append "PENTAX_". Every other model
        // appends an empty string, so the label text stays as inflated.
        switch (cameraModel.ordinal()) {
            case 10, 11, 12, 13 -> prodname = "GR_";
            case 3, 4 -> prodname = "PENTAX_";
            default -> prodname = "";
        }

        TextView tv = (TextView) view.findViewById(R.id.text_device_name);
        tv.setText(tv.getText() + prodname);

        // 既にペアリングしている場合
        if (isPaired) {
            // メッセージを表示
            TextView text = view.findViewById(R.id.text_try_detect_camera);
            text.setText(getString(R.string.msg_try_detect_paired_camera));
        }

        if (getActivity() != null) {
            // Asks for the soft keyboard to be shown when this window receives focus.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        return view;
    }
}
