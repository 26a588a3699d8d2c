package deferred;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;

import app.wifisetup.WifiUtils;

/**
 * Routes the connection flow of a model to the first screen whose condition is not met yet:
 * NFC models (legacy) need Wi-Fi and NFC on, BLE models need Bluetooth, Wi-Fi and location on.
 * The same object also carries its target back to a callback owner (target, activity).
 */
public class ConnectionNavigator {

    public final Object target;
    public final Activity activity;

    public ConnectionNavigator(Object target) {
        this.target = target;
        this.activity = target instanceof Activity ? (Activity) target : null;
    }

    /**
     * Pinch zoom of an image page (target an ImageMatrixController): scales about the focus point
     * while the result stays between the controller's minimum and maximum scale.
     */
    public final void scale(float factor, float focusX, float focusY) {
        gallery.ImageMatrixController controller = (gallery.ImageMatrixController) this.target;
        float current = controller.getScale();
        if ((current < controller.maxScale || factor < 1f) && (current > controller.minScale || factor > 1f)) {
            controller.suppMatrix.postScale(factor, factor, focusX, focusY);
            controller.updateMatrix();
        }
    }

    /** NFC対応モデルの接続画面へ遷移 */
    public final void navigate(boolean moveFromShootingIcon) {
        Context context = (Context) this.target;
        Intent intent;
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (!WifiUtils.isWifiEnabled(context)) {
            intent = screen(context, "CheckWifiActivity");
            intent.putExtra("SUPPORT_NFC_MODEL", true);
        } else if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            intent = screen(context, "CheckNfcActivity");
        } else {
            intent = screen(context, "ConnectNfcActivity");
        }
        intent.putExtra("MOVE_FROM_SHOOTING_ICON", moveFromShootingIcon);
        context.startActivity(intent);
    }

    public final void startLegacyConnection(boolean moveFromShootingIcon) {
        navigate(moveFromShootingIcon);
    }

    /** BLE対応モデルの接続画面へ遷移 */
    public final void navigateWithSsid(boolean moveFromShootingIcon, boolean supportNfcModel, String supportBleModel) {
        Context context = (Context) this.target;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Intent intent;
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            intent = screen(context, "CheckBleActivity");
        } else if (!WifiUtils.isWifiEnabled(context)) {
            intent = screen(context, "CheckWifiActivity");
        } else if (!WifiUtils.isLocationEnabled(context)) {
            intent = screen(context, "CheckLocationInformationActivity");
        } else {
            intent = screen(context, "SelectConnectionProcessActivity");
        }
        intent.putExtra("MOVE_FROM_SHOOTING_ICON", moveFromShootingIcon);
        intent.putExtra("SUPPORT_NFC_MODEL", supportNfcModel);
        intent.putExtra("SUPPORT_BLE_MODEL", supportBleModel);
        context.startActivity(intent);
    }

    public final void startBleConnection(boolean moveFromShootingIcon, boolean supportNfcModel, String supportBleModel) {
        navigateWithSsid(moveFromShootingIcon, supportNfcModel, supportBleModel);
    }

    // The screens are named, not linked, so this class builds before each of them does.
    private static Intent screen(Context context, String activityName) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.weldevex.imagesync." + activityName);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
