/*
 * Dialog button handler that returns to MainActivity and asks it to move to the previous tab. Kind
 * 0 expects target to be a ConnectingWifiActivity and any other kind a SelectBleDeviceActivity; a
 * mismatch throws ClassCastException.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.weldevex.imagesync.ConnectingWifiActivity;
import com.weldevex.imagesync.MainActivity;
import com.weldevex.imagesync.SelectBleDeviceActivity;

public final class ReturnToMainListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final LocaleBaseActivity target;

    public ReturnToMainListener(LocaleBaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            default:
                SelectBleDeviceActivity selectDevice = (SelectBleDeviceActivity) target;

                // メイン画面に戻る
                Intent intent = new Intent(selectDevice, MainActivity.class);
                intent.putExtra("MOVE_TO_PREVIOUS_TAB", true);
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task
                // instead of stacking a new screen on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                selectDevice.startActivity(intent);
                // Stops the default branch, which is listed first, from falling into case 0.
                break;

            case 0:
                ConnectingWifiActivity connWifi = (ConnectingWifiActivity) target;

                // メイン画面に戻る
                Intent intent2 = new Intent(connWifi, MainActivity.class);
                intent2.putExtra("MOVE_TO_PREVIOUS_TAB", true);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                connWifi.startActivity(intent2);
        }
    }

}
