/*
 * Overlay screen listing the licenses of five libraries. onCreateView inflates the layout and
 * keeps it in rootView, which setLicenseRow later searches, so rows can be set up only after the
 * view exists. onViewCreated sets the title and gives each row its label and the name of its text
 * file.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldevex.imagesync.R;

public class LicenseListFragment extends OverlayFragment {

    /**
     * Null until onCreateView runs; setLicenseRow dereferences it.
     */
    public View rootView = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_license_list, container, false);
        rootView.findViewById(R.id.floating_shooting_button).setOnClickListener(new com.google.android.material.datepicker.e(this, 8));
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();
        // When detached, the method returns before the title and rows are set, so no row gets a
        // click listener.
        if (activity == null) return;
        activity.setTitle(R.string.title_license);

        // 各行のクリックイベント登録
        setLicenseRow(R.id.license_row_firebase, getString(R.string.license_firebase), "license_firebase.txt");
        setLicenseRow(R.id.license_row_jackson, getString(R.string.license_jackson), "license_jackson.txt");
        setLicenseRow(R.id.license_row_okhttp, getString(R.string.license_okhttp), "license_okhttp.txt");
        setLicenseRow(R.id.license_row_slf4j_android, getString(R.string.license_slf4j_android), "license_slf4j_android.txt");
        setLicenseRow(R.id.license_row_snake_yaml, getString(R.string.license_snake_yaml), "license_snake_yaml.txt");
    }

    /**
     * Each row layout must contain license_list_title_text; the row's click listener is built with
     * this fragment and txtName, binding one file name to each row.
     */
    public final void setLicenseRow(int rowId, String rowName, String txtName) {
        LinearLayout row = rootView.findViewById(rowId);

        TextView titleText = row.findViewById(R.id.license_list_title_text);
        titleText.setText(rowName);

        row.setOnClickListener(new com.google.android.material.snackbar.a_2(1, this, txtName));
    }
}
