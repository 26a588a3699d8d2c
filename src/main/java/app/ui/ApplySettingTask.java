/*
 * Runs, on a background thread, the camera call that applies the item a user picked in one of
 * three choice dialogs, then shows the accepted value in that dialog's setting row. The kind
 * passed to the constructor selects the dialog type: 0 for a SettingChoiceDialogFragment sending a
 * camera device setting, 1 for a SingleChoiceDialog sending a capture setting, and any other value
 * for an OptionListDialog sending a capture setting. doInBackground sends the setting at position,
 * dismisses the dialog and returns the camera Response. onPostExecute updates the row only when
 * that Response is OK and the dialog is still added.
 */
package app.ui;

import android.content.DialogInterface;

import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.view.settingrow.SettingRow;

import app.util.BackgroundTask;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Applies a selected choice to the camera and updates the setting row.
 */
public final class ApplySettingTask extends BackgroundTask {
   /**
    * Click listener whose target or data field holds the dialog; its concrete class must match
    * kind, or the casts below throw ClassCastException.
    */
   public final DialogInterface.OnClickListener listener;
   /**
    * Index of the chosen item, used both in the dialog's setting list and in its label or icon
    * lists, so those lists must share one order.
    */
   public final int position;
   public final DialogInterface dialog;
   public final int kind;

   public ApplySettingTask(DialogInterface.OnClickListener onClickListener, int i, DialogInterface dialogInterface, int i2) {
       this.kind = i2;
       this.listener = onClickListener;
       this.position = i;
       this.dialog = dialogInterface;
   }

    @Override
    public final Object doInBackground(Object[] voidArr) {
        int kind = this.kind;
        DialogInterface dialog = this.dialog;
        int position = this.position;
        DialogInterface.OnClickListener listener = this.listener;
        switch (kind) {
            case 0: {
                Void[] voidArr2 = (Void[]) voidArr;
                DialogClickListener2 listener2 = (DialogClickListener2) listener;
                SettingChoiceDialogFragment fragment = (SettingChoiceDialogFragment) listener2.target;
                // Wraps the single chosen setting in a one-element list, because the camera call
                // takes a list of settings.
                CameraDeviceSetting[] setting = {(CameraDeviceSetting) fragment.items.get(position)};
                Response response = fragment.camera.setCameraDeviceSettings(Arrays.asList(setting));
                // The dialog is dismissed after the camera call returns, whatever the result, so
                // the row update in onPostExecute is the only sign of success.
                dialog.dismiss();
                return response;
            }
            case 1: {
                Void[] voidArr3 = (Void[]) voidArr;
                DialogClickListener2 listener3 = (DialogClickListener2) listener;
                SingleChoiceDialog dialog2 = (SingleChoiceDialog) listener3.target;
                CaptureSetting[] argv = {(CaptureSetting) dialog2.items.get(position)};
                Response response = dialog2.device.setCaptureSettings(Arrays.asList(argv));
                dialog.dismiss();
                return response;
            }
            // Any kind other than 0 or 1 lands here; the listener must then be a
            // ChoiceClickListener whose data is an OptionListDialog.
            default: {
                Void[] voidArr4 = (Void[]) voidArr;
                ChoiceClickListener listener4 = (ChoiceClickListener) listener;
                OptionListDialog dialog3 = (OptionListDialog) listener4.data;
                CaptureSetting[] argv2 = {(CaptureSetting) dialog3.labels.get(position)};
                Response response = dialog3.device.setCaptureSettings(Arrays.asList(argv2));
                dialog.dismiss();
                return response;
            }
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.kind) {
            case 0: {
                Response response = (Response) obj;
                DialogClickListener2 listener = (DialogClickListener2) this.listener;
                SettingChoiceDialogFragment dialog = (SettingChoiceDialogFragment) listener.target;
                // isAdded skips the update when the fragment was detached while the camera call
                // ran.
                if (response.getResult() == Result.OK && dialog.isAdded()) {
                    // The row status takes the label at the same index; for example, position 2
                    // shows the third entry of choices.
                    dialog.settingRow.setStatus((String) dialog.choices.get(this.position));
                }
                return;
            }
            case 1: {
                Response response = (Response) obj;
                DialogClickListener2 listener2 = (DialogClickListener2) this.listener;
                SingleChoiceDialog dialog2 = (SingleChoiceDialog) listener2.target;
                if (response.getResult() == Result.OK && dialog2.isAdded()) {
                    dialog2.settingRow.setStatus((String) dialog2.choices.get(this.position));
                }
                return;
            }
            default: {
                Response response = (Response) obj;
                ChoiceClickListener listener3 = (ChoiceClickListener) this.listener;
                // This dialog type shows its choice as three images instead of text: ids, icons
                // and descriptions at the chosen position each give a drawable resource for one of
                // the row's three status images.
                if (response.getResult() == Result.OK) {
                    OptionListDialog dialog = (OptionListDialog) listener3.data;
                    if (dialog.isAdded()) {
                        SettingRow settingRow = dialog.row;
                        ArrayList ids = dialog.ids;
                        int intValue = (Integer) ids.get(this.position);
                        int intValue2 = (Integer) dialog.icons.get(this.position);
                        int intValue3 = (Integer) dialog.descriptions.get(this.position);
                        settingRow.statusImage.setImageResource(intValue);
                        settingRow.statusImage2.setImageResource(intValue2);
                        settingRow.statusImage3.setImageResource(intValue3);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
