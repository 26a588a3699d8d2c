package androidx.core.view.inputmethod;

import androidx.activity.result.ActivityResultCallback;
import com.weldevex.imagesync.TitleActivity;
import java.util.Map;
import app.data.PreferenceKey;
import app.ui.LocationTask;
import app.util.PermissionUtil;

/**
 * One class stands in for many single-method callbacks; the kind passed at construction picks
 * which static target a shared method forwards to, and b must already be of the type that branch
 * casts to.
 */
public final class a_2 implements ActivityResultCallback {

    public final Object b;
    // Selects which of the implemented callbacks this instance stands for.
    public final int a_3;

    /**
     * Target and kind must agree, since a mismatch fails only later with a ClassCastException when
     * the callback fires.
     */
    public a_2(Object target, int kind) {
        this.a_3 = kind;
        this.b = target;
    }

    @Override
    public void onActivityResult(Object o) {
        switch (a_3) {
            // Kinds 17, 18 and 19 (kept in a_2Pending.java until their classes are built) each
            // handle one result; arrow cases do not fall through.
            default -> {
                TitleActivity activity = (TitleActivity) b;
                Map<String, Boolean> map = (Map<String, Boolean>) o;
                int i = TitleActivity.STATE_NONE;
                // Records a permanent denial only when fine location is still missing and no
                // rationale can be shown.
                if (!PermissionUtil.hasPermission(
                        activity.getApplicationContext(),
                        "android.permission.ACCESS_FINE_LOCATION")
                        && !activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                    activity.preferenceStore.putBoolean(PreferenceKey.SHARED_PREFERENCE_KEY_LOCATION_PERMISSION_CHECKED_NOT_ASK_AGAIN, true);
                }
                // The location task starts whatever the permission outcome.
                new LocationTask(activity).execute(new Void[0]);
                // The sync directory is created only once storage write access is held.
                if (PermissionUtil.hasPermission(
                        activity.getApplicationContext(),
                        "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    TitleActivity.createImageSyncDirectory();
                }
            }
        }

    }
}
