package app.ui;

import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.weldevex.imagesync.R;

import app.util.BackgroundTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the camera memo files picked in the document picker to the camera. Each picked ".mta" file
 * is copied into the app's files directory first; the result is null when no memo file was picked and
 * false when any file failed (its name is added to failedFiles).
 */
public final class ImportFilesTask extends BackgroundTask<Void, Void, Boolean> {
    public final SettingsFragment fragment;
    public final List<Uri> files;
    public final List<String> failedFiles;

    public ImportFilesTask(SettingsFragment fragment, ArrayList<Uri> files, ArrayList<String> failedFiles) {
        this.fragment = fragment;
        this.files = files;
        this.failedFiles = failedFiles;
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        Context context = fragment.getContext();
        List<File> memoFiles = new ArrayList<>();
        for (Uri uri : files) {
            String fileName = SettingsFragment.getDisplayName(context, uri);
            if (fileName == null || !fileName.endsWith(".mta")) {
                continue;
            }
            File memo = new File(context.getFilesDir(), new File(fileName).getName());
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(memo)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                memoFiles.add(memo);
            } catch (IOException e) {
                failedFiles.add(fileName);
            }
        }
        Response response = null;
        boolean result = failedFiles.isEmpty();
        for (File memo : memoFiles) {
            try {
                response = fragment.camera.sendCameraMemoList(memo.getPath());
                if (response.getResult() == Result.ERROR) {
                    failedFiles.add(memo.getName());
                    result = false;
                }
            } catch (RuntimeException e) {
                failedFiles.add(memo.getName());
                result = false;
            }
        }
        return memoFiles.isEmpty() && failedFiles.isEmpty() ? null : result;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        if (result == null) {
            builder.setMessage(R.string.no_camera_memo);
        } else if (result) {
            builder.setMessage(R.string.successful_transfer_camera_memo);
        } else {
            builder.setMessage(fragment.getString(R.string.failed_transfer_camera_memo) + "\n" + String.join("\n", failedFiles));
        }
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
