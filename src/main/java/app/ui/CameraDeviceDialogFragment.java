package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.SvApplication;

import app.util.BackgroundTask;

/**
 * Asks whether to turn the camera off; OK turns it off off the UI thread, Cancel closes the dialog.
 */
public final class CameraDeviceDialogFragment extends DialogFragment {
    public CameraDevice cameraDevice;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated dialog has lost the field, so it takes the application's camera instead.
        if (cameraDevice == null) cameraDevice = ((SvApplication) getActivity().getApplication()).cameraDevice;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.text_power_off);
        builder.setPositiveButton("OK", (dialog, which) -> {
            if (cameraDevice != null) {
                new PowerOffTask(cameraDevice).execute(new Void[0]);
            }
        });
        builder.setNegativeButton(R.string.text_cancel, (dialog, which) -> dialog.cancel());
        return builder.create();
    }

    public static final class PowerOffTask extends BackgroundTask<Void, Void, Response> {
        public final CameraDevice device;

        public PowerOffTask(CameraDevice device) {
            this.device = device;
        }

        @Override
        public final Response doInBackground(Void... params) {
            return device.setPower(false);
        }
    }
}
