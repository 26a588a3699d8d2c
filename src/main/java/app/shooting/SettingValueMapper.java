package app.shooting;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.ExposureProgram;
import com.weldevex.imagesync.view.converters.IsoConverter;
import com.weldevex.imagesync.view.converters.MmodeConverter;
import com.weldevex.imagesync.view.converters.MovieCaptureFormatConverter;
import com.weldevex.imagesync.view.converters.ShutterSpeedConverter;
import com.weldevex.imagesync.view.converters.StillImageCaptureFormatAndQualityConverter;
import com.weldevex.imagesync.view.converters.StillImageCaptureFormatConverter;
import com.weldevex.imagesync.view.converters.StillImageQualityConverter;
import com.weldevex.imagesync.view.converters.TouchAfConverter;
import com.weldevex.imagesync.view.converters.WGM2OptionConverter;
import com.weldevex.imagesync.view.converters.WhiteBalanceConverter;
import com.weldevex.imagesync.view.converters.ZoomLevelConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps camera setting values (and their option codes, 1 to n in the order of the converter enums
 * in view/converters) to the labels and icons the shooting screens show. The tables themselves
 * are those converters; a value a table does not know gives 0 (no label, no icon).
 */
public final class SettingValueMapper {

    private SettingValueMapper() {
    }

    private static int id(Integer resourceId) {
        return resourceId == null ? 0 : resourceId;
    }

    // ---- shooting screen: parameter bar and status ----

    /** Value of a zoom level code. */
    public static String zoomLabel(int code) {
        return ZoomLevelConverter.values()[code - 1].getValue();
    }

    /** Value of an ISO code. */
    public static String isoLabel(int code) {
        return IsoConverter.values()[code - 1].getValue();
    }

    /** Value of a white balance code; null for a code past the table (the SDK's Custom1-3). */
    public static String whiteBalanceLabel(int code) {
        WhiteBalanceConverter[] table = WhiteBalanceConverter.values();
        return code > table.length ? null : table[code - 1].getValue();
    }

    /** Icon of a white balance code. */
    public static int whiteBalanceIconId(int code) {
        String label = whiteBalanceLabel(code);
        return label == null ? 0 : id(WhiteBalanceConverter.getIconSelectorResourceId(label));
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

    // ---- shooting settings screen: exposure program (M mode: manual, bulb, time, bulb timer) ----

    /** Label (string id) of an M-mode exposure program; 0 for the other programs. */
    public static int exposureProgramLabel(String value) {
        return id(MmodeConverter.getNameStringResourceId(value));
    }

    public static int exposureProgramIndex(String value) {
        return exposureProgramLabel(value);
    }

    public static int toIntValue(String value) {
        return exposureProgramLabel(value);
    }

    /**
     * Labels (string ids) of the values offered for a setting: M-mode exposure programs, or still
     * format-and-quality values.
     */
    public static ArrayList<Integer> toResourceIds(List<CaptureSetting> settings) {
        if (!settings.isEmpty() && settings.get(0) instanceof ExposureProgram) {
            return new ArrayList<>(MmodeConverter.getNameStringResourceIdList(settings));
        }
        return new ArrayList<>(StillImageCaptureFormatAndQualityConverter.getNameStringResourceIdList(settings));
    }

    // ---- still image format and quality ----

    /** Option code of a still image format value (0 when unknown). */
    public static int stillFormatIndex(String value) {
        for (StillImageCaptureFormatConverter format : StillImageCaptureFormatConverter.values()) {
            if (format.getValue().equals(value)) {
                return format.ordinal() + 1;
            }
        }
        return 0;
    }

    /** Label (string id) of a still image format code. */
    public static int stillFormatLabelId(int code) {
        return StillImageCaptureFormatConverter.captureParamConvert(StillImageCaptureFormatConverter.values()[code - 1].getValue());
    }

    public static int stillImageCaptureFormatLabel(String value) {
        return StillImageCaptureFormatConverter.captureParamConvert(value);
    }

    public static ArrayList<Integer> stillImageFormatLabelIds(List<CaptureSetting> settings) {
        return new ArrayList<>(StillImageCaptureFormatConverter.getNameStringResourceIdList(settings));
    }

    public static ArrayList<Integer> stillFormatResIds(List<CaptureSetting> settings) {
        return stillImageFormatLabelIds(settings);
    }

    public static int stillImageQualityLabel(String model, String value) {
        return id(StillImageQualityConverter.captureParamConvert(model, value));
    }

    public static ArrayList<Integer> stillImageQualityLabelIds(String model, List<CaptureSetting> settings) {
        return new ArrayList<>(StillImageQualityConverter.getNameStringResourceIdList(model, settings));
    }

    public static ArrayList<Integer> stillQualityResIds(String model, List<CaptureSetting> settings) {
        return stillImageQualityLabelIds(model, settings);
    }

    /** Label (string id) of a still format-and-quality value. */
    public static int stillImageFormatAndQualityLabel(String value) {
        return id(StillImageCaptureFormatAndQualityConverter.captureParamConvert(value));
    }

    public static Integer toLabelRes(String value) {
        return stillImageFormatAndQualityLabel(value);
    }

    public static ArrayList<Integer> getResourceIds(List<CaptureSetting> settings) {
        return new ArrayList<>(StillImageCaptureFormatAndQualityConverter.getNameStringResourceIdList(settings));
    }

    public static ArrayList<Integer> mapValues(List<CaptureSetting> settings) {
        return getResourceIds(settings);
    }

    /** Label (string id) of the JPEG quality of a still format-and-quality value. */
    public static int jpegImageQualityLabel(String value) {
        return id(StillImageCaptureFormatAndQualityConverter.settingJpegImageQuality(value));
    }

    public static int getResourceId(String value) {
        return jpegImageQualityLabel(value);
    }

    // ---- movie format ----

    public static int movieCaptureFormatLabel(String model, String value) {
        return id(MovieCaptureFormatConverter.captureParamConvert(model, value));
    }

    public static ArrayList<Integer> movieFormatLabelIds(String model, List<CaptureSetting> settings) {
        return new ArrayList<>(MovieCaptureFormatConverter.getNameStringResourceIdList(model, settings));
    }

    public static ArrayList<Integer> movieFormatResIds(String model, List<CaptureSetting> settings) {
        return movieFormatLabelIds(model, settings);
    }

    // ---- touch AF ("AF", "AF+") ----

    /** Label (string id) of a touch AF mode. */
    public static int focusMethodLabel(String touchAf) {
        return id(TouchAfConverter.getNameStringResourceId(touchAf));
    }

    /** Icon of a touch AF mode (0 for plain AF). */
    public static int focusMethodStatus(String touchAf) {
        return id(TouchAfConverter.getIconResourceId(touchAf));
    }

    public static int touchAfPosition(String touchAf) {
        return focusMethodLabel(touchAf);
    }

    public static int touchAfDuration(String touchAf) {
        return focusMethodStatus(touchAf);
    }

    public static ArrayList<Integer> touchAfLabels(List<String> modes) {
        return new ArrayList<>(TouchAfConverter.getNameStringResourceIdList(modes));
    }

    public static ArrayList<Integer> touchAfDescriptions(List<String> modes) {
        return new ArrayList<>(TouchAfConverter.getIconResourceIdList(modes));
    }

    public static ArrayList<Integer> touchAfTtsLabels(List<String> modes) {
        return touchAfLabels(modes);
    }

    public static ArrayList<Integer> touchAfLabelResId(List<String> modes) {
        return touchAfDescriptions(modes);
    }

    // ---- WG-M2 option: three icons each (angle, SR, orientation) ----

    public static int wgm2OptionFirstIcon(String value) {
        return id(WGM2OptionConverter.getLeftIconResourceId(value));
    }

    public static int wgm2OptionSecondIcon(String value) {
        return id(WGM2OptionConverter.getCenterIconResourceId(value));
    }

    public static int wgm2OptionThirdIcon(String value) {
        return id(WGM2OptionConverter.getRightIconResourceId(value));
    }

    public static ArrayList<Integer> wgm2OptionLabels(List<CaptureSetting> settings) {
        return new ArrayList<>(WGM2OptionConverter.getLeftIconResourceIdList(settings));
    }

    public static ArrayList<Integer> wgm2OptionDescriptions(List<CaptureSetting> settings) {
        return new ArrayList<>(WGM2OptionConverter.getCenterIconResourceIdList(settings));
    }

    public static ArrayList<Integer> wgm2OptionIcons(List<CaptureSetting> settings) {
        return new ArrayList<>(WGM2OptionConverter.getRightIconResourceIdList(settings));
    }

    public static ArrayList<Integer> wgmOptionLabels(List<CaptureSetting> settings) {
        return wgm2OptionLabels(settings);
    }

    public static ArrayList<Integer> wgmOptionTtsLabels(List<CaptureSetting> settings) {
        return wgm2OptionDescriptions(settings);
    }

    public static ArrayList<Integer> wgmOptionIconIds(List<CaptureSetting> settings) {
        return wgm2OptionIcons(settings);
    }
}
