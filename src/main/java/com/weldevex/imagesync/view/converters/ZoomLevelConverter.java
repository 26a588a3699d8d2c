/*
 * Maps zoom magnification strings such as "2.2x" to display name string resources, using nine enum
 * constants from 1.0x to 5.0x as the lookup table. Lookups by string return null for an unknown
 * value, and list lookups skip it.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

public enum ZoomLevelConverter {
    M1_0("1.0x", R.string.zoommagnification_1_0x),
    M1_2("1.2x", R.string.zoommagnification_1_2x),
    M1_5("1.5x", R.string.zoommagnification_1_5x),
    M1_8("1.8x", R.string.zoommagnification_1_8x),
    M2_2("2.2x", R.string.zoommagnification_2_2x),
    M2_7("2.7x", R.string.zoommagnification_2_7x),
    M3_3("3.3x", R.string.zoommagnification_3_3x),
    M4_1("4.1x", R.string.zoommagnification_4_1x),
    M5_0("5.0x", R.string.zoommagnification_5_0x);

    private String mValue;
    private int mNameStringResourceID;

    ZoomLevelConverter(String value, int nameStringResourceId) {
        this.mValue = value;
        this.mNameStringResourceID = nameStringResourceId;
    }

    /**
     * An instance method that ignores its own constant and delegates to the static String
     * overload. It turns both a null value and an unknown string into 0, so callers get an int
     * rather than a null Integer.
     */
    public int getNameStringResourceId(CaptureSetting.Value value) {
        if (value == null) return 0;
        Integer result = getNameStringResourceId(value.toString());
        if (result == null) return 0;
        return result;
    }

    /**
     * Requires an exact, case-sensitive match, so "1x" or "1.00x" returns null. A null value
     * throws NullPointerException.
     */
    public static Integer getNameStringResourceId(String value) {
        Integer resourceId = null;
        for (ZoomLevelConverter zoomLevel : ZoomLevelConverter.values()) {
            if (value.equals(zoomLevel.mValue)) {
                resourceId = zoomLevel.mNameStringResourceID;
            }
        }
        return resourceId;
    }

    /**
     * 名前のResourceId一覧を取得する
     *
     * @param value
     * @return
     */
    public static List<Integer> getNameStringResourceList(List<CaptureSetting> value) {
        // Unlike getValueList, this keeps input order; unmatched strings add nothing.
        List<Integer> result = new ArrayList();
        for (CaptureSetting setting : value) {
            for (ZoomLevelConverter zoomLevelConverter : ZoomLevelConverter.values()) {
                if (setting.getValue().toString().equals(zoomLevelConverter.mValue)) {
                    result.add(zoomLevelConverter.mNameStringResourceID);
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
        List<String> MList = new ArrayList<>();
        // Enum order is the outer loop, so the result is sorted by magnification, not by input
        // order: settings ["2.2x", "1.0x"] give ["1.0x", "2.2x"]. A string repeated in the
        // settings appears repeated in the result.
        for (ZoomLevelConverter zoomLevel : ZoomLevelConverter.values()) {
            for (CaptureSetting captureSetting : captureSettings) {
                if (zoomLevel.mValue.equals(captureSetting.getValue().toString())) {
                    MList.add(zoomLevel.mValue);
                }
            }
        }
        return  MList;
    }

    /** The setting value this constant stands for. */
    public String getValue() {
        return mValue;
    }
}
