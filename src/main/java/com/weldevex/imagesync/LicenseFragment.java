/*
 * Shows the text of one license file from the app's assets, looked up in the license folder under
 * the name passed as the FILE_NAME argument. The file is read synchronously while the view is
 * created. Any open or read failure shows the NO_LICENSE_FILE marker string in its place.
 */
package com.weldevex.imagesync;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldevex.imagesync.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicenseFragment extends Fragment {

    private static final String LICENSE_FOLDER_NAME = "license";
    /**
     * Displayed as the text itself when reading fails.
     */
    private static final String NO_LICENSE_FILE = "no-license-file";

    private String mFileName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // The fragment needs arguments with FILE_NAME set; without arguments getArguments returns
        // null here.
        mFileName = getArguments().getString("FILE_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_license, container, false);
        view.findViewById(R.id.floating_shooting_button).setOnClickListener(v -> Utils.startShootingActivity(this));

        TextView licenceTextView = view.findViewById(R.id.textview_license);
        String text = getLicenseText(mFileName);
        licenceTextView.setText(text);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle(R.string.title_license);
    }

    private String getLicenseText(String fileName) {

        InputStream is = null;
        BufferedReader reader = null;
        String licenseText = "";
        // The asset path is license/ followed by the file name, and its bytes are decoded as
        // Shift_JIS.
        try {
            // assetsフォルダ内のライセンスファイルを取得
            is = getActivity().getAssets().open(LICENSE_FOLDER_NAME + '/' + fileName);

            // assetsフォルダ内のtextファイルを開く
            reader = new BufferedReader(new InputStreamReader(is, "SJIS"));

            // テキストファイルの中身を読み込む
            String line = "";
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets a trailing newline: lines "A" and "B" give
                // "A\nB\n".
                licenseText += line;
                licenseText += "\n";
            }
            return licenseText;

        } catch (Exception e) {
            return NO_LICENSE_FILE;

        } finally {
            try {
                // ストリームを閉じる
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                // A close failure returns from finally, so the marker replaces text already read.
                return NO_LICENSE_FILE;
            }
        }
    }
}
