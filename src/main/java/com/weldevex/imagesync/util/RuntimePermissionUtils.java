/*
 * Checks Android runtime permissions: whether every named permission is already held, and whether
 * every result of a permission request was granted.
 */
package com.weldevex.imagesync.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class RuntimePermissionUtils {
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        // Before API 23 permissions are granted at install time, so no check is made. With no
        // permissions passed, the method also returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkGrantResults(int... grantResults) {
        // An empty result array is rejected with an exception instead of being treated as all
        // granted.
        if (grantResults.length == 0) {
            throw new IllegalArgumentException("grantResults is empty");
        }

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
