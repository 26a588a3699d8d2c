package app.shooting;

import com.weldevex.imagesync.view.converters.IsoConverter;
import com.weldevex.imagesync.view.converters.ShutterSpeedConverter;
import com.weldevex.imagesync.view.converters.StillImageCaptureFormatConverter;
import com.weldevex.imagesync.view.converters.WhiteBalanceConverter;
import com.weldevex.imagesync.view.converters.ZoomLevelConverter;

/**
 * Maps camera setting values (and their option codes, 1 to n in the order of the converter enums
 * in view/converters) to the labels and icons the shooting screens show. The tables themselves
 * are those converters.
 */
public final class SettingValueMapper {

    private SettingValueMapper() {
    }

    /** Value of a zoom level code. */
    public static String zoomLabel(int code) {
        return ZoomLevelConverter.values()[code - 1].getValue();
    }

    /** Value of an ISO code. */
    public static String isoLabel(int code) {
        return IsoConverter.values()[code - 1].getValue();
    }

    /** Value of a white balance code. */
    public static String whiteBalanceLabel(int code) {
        return WhiteBalanceConverter.values()[code - 1].getValue();
    }

    /** Icon of a white balance code. */
    public static int whiteBalanceIconId(int code) {
        return WhiteBalanceConverter.getIconSelectorResourceId(whiteBalanceLabel(code));
    }

    /** Label (string id) of a shutter speed value, as a speed. */
    public static Integer shutterSpeedStringId(String value) {
        return ShutterSpeedConverter.getNameStringResourceId(value);
    }

    /** Label (string id) of a shutter speed value, as the exposure time of the bulb timer. */
    public static Integer bulbTimerStringId(String value) {
        return ShutterSpeedConverter.getExpTimeStringResourceId(value);
    }

    /** File format icon of a still image format value. */
    public static int toFormatIcon(String value) {
        return StillImageCaptureFormatConverter.getIconResourceId(value);
    }
}
