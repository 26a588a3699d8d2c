/*
 * Holds one of two click actions, chosen by the constructor used. Mode 0 deletes matching BLE
 * connection history files for a device and then moves from the connect error screen to the
 * connection model picker. Mode 1 runs an optional callback and then opens a URL in whatever
 * activity handles ACTION_VIEW. The three generic fields mean different things in each mode, so
 * onClick casts them back to the types that the matching constructor stored.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weldevex.imagesync.ConnectErrorActivity;
import com.weldevex.imagesync.SelectConnectionModelActivity;

import app.util.FileNameFilter;
import app.util.PerformanceLog;
import app.util.PermissionUtil;

import java.io.File;

public final class ClickActionListener implements View.OnClickListener {

    // Selects which action onClick() performs.
    public final int mode;

    // The ConnectErrorActivity in mode 0, an optional click callback otherwise.
    public final Object target;

    // A file name filter string in mode 0, the activity that opens the link otherwise.
    public final Object context;

    // A history folder name in mode 0, the URL to open otherwise.
    public final String data;

    public ClickActionListener(ConnectErrorActivity connectErrorActivity, String path, String sentence) {
        this.mode = 0;
        // Remove stored BLE connection history files for the selected device.
        this.target = connectErrorActivity;
        this.data = path;
        this.context = sentence;
    }

    public ClickActionListener(View.OnClickListener clickListener, Activity activity, String endPoint) {
        this.mode = 1;
        this.target = clickListener;
        this.context = activity;
        this.data = endPoint;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 takes the history branch; any other value, including ones no constructor sets,
        // takes the URL branch.
        switch(this.mode) {
            case 0:
                ConnectErrorActivity activity = (ConnectErrorActivity) this.target;
                String path = this.data;
                String sentence = (String) this.context;
                int defaultState = ConnectErrorActivity.DEFAULT_STATE;
                // The history folder is read and changed while this code holds the PermissionUtil
                // class lock, so no other code that synchronizes on that class can run at the same
                // time.
                synchronized (PermissionUtil.class) {
                    // The path is the app's files directory, then BLEConnectionHistory, then the
                    // folder name taken from data; if either level is missing, nothing is deleted
                    // and the navigation below still happens.
                    File fileBleHistory = new File(activity.getFilesDir().toString(), "BLEConnectionHistory");
                    if (!fileBleHistory.exists()) {
                        int ignored = PerformanceLog.ZERO;
                    } else {
                        File subFolderBLE = new File(fileBleHistory, path);
                        if (!subFolderBLE.exists()) {
                            int ignored = PerformanceLog.ZERO;
                        } else {
                            // Only files accepted by a FileNameFilter built from the stored string
                            // are listed; when a delete fails, that file is skipped and the loop
                            // moves on to the next one.
                            File[] fileList = subFolderBLE.listFiles(new FileNameFilter(sentence, 2));
                            for (File file : fileList) {
                                if (!file.delete()) {
                                    file.getAbsolutePath();
                                    int ignored = PerformanceLog.ZERO;
                                }
                            }
                        }
                    }
                }
                Intent in = new Intent(activity, SelectConnectionModelActivity.class);
                // The MOVE_FROM_SHOOTING_ICON flag is copied from the incoming intent, or false
                // when it is absent, so the next screen sees the same origin.
                boolean pairingFirst = activity.getIntent().getBooleanExtra("MOVE_FROM_SHOOTING_ICON", false);
                in.putExtra("MOVE_FROM_SHOOTING_ICON", pairingFirst);
                activity.startActivity(in);
                // Finishing closes the error screen, so pressing back on the next screen does not
                // return to it.
                activity.finish();
                break;
            default:
                View.OnClickListener listener = (View.OnClickListener) this.target;
                Activity activity0 = (Activity) this.context;
                String endPoint = this.data;
                // The callback runs before the link opens and is skipped when it is null.
                if (listener != null) {
                    listener.onClick(view);
                }
                activity0.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(endPoint)));
                break;
        }
    }
}
