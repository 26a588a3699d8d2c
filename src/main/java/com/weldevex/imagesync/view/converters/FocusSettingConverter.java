/*
 * Maps focus-mode labels reported by the camera SDK to drawable icon IDs for the view, by
 * comparing each setting's string form with each constant's label; only MACRO carries a drawable,
 * and every other constant holds 0.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

public enum FocusSettingConverter {
    MF("MF", 0),
    AUTO_AREA_AF("Auto-area AF", 0),
    SELECT_AF("Select AF", 0),
    PINPOINT_AF("Pinpoint AF", 0),
    TRACKING_AF("Tracking AF", 0),
    CONTINUOUS_AF("Continuous AF", 0),
    SNAP("Snap", 0),
    INFINITY("Infinity", 0),
    MOVIE("Movie AF", 0),
    STANDARD("Standard", 0),
    MACRO("Macro", R.drawable.macro),
    MACRO_1CM("1cm Macro", 0),
    PF("PF", 0);

    private String mValue;
    private int mIconResourceId;

    FocusSettingConverter(String mValue, int mIconResourceId) {
        this.mValue = mValue;
        this.mIconResourceId = mIconResourceId;
    }

    /**
     * Scans every constant and keeps the last exact match, so the result is null for an unknown
     * label and 0 for a known label without an icon; a null value throws NullPointerException at
     * equals.
     */
    public static Integer getIconResourceId(String value) {
        Integer iconResourceId = null;
        for (FocusSettingConverter setting : FocusSettingConverter.values()) {
            if (value.equals(setting.mValue)) {
                iconResourceId = setting.mIconResourceId;
            }
        }

        return iconResourceId;
    }

    /**
     * Adds one icon ID per setting whose toString() equals a label, in input order; settings with
     * no matching label are dropped, so the result can be shorter than the input.
     */
    public static List<Integer> getIconResourceIdList(List<CaptureSetting> captureSettingList) {
        List<Integer> iconResourceIdList = new ArrayList<>();

        for (CaptureSetting captureSetting : captureSettingList) {
            for (FocusSettingConverter setting : FocusSettingConverter.values()) {
                if (captureSetting.getValue().toString().equals(setting.mValue)) {
                    iconResourceIdList.add(setting.mIconResourceId);
                }
            }
        }

        return iconResourceIdList;
    }

    public String getmValue() {
        return mValue;
    }

    public int getmIconResourceId() {
        return mIconResourceId;
    }
}
