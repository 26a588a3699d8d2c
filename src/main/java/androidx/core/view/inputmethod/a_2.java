/*
 * Dispatches activity results for several screens through one class: the constructor stores a
 * receiving object and a kind code, and onActivityResult casts both that object and the result
 * according to the code. Codes 17 and 18 handle Bluetooth and fine-location permission results,
 * storing a "not ask again" flag in default shared preferences when the system would no longer
 * show a rationale; on denial, code 18 also sends the user to the connection-error screen. Code 19
 * clears the external cache directory, and any other code handles the title screen's permission
 * map.
 */
package androidx.core.view.inputmethod;

import android.content.Intent;
import android.os.Build;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import com.weldevex.imagesync.CheckBluetoothPermissionActivity;
import com.weldevex.imagesync.CheckLocationInformationActivity;
import com.weldevex.imagesync.ConnectErrorActivity;
import com.weldevex.imagesync.R;
import com.weldevex.imagesync.TitleActivity;
import java.io.File;
import java.util.Map;
import app.data.PreferenceKey;
import app.ui.LocationTask;
import app.ui.PagerImageFragment;
import app.util.PermissionUtil;
import com.weldevex.imagesync.util.FileUtils;

public final class a_2 implements ActivityResultCallback {

    /**
     * The object the callback acts on; its runtime type must match the branch chosen by a_3, or
     * the cast in onActivityResult fails with ClassCastException.
     */
    public final Object b;
    // Selects which of the implemented callbacks this instance stands for.
    public final int a_3;

    public a_2(Object target, int kind) {
        this.a_3 = kind;
        this.b = target;
    }

    @Override
    public void onActivityResult(Object o) {
        // Arrow cases do not fall through, so only one branch runs per result.
        switch (a_3) {
            case 17 -> {
                CheckBluetoothPermissionActivity activity = (CheckBluetoothPermissionActivity) b;
                Map<String, Boolean> map = (Map<String, Boolean>) o;
                int i = CheckBluetoothPermissionActivity.DEFAULT_STATE;

                // Only the first value that is not TRUE is acted on, and a null entry counts as
                // denied; each break below ends this loop, not the switch.
                for (Boolean result_bl : map.values()) {
                    if (!(result_bl != null && result_bl)) {
                        // On API 30 or lower, or when a rationale would still be shown for both
                        // Bluetooth permissions, the denial is not taken as final and nothing is
                        // stored.
                        if (Build.VERSION.SDK_INT <= 30
                                || (activity.shouldShowRequestPermissionRationale("android.permission.BLUETOOTH_SCAN")
                                && activity.shouldShowRequestPermissionRationale("android.permission.BLUETOOTH_CONNECT"))) {
                            break;
                        }
                        PreferenceKey key = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
                        // Otherwise the denial is treated as final; apply writes the flag
                        // asynchronously.
                        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                                .putBoolean("SHARED_PREFERENCE_KEY_BLUETOOTH_PERMISSION_CHECKED_NOT_ASK_AGAIN", true).apply();
                        break;
                    }
                }
            }
            case 18 -> {
                CheckLocationInformationActivity activity = (CheckLocationInformationActivity) b;
                Boolean result_bl = (Boolean) o;
                int i = CheckLocationInformationActivity.DEFAULT_STATE;
                String str;
                if (!result_bl) {
                    Intent intent;
                    // The error screen gets the message plus flags telling it to return to the
                    // location check and carrying this screen's BLE and shooting-icon state.
                    str = activity.getString(R.string.error_msg_check_location_infomation);
                    intent = new Intent(activity.activity, ConnectErrorActivity.class);
                    intent.putExtra("CONNECT_ERROR_MSG", str);
                    intent.putExtra("RETURN_CHECK_LOCATION_INFORMATION", true);
                    intent.putExtra("SUPPORT_BLE_MODEL", activity.supportBleModel);
                    intent.putExtra("MOVE_FROM_SHOOTING_ICON", activity.moveFromShootingIcon);
                    activity.startActivity(intent);
                    // This screen finishes after starting the error screen, so going back does not
                    // return here.
                    activity.finish();
                    // A denial with no rationale to show is recorded as the user choosing not to
                    // be asked again.
                    if (!activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                        PreferenceKey key = PreferenceKey.SHARED_PREFERENCE_KEY_LANGUAGE;
                        PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                                .putBoolean("SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN", true).apply();
                    }
                }
            }
            case 19 -> {
                String str;
                Fragment fragment = (PagerImageFragment) b;
                ActivityResult result = (ActivityResult) o;
                // The ActivityResult is not inspected, so every return from the launched activity
                // clears the external cache directory.
                str = fragment.getActivity().getApplication().getExternalCacheDir().getPath();
                FileUtils.delete(new File(str));
            }
            default -> {
                TitleActivity activity = (TitleActivity) b;
                Map<String, Boolean> map = (Map<String, Boolean>) o;
                int i = TitleActivity.STATE_NONE;
                // The flag is set only when location is still missing and no rationale would be
                // shown; the map's contents are not read.
                if (!PermissionUtil.hasPermission(
                        activity.getApplicationContext(),
                        "android.permission.ACCESS_FINE_LOCATION")
                        && !activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                    activity.preferenceStore.putBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN, true);
                }
                // The location task starts whether or not the permission was granted.
                new LocationTask(activity).execute(new Void[0]);
                // The image directory is created only when write-storage permission is held.
                if (PermissionUtil.hasPermission(
                        activity.getApplicationContext(),
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    TitleActivity.createImageSyncDirectory();
                }
            }
        }

    }
}
