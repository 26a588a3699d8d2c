package gallery;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The spinning progress dialog shown while a camera task runs; the task shows it
 * (show/setCancelable) and closes it (dismissAllowingStateLoss).
 */
public class ProgressDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressBar bar = new ProgressBar(requireContext());
        bar.setIndeterminate(true);
        return new AlertDialog.Builder(requireContext()).setView(bar).create();
    }
}
