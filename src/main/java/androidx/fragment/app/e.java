package androidx.fragment.app;

import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.view.converters.CardSlotConverter;
import com.weldevex.imagesync.view.converters.DualCardSlotsModeConverter;
import com.weldevex.imagesync.view.converters.ExposureCompensationConverter;
import com.weldevex.imagesync.view.converters.FNumberConverter;
import com.weldevex.imagesync.view.converters.FlashModeConverter;
import com.weldevex.imagesync.view.converters.FocusSettingConverter;
import com.weldevex.imagesync.view.converters.GridColorConverter;
import com.weldevex.imagesync.view.converters.GridStyleConverter;
import com.weldevex.imagesync.util.FirebaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static lookups of the shooting screens between setting values, their option codes (1 to n, in
 * the order of the converter enums) and their labels, icons and colours.
 */
public final class e {

    private e() {
    }

    /** Label (string id) of a card slot value. */
    public static int a(String cardSlot) {
        return CardSlotConverter.captureParamConvert(cardSlot);
    }

    /** Label (string id) of a flash mode value. */
    public static Integer b(String flashMode) {
        return FlashModeConverter.captureParamConvert(flashMode);
    }

    /** Label (string id) of a dual card slots mode value. */
    public static int c(String dualCardSlotsMode) {
        return DualCardSlotsModeConverter.captureParamConvert(dualCardSlotsMode);
    }

    /** Icon of a flash mode value (0 when it has none). */
    public static int d(String flashMode) {
        Integer id = FlashModeConverter.getIconResourceId(flashMode);
        return id == null ? 0 : id;
    }

    /** Icon of a focus setting value: the macro mark, 0 for the others. */
    public static int e(String focusSetting) {
        Integer id = FocusSettingConverter.getIconResourceId(focusSetting);
        return id == null ? 0 : id;
    }

    /** Labels (string ids) of the card slots offered. */
    public static ArrayList<Integer> f(List<CameraDeviceSetting> cardSlots) {
        return new ArrayList<>(CardSlotConverter.getNameStringResourceIdList(cardSlots));
    }

    /** Labels (string ids) of the dual card slots modes offered. */
    public static ArrayList<Integer> g(List<CameraDeviceSetting> modes) {
        return new ArrayList<>(DualCardSlotsModeConverter.getNameStringResourceIdList(modes));
    }

    /** Labels (string ids) of the flash modes offered. */
    public static ArrayList<Integer> h(List<CaptureSetting> flashModes) {
        return new ArrayList<>(FlashModeConverter.getNameStringResourceIdList(flashModes));
    }

    /** Colour (ARGB) of a grid colour code. */
    public static int i(int gridColor) {
        return GridColorConverter.values()[gridColor - 1].getArgb();
    }

    /** Value of an exposure compensation code. */
    public static String o(int code) {
        return ExposureCompensationConverter.values()[code - 1].getValue();
    }

    /** Value of an aperture code. */
    public static String p(int code) {
        return FNumberConverter.values()[code - 1].getValue();
    }

    /** Label (string id) of a grid colour code. */
    public static int r(int gridColor) {
        return GridColorConverter.values()[gridColor - 1].getNameStringResourceId();
    }

    /** Label (string id) of a grid style code. */
    public static int s(int gridStyle) {
        return GridStyleConverter.values()[gridStyle - 1].getNameStringResourceId();
    }

    /** Stored value of a grid colour code. */
    public static String t(int gridColor) {
        return GridColorConverter.values()[gridColor - 1].getValue();
    }

    /** Stored value of a grid style code. */
    public static String u(int gridStyle) {
        return GridStyleConverter.values()[gridStyle - 1].getValue();
    }

    /** Analytics label of a connection type code (1 wifi, 2 ble, 3 bt2wifi, 4 nfc2wifi). */
    public static String v(int connectType) {
        return FirebaseUtil.ConnectType.values()[connectType - 1].name().toLowerCase(Locale.ROOT);
    }
}
