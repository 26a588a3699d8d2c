/*
 * Copies the picked .mta files from content URIs into the app's private files directory, sends
 * each copy to the camera through sendCameraMemoList, and then reports the outcome in a dialog.
 * doInBackground and onPostExecute share the failedFiles list. The background step appends the
 * name of every file it could not copy or send, and the dialog lists those names. The Boolean
 * returned by doInBackground picks the message: null, false or true.
 */
package app.ui;

import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.util.BackgroundTask;
import app.util.PerformanceLog;

import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.weldevex.imagesync.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class CameraMemoTransferTask extends BackgroundTask {
    public final SettingsFragment fragment;
    public final ArrayList<Uri> uris;
    /**
     * Filled during doInBackground and read by onPostExecute. Entries are only appended, so names
     * already in the passed list also appear in the failure dialog.
     */
    public final ArrayList<String> failedFiles;

    public CameraMemoTransferTask(SettingsFragment fragment, ArrayList<Uri> uris, ArrayList<String> failedFiles) {
        this.fragment = fragment;
        this.uris = uris;
        this.failedFiles = failedFiles;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        ArrayList<String> failedFileNames = failedFiles;
        SettingsFragment settingsFragment = fragment;
        ArrayList<File> fileList = new ArrayList<>();
        boolean copyFailed = false;
        for (Uri uri : uris) {
            // File.getName keeps only the last path segment of the display name, so the copy lands
            // directly in the files directory. Two URIs with the same name write to the same file.
            String name = new File(SettingsFragment.getDisplayName(settingsFragment.getContext(), uri)).getName();
            // The suffix check is case-sensitive. A skipped file counts as neither copied nor
            // failed, so a selection with no .mta file returns null.
            if (!name.endsWith(".mta")) {
                continue;
            }
            try (InputStream inputStream = settingsFragment.getContext().getContentResolver().openInputStream(uri)) {
                // The whole stream is read into the buffer until end of stream.
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = inputStream.read(chunk)) != -1) {
                    bytes.write(chunk, 0, n);
                }
                byte[] buffer = bytes.toByteArray();
                // An existing file with the same name in the files directory is overwritten.
                File f = new File(settingsFragment.getContext().getFilesDir(), name);
                try (OutputStream out = new FileOutputStream(f)) {
                    out.write(buffer);
                }
                fileList.add(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                copyFailed = true;
                failedFileNames.add(name);
            } catch (IOException e) {
                e.printStackTrace();
                copyFailed = true;
                failedFileNames.add(name);
            }
        }
        Response res = null;
        if (!fileList.isEmpty()) {
            // Starting from !copyFailed makes the result false after any copy failure, even if
            // every send succeeds. Example: b.mta copies and sends OK, but c.mta throws
            // IOException; the result is false and failedFiles holds [c.mta].
            boolean result = !copyFailed;
            for (int i = 0; i < fileList.size(); i++) {
                try {
                    res = settingsFragment.camera.sendCameraMemoList(fileList.get(i).getPath());
                    if (res.getResult() == Result.ERROR) {
                        result = false;
                        failedFileNames.add(fileList.get(i).getName());
                    }
                } catch (Throwable e) {
                    e.getMessage();
                    int level = PerformanceLog.level;
                    for (StackTraceElement item : e.getStackTrace()) {
                        item.toString();
                        int itemLevel = PerformanceLog.level;
                    }
                    // Any throwable from a send marks only this file as failed, and the loop goes
                    // on to the next file.
                    result = false;
                    failedFileNames.add(fileList.get(i).getName());
                }
            }
            return result;
        }
        // Reached only when nothing was copied. It returns FALSE if every .mta copy failed, and
        // null if no .mta file was picked.
        return copyFailed ? Boolean.FALSE : null;
    }

    @Override
    public final void onPostExecute(Object value) {
        // The cast holds because doInBackground returns only a Boolean or null.
        Boolean result = (Boolean) value;
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        if (result == null) {
            builder.setMessage(R.string.no_camera_memo);
        } else if (result == false) {
            String filenames = "";
            // Each failed name is followed by a newline, so the names print one per line under the
            // failure text.
            for (int i = 0; i < failedFiles.size(); i++) {
                filenames = filenames + failedFiles.get(i) + "\n";
            }
            builder.setMessage(fragment.getString(R.string.failed_transfer_camera_memo) + "\n" + filenames);
        } else {
            builder.setMessage(R.string.successful_transfer_camera_memo);
        }
        // A null listener means the button simply dismisses the dialog.
        builder.setPositiveButton("OK", null);
        builder.show();
    }
}
