/*
 * Shows a license text read from the app's assets. onCreate takes the asset name from the
 * FILE_NAME argument, and onCreateView reads license/<name> as Shift_JIS line by line into a
 * TextView, falling back to a fixed text if opening, reading or closing fails. The root view is
 * made focusable and takes focus so its LegalScreenBackKeyListener in mode 0 receives the Back
 * key.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldevex.imagesync.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicenseFragment extends OverlayFragment {
    public View rootView;
    public String fileName;

    public LicenseFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle this throws; a missing key yields null, so the asset path
        // becomes license/null and the fallback text is shown.
        this.fileName = getArguments().getString("FILE_NAME");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_license, container, false);
        this.rootView = view;
        view.findViewById(R.id.floating_shooting_button).setOnClickListener(new com.google.android.material.datepicker.e(this, 7));
        TextView licenseTextView = (TextView) this.rootView.findViewById(R.id.textview_license);
        String text = "";
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            try {
                inputStream = getActivity().getAssets().open("license/" + this.fileName);
                // The reader decodes the asset as Shift_JIS rather than the platform default.
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "SJIS"));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Each line gets a trailing newline, so the text ends with one even if the
                    // file does not.
                    text = text + line + "\n";
                }
            } catch (Throwable th) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception unused2) {
                }
                throw th;
            }
            // a failure while closing also shows the fallback text
            if (inputStream != null) {
                inputStream.close();
            }
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        } catch (Exception unused3) {
            // Replaces any partial text read so far, so a half-read file is never shown.
            text = "no-license-file";
        }
        licenseTextView.setText(text);
        this.rootView.setOnKeyListener(new LegalScreenBackKeyListener(this, 0));
        // Focusable in touch mode plus requestFocus lets the root view receive key events for the
        // Back listener.
        this.rootView.setFocusableInTouchMode(true);
        this.rootView.requestFocus();
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.title_license);
    }
}
