/*
 * Maps white balance setting strings to a localized name string resource and an icon selector
 * drawable, using the enum constants as the lookup table. Lookups compare each constant's value
 * exactly against a string; in the list methods, that string is the string form of a capture
 * setting's value. Single lookups return null for an unknown string. List methods skip unknown
 * settings, so their results follow input order but may be shorter.
 */
package com.weldevex.imagesync.view.converters;

import android.content.Context;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ホワイトバランスのEnum.
 */
public enum WhiteBalanceConverter {
    /**
     * Several constants share an icon selector: UNDEFINED and CUSTOM use AUTO's, and TUNGSTEN and
     * INCANDESCENT both use the incandescent one. An icon alone therefore cannot identify the
     * setting.
     */
    UNDEFINED("Undefined", R.string.whitebalance_undefined, R.drawable.selector_white_balance_icon_auto),
    AUTO("Auto", R.string.whitebalance_auto_sh, R.drawable.selector_white_balance_icon_auto),
    MULTI_AUTO("Multi Auto", R.string.whitebalance_multi_auto, R.drawable.selector_white_balance_icon_multi_auto),
    DAYLIGHT("Daylight", R.string.whitebalance_daylight, R.drawable.selector_white_balance_icon_daylight),
    TUNGSTEN("Tungsten Light", R.string.whitebalance_tungsten_light, R.drawable.selector_white_balance_icon_incandescent),
    SHADE("Shade", R.string.whitebalance_shade_sh, R.drawable.selector_white_balance_icon_shade),
    CLOUDY("Cloudy", R.string.whitebalance_cloudy, R.drawable.selector_white_balance_icon_cloudiness),
    FLUORESCENT_DAYLIGHT("Fluorescent Light Daylight Color", R.string.whitebalance_fluorescent_light_daylight_color, R.drawable.selector_white_balance_icon_fluorescent_daylight),
    FLUORESCENT_DAYLIGHT_WHITE("Fluorescent Light Daylight White", R.string.whitebalance_fluorescent_light_daylight_white, R.drawable.selector_white_balance_icon_fluorescent_day_white),
    FLUORESCENT_COOL_WHITE("Fluorescent Light Cool White", R.string.whitebalance_fluorescent_light_cool_white, R.drawable.selector_white_balance_icon_fluorescent_cool_white),
    FLUORESCENT_WARM_WHITE("Fluorescent Light Warm White", R.string.whitebalance_fluorescent_light_warm_white, R.drawable.selector_white_balance_icon_fluorescent_warm_white),
    MANUAL("Manual", R.string.whitebalance_manual, R.drawable.selector_white_balance_icon_manual1),
    MANUAL2("Manual 2", R.string.whitebalance_Manual_2, R.drawable.selector_white_balance_icon_manual2),
    MANUAL3("Manual 3", R.string.whitebalance_Manual_3, R.drawable.selector_white_balance_icon_manual3),
    COLOR_TEMPERATURE("Color Temperature Configuration", R.string.whitebalance_color_temperature_configuration, R.drawable.selector_white_balance_icon_color_temperature1),
    COLOR_TEMPERATURE2("Color Temperature Configuration 2", R.string.whitebalance_color_temperature_configuration_2, R.drawable.selector_white_balance_icon_color_temperature2),
    COLOR_TEMPERATURE3("Color Temperature Configuration 3", R.string.whitebalance_color_temperature_configuration_3, R.drawable.selector_white_balance_icon_color_temperature3),
    CTE("CTE", R.string.whitebalance_cte, R.drawable.selector_white_balance_icon_cte),
    INCANDESCENT("Incandescent Light", R.string.whitebalance_incandescent_light, R.drawable.selector_white_balance_icon_incandescent),
    CUSTOM("Details", R.string.whitebalance_details, R.drawable.selector_white_balance_icon_auto),
    OUTDOOR("Auto outdoor", R.string.whitebalance_auto_outdoor, R.drawable.selector_white_balance_icon_outdoor),
    FLASH("Flash", R.string.whitebalance_flash, R.drawable.selector_white_balance_icon_flash),
    RING_LIGHT("Ring Light", R.string.whilebalance_ring_light, R.drawable.selector_white_balance_icon_ring_light);

    /**
     * The lookup key, matched exactly and case-sensitively; the 23 values are distinct. Note that
     * CUSTOM is keyed on "Details", not "Custom".
     */
    private String mValue;
    private int mNameStringResourceId;
    private int mIconSelectorResourceId;

    /**
     * コンストラクタ.
     *
     * @param value                  value
     * @param nameStringResourceId   nameStringResourceId
     * @param iconSelectorResourceId iconSelectorResourceId
     */
    WhiteBalanceConverter(String value, int nameStringResourceId, int iconSelectorResourceId) {
        this.mValue = value;
        this.mNameStringResourceId = nameStringResourceId;
        this.mIconSelectorResourceId = iconSelectorResourceId;
    }

    /**
     * IconSelectorにセットするIDを取得する
     *
     * @param value value
     * @return id
     */
    public static Integer getIconSelectorResourceId(String value) {
        // Calls value.equals, so a null value throws NullPointerException, unlike getFromValue,
        // which returns null for it.
        Integer iconSelectorResourceId = null;
        for (WhiteBalanceConverter whiteBalanceConverter : WhiteBalanceConverter.values()) {
            if (value.equals(whiteBalanceConverter.mValue)) {
                iconSelectorResourceId = whiteBalanceConverter.mIconSelectorResourceId;
            }
        }
        return iconSelectorResourceId;
    }

    /**
     * 型取得
     *
     * @param value value
     * @return 一致する型、なければnull
     */
    public static WhiteBalanceConverter getFromValue(String value) {
        // Compares with the constant on the left, so a null value matches nothing and the method
        // returns null. The first match is returned; for example, "Details" gives CUSTOM.
        for (WhiteBalanceConverter wbConverter : WhiteBalanceConverter.values()) {
            if (wbConverter.getValue().equals(value)) {
                return wbConverter;
            }
        }
        return null;
    }

    /**
     * Value取得
     *
     * @return value
     */
    public String getValue() {
        // Returns the key used by every lookup here, which is not the localized display name.
        return mValue;
    }

    /**
     * An overload, not Object.toString. It resolves the name resource through the given context,
     * so the text comes from that context's resources.
     */
    public String toString(Context context) {
        return context.getString(mNameStringResourceId);
    }
    /**
     * IconSelectorResourceIDを取得する
     *
     * @param captureSettings captureSettings
     * @return result
     */
    public static List<Integer> getIconSelectorResourceIdList(List<CaptureSetting> captureSettings) {
        // Result order follows captureSettings, with one entry per recognised setting. A setting
        // whose string has no constant is dropped.
        List<Integer> result = new ArrayList<>();
        for (CaptureSetting captureSetting : captureSettings) {
            for (WhiteBalanceConverter whiteBalanceConverter : WhiteBalanceConverter.values()) {
                // If a setting's getValue() returns null, calling toString() on it throws
                // NullPointerException.
                if (whiteBalanceConverter.mValue.equals(captureSetting.getValue().toString())) {
                    result.add(whiteBalanceConverter.mIconSelectorResourceId);
                }
            }
        }
        return result;
    }

    /**
     * valueのlistを返す
     * @param captureSettings  設定群
     * @return 返却値
     */
    public static List<String> getValueList(List<CaptureSetting> captureSettings) {
        // Filters the settings down to the strings known here, in input order and keeping
        // duplicates. For example, ["Auto", "Sunset", "Auto"] gives ["Auto", "Auto"]. Each kept
        // string equals the setting's own string form, so it can be passed back to getFromValue.
        List<String> MList = new ArrayList<>();
        for (CaptureSetting captureSetting : captureSettings) {
            for (WhiteBalanceConverter wbConverter : WhiteBalanceConverter.values()) {
                if (wbConverter.mValue.equals(captureSetting.getValue().toString())) {
                    MList.add(wbConverter.mValue);
                }
            }
        }
        return  MList;
    }
}
