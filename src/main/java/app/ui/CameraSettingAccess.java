package app.ui;

import com.velralio.camera.sdk.wireless.api.CameraDevice;
import com.velralio.camera.sdk.wireless.api.response.Response;
import com.velralio.camera.sdk.wireless.api.response.Result;
import com.velralio.camera.sdk.wireless.api.setting.capture.CameraOrientation;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;

import java.util.Arrays;

/**
 * Static helpers shared by the shooting screens.
 * <p>
 * Reading capture settings: the given setting objects are filled in place by the camera and the
 * result of the request is returned.
 * <p>
 * Option codes: many small option sets (grid style, grid colour, setting row types, orientations,
 * result codes...) are passed around as codes from 1 to n. {@code values(n)} lists the codes and
 * {@code ordinal(code)} gives the 0-based position of a code; code 0 means "no value".
 * <p>
 * Live-view orientation codes: 1 positive, 2 vertical right, 3 reverse, 4 vertical left, in steps
 * of 90 degrees. Device orientation codes: 1 portrait, 2 landscape (turned left), 3 landscape
 * (turned right).
 */
public final class CameraSettingAccess {

    private CameraSettingAccess() {
    }

    // ---- reading capture settings ----

    /** Reads the given capture settings from the camera, filling them in place. */
    public static Result getCaptureSettings(CaptureSetting[] settings, CameraDevice cameraDevice) {
        Response response = cameraDevice.getCaptureSettings(Arrays.asList(settings));
        return response == null ? Result.ERROR : response.getResult();
    }

    public static Result loadCaptureSettings(CaptureSetting[] settings, CameraDevice cameraDevice) {
        return getCaptureSettings(settings, cameraDevice);
    }

    public static Result readCaptureSettings(CaptureSetting[] settings, CameraDevice cameraDevice) {
        return getCaptureSettings(settings, cameraDevice);
    }

    public static Result getSettings(CaptureSetting[] settings, CameraDevice cameraDevice) {
        return getCaptureSettings(settings, cameraDevice);
    }

    public static Result fetchSettings(CaptureSetting[] settings, CameraDevice cameraDevice) {
        return getCaptureSettings(settings, cameraDevice);
    }

    /** Reads the current values before they are acted on (the callers check the read result). */
    public static Result applySettings(CaptureSetting[] settings, CameraDevice cameraDevice) {
        return getCaptureSettings(settings, cameraDevice);
    }

    // ---- option codes ----

    /** The codes 1 to n of an option set of n entries. */
    public static int[] values(int n) {
        int[] codes = new int[n];
        for (int i = 0; i < n; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    public static int[] valuesUpTo(int n) {
        return values(n);
    }

    public static int[] enumValues(int n) {
        return values(n);
    }

    public static int[] sequentialCodes(int n) {
        return values(n);
    }

    public static int[] getOptions(int n) {
        return values(n);
    }

    /** The 0-based position of an option code; code 0 stands for no value. */
    public static int ordinal(int code) {
        if (code == 0) {
            throw new NullPointerException("no option code");
        }
        return code - 1;
    }

    public static int toIndex(int code) {
        return ordinal(code);
    }

    public static int toOrdinal(int code) {
        return ordinal(code);
    }

    public static int ordinalOf(int code) {
        return ordinal(code);
    }

    public static int orientationIndex(int code) {
        return ordinal(code);
    }

    public static int toOrientationType(int code) {
        return ordinal(code);
    }

    public static int toResultCode(int code) {
        return ordinal(code);
    }

    public static int getSettingType(int code) {
        return ordinal(code);
    }

    public static int getPermissionState(int code) {
        return ordinal(code);
    }

    public static int resolveOption(int code) {
        return ordinal(code);
    }

    // ---- live-view orientation ----

    /** The next orientation, a quarter turn further (4 wraps to 1). */
    public static int nextOrientation(int orientation) {
        return orientation % 4 + 1;
    }

    /** The orientation turned by a half turn. */
    public static int flipOrientation(int orientation) {
        return (orientation + 1) % 4 + 1;
    }

    /** The rotation of an orientation in degrees. */
    public static float rotationOf(int orientation) {
        return (orientation - 1) * 90.0f;
    }

    /** True for the quarter-turned orientations (vertical right, vertical left). */
    public static boolean isMirrored(int orientation) {
        return orientation == 2 || orientation == 4;
    }

    public static boolean isVerticalOrientation(int orientation) {
        return isMirrored(orientation);
    }

    public static boolean matchesMode(int orientation) {
        return isMirrored(orientation);
    }

    /** The orientation code of a camera orientation value ("none" counts as positive). */
    public static int toOrientation(String value) {
        if (CameraOrientation.VERTICAL_RIGHT.getValue().toString().equals(value)) {
            return 2;
        }
        if (CameraOrientation.REVERSE.getValue().toString().equals(value)) {
            return 3;
        }
        if (CameraOrientation.VERTICAL_LEFT.getValue().toString().equals(value)) {
            return 4;
        }
        return 1;
    }

    public static int orientationFromValue(String value) {
        return toOrientation(value);
    }
}
