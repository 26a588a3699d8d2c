/*
 * Background task that sends each memo file found in a fixed folder on external storage to the
 * camera and reports the outcome in an alert. onPreExecute shows a progress dialog that cannot be
 * cancelled. doInBackground returns null when there are no files, false if any send failed, and
 * true otherwise. onPostExecute dismisses the progress dialog, shows the matching message with the
 * failed file names, and resets settingsLoaded on the fragment.
 */
package app.ui;

import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import app.util.BackgroundTask;
import app.util.PerformanceLog;
import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.weldevex.imagesync.R;
import gallery.ProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class StoredMemoTransferTask extends BackgroundTask<Void, Void, Boolean> {

    public final SettingsFragment fragment;
    public final ProgressDialog dialog;
    public final CameraDevice device;
    public final ArrayList transferredNames;
    public StoredMemoTransferTask(SettingsFragment fragment, ProgressDialog dialog, CameraDevice device, ArrayList transferredNames) {

        this.fragment = fragment;
        this.dialog = dialog;
        this.device = device;
        this.transferredNames = transferredNames;

    }

    @Override
    public final Boolean doInBackground(Void... arg0) {

        ArrayList<String> transferredNames = this.transferredNames;
        String baseImagePath =
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageSync/";
        File dir = new File(baseImagePath);
        // The folder is created when missing. A SecurityException is only printed, and the scan
        // still runs.
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        RecordList mRecordList = new RecordList(0);
        mRecordList.entries = new ArrayList<>();
        List<File> fileList = mRecordList.findMtaFiles(dir.toString());
        File[] files = fileList.toArray(new File[fileList.size()]);
        // findMtaFiles yields a List, so files is never null here. An empty folder gives zero
        // iterations and returns null.
        if (dir.exists() && files == null) {
            return null;
        }
        Response response = null;
        boolean result = true;
        // Each file is sent on its own, so one failure does not stop the remaining sends.
        for (int i = 0; i < files.length; i++) {
            try {
                response = device.sendCameraMemoList(files[i].getPath());
                // Only Result.ERROR and thrown exceptions count as failures. Both add the file
                // name and fall through to result = false, while any other result continues with
                // the next file.
                if (response.getResult() == Result.ERROR) {
                    transferredNames.add(files[i].getName());
                } else {
                    continue;
                }
            } catch (Throwable error) {

                error.getMessage();
                int logLevel = PerformanceLog.level;

                for (StackTraceElement element : error.getStackTrace()) {

                    element.toString();
                    logLevel = PerformanceLog.level;

                }
                transferredNames.add(files[i].getName());

            }
            result = false;
        }
        if(files.length == 0) {
            return null;
        } else {
            return result;
        }

    }

    @Override
    public final void onPostExecute(Boolean result) {

        dialog.dismissAllowingStateLoss();
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(fragment.getActivity());
        if(result == null) {
            mBuilder.setMessage(R.string.no_camera_memo);
        } else if(!result) {
            // Each failed name is followed by a newline, so two failures appear on two lines below
            // the failure text.
            String names = "";
            for(int i = 0;i < transferredNames.size();i ++) {

                names += transferredNames.get(i) + "\n";

            }
            mBuilder.setMessage(fragment.getString(R.string.failed_transfer_camera_memo) + "\n" + names);
        } else {
            mBuilder.setMessage(R.string.successful_transfer_camera_memo);
        }
        mBuilder.setPositiveButton("OK", null);
        mBuilder.show();
        // settingsLoaded is reset after every outcome, including the no-files message.
        fragment.settingsLoaded = false;
    }

    @Override
    public final void onPreExecute() {

        dialog.setCancelable(false);
        dialog.show(fragment.getParentFragmentManager(),
                "ProgressDialog");

    }

}
