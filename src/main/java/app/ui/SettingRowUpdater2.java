/*
 * Runnable that sets check view 3 of a SettingRow from a stored flag, with the type code deciding
 * whether the flag is shown as given or inverted.
 */
package app.ui;

import com.weldevex.imagesync.view.settingrow.SettingRow;

public final class SettingRowUpdater2 implements Runnable {
   public final boolean flag;
   public final SettingRow row;
   public final int type;

   // Type 0 shows the flag as given; the other types show it inverted
   @Override
   public final void run() {
      boolean checked;
      switch (this.type) {
         case 0:
            checked = this.flag;
            // Every branch writes slot 3; only the checked value differs.
            this.row.updateCheckView(3, checked);
            break;
         case 1:
            // Types 1, 2 and every other non-zero type behave identically.
            checked = !this.flag;
            this.row.updateCheckView(3, checked);
            break;
         case 2:
            checked = !this.flag;
            this.row.updateCheckView(3, checked);
            break;
         default:
            checked = !this.flag;
            this.row.updateCheckView(3, checked);
      }

   }

   public SettingRowUpdater2(SettingRow row, boolean flag, int type) {
      this.type = type;
      this.row = row;
      this.flag = flag;
   }
}
