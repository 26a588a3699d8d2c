/*
 * Runnable that shows a setting row, sets its checked state and attaches a SettingClickListener
 * built from this runnable and the value 16. It must run on the UI thread because it changes
 * views.
 */
package app.ui;

import android.view.View;

import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.settings.view.SettingClickListener;

/**
 * Shows a checkable setting row on the UI thread.
 */
public final class CameraOrientationRowUpdater implements Runnable {
   public final boolean checked;
    public final SettingRow row;
    public final ShootingSettingRefresher owner;

   public CameraOrientationRowUpdater(ShootingSettingRefresher shootingSettingRefresher, SettingRow settingRow, boolean z) {
       this.owner = shootingSettingRefresher;
       this.row = settingRow;
       this.checked = z;
   }

   @Override
   public final void run() {
      this.row.setVisibility(View.VISIBLE);
      this.row.setChecked(this.checked);
      this.row.setOnClickListener(new SettingClickListener(this, 16));
   }
}
