/*
 * Hides a single settings row when run, setting it to GONE so that it also gives up its space in
 * the layout. The row and an integer are fixed at construction and run() takes no input, so the
 * same instance can be posted any number of times and each run leaves the row hidden.
 */
package app.ui;

import android.view.View;

import com.weldevex.imagesync.view.settingrow.SettingRow;

public final class SettingRowHideRunnable implements Runnable {

    // Selects the case of run(); every case hides the row.
    public final int action;

    // Settings row updated on the UI thread.
    public final SettingRow row;

    /**
     * Any int is accepted for type; it only picks a switch branch and never changes the outcome.
     */
    public SettingRowHideRunnable(SettingRow row, int type) {
        this.action = type;
        this.row = row;
    }

    @Override
    public final void run() {
        // Cases 0 through 24 and the default branch all make the same call, so an action of 7 or
        // of -1 ends exactly like 0. A row hidden here stays hidden until other code makes it
        // visible again.
        switch(this.action) {
            case 0:
                this.row.setVisibility(View.GONE);
                break;
            case 1:
                this.row.setVisibility(View.GONE);
                break;
            case 2:
                this.row.setVisibility(View.GONE);
                break;
            case 3:
                this.row.setVisibility(View.GONE);
                break;
            case 4:
                this.row.setVisibility(View.GONE);
                break;
            case 5:
                this.row.setVisibility(View.GONE);
                break;
            case 6:
                this.row.setVisibility(View.GONE);
                break;
            case 7:
                this.row.setVisibility(View.GONE);
                break;
            case 8:
                this.row.setVisibility(View.GONE);
                break;
            case 9:
                this.row.setVisibility(View.GONE);
                break;
            case 10:
                this.row.setVisibility(View.GONE);
                break;
            case 11:
                this.row.setVisibility(View.GONE);
                break;
            case 12:
                this.row.setVisibility(View.GONE);
                break;
            case 13:
                this.row.setVisibility(View.GONE);
                break;
            case 14:
                this.row.setVisibility(View.GONE);
                break;
            case 15:
                this.row.setVisibility(View.GONE);
                break;
            case 16:
                this.row.setVisibility(View.GONE);
                break;
            case 17:
                this.row.setVisibility(View.GONE);
                break;
            case 18:
                this.row.setVisibility(View.GONE);
                break;
            case 19:
                this.row.setVisibility(View.GONE);
                break;
            case 20:
                this.row.setVisibility(View.GONE);
                break;
            case 21:
                this.row.setVisibility(View.GONE);
                break;
            case 22:
                this.row.setVisibility(View.GONE);
                break;
            case 23:
                this.row.setVisibility(View.GONE);
                break;
            case 24:
                this.row.setVisibility(View.GONE);
                break;
            default:
                this.row.setVisibility(View.GONE);
                break;
        }
    }
}
