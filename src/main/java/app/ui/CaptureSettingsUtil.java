package app.ui;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.view.converters.MovieCaptureFormatConverter;
import com.weldevex.imagesync.view.converters.StillImageCaptureFormatAndQualityConverter;
import com.weldevex.imagesync.view.converters.WGM2OptionConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels and icons of capture settings for the shooting settings rows, from the tables in
 * view/converters.
 */
public final class CaptureSettingsUtil {

    private CaptureSettingsUtil() {
    }

    /** Label (string id) of a movie format on the given model. */
    public static Integer getMovieCaptureFormatTitle(String model, String value) {
        return MovieCaptureFormatConverter.captureParamConvert(model, value);
    }

    /** WG-M2 option: icon of the subject (first icon). */
    public static int getObjectIcon(String value) {
        return WGM2OptionConverter.getLeftIconResourceId(value);
    }

    /** WG-M2 option: icon of the white balance (second icon). */
    public static int getWhiteBalanceIcon(String value) {
        return WGM2OptionConverter.getCenterIconResourceId(value);
    }

    /** WG-M2 option: icon of the contrast (third icon). */
    public static int getContrastIcon(String value) {
        return WGM2OptionConverter.getRightIconResourceId(value);
    }

    /** Labels (string ids) of the still format-and-quality values offered. */
    public static ArrayList<Integer> toValueStrings(List<CaptureSetting> settings) {
        return new ArrayList<>(StillImageCaptureFormatAndQualityConverter.getNameStringResourceIdList(settings));
    }
}
