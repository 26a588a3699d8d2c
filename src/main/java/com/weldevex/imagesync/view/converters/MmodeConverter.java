/*
 * Maps manual-exposure sub-mode labels from the camera SDK to display string resources, using
 * exact string equality against each constant's label.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

public enum MmodeConverter {
    MANUAL("Manual", R.string.exposureprogram_manual),
    BULB("Bulb", R.string.exposureprogram_bulb),
    TIME("Time", R.string.exposureprogram_timer),
    BULB_TIMER("BulbTimer", R.string.exposureprogram_bulb_timer);

    private String mValue;
    private int mNameStringResourceId;

    MmodeConverter(String mValue, int mNameStringResourceId) {
        this.mValue = mValue;
        this.mNameStringResourceId = mNameStringResourceId;
    }

    /**
     * An unknown label yields 0 rather than null, because the result starts at 0 and is replaced
     * only on a match; callers cannot use null here to detect a miss.
     */
    public static Integer getNameStringResourceId(String value) {
        Integer nameStringResourceId = 0;
        for (MmodeConverter mmodeConverter : MmodeConverter.values()) {
            if (value.equals(mmodeConverter.mValue)) {
                nameStringResourceId = mmodeConverter.mNameStringResourceId;
            }
        }
        return nameStringResourceId;
    }

    /**
     * Adds one name ID per setting whose string form equals a label, in input order; unmatched
     * settings are skipped.
     */
    public static List<Integer> getNameStringResourceIdList(List<CaptureSetting> captureSettingList) {
        List<Integer> mmodeNameStringResourceIdList = new ArrayList<>();

        for (CaptureSetting mmodeCaptureSetting : captureSettingList) {
            for (MmodeConverter mmodeConverter : MmodeConverter.values()) {
                if (mmodeCaptureSetting.getValue().toString().equals(mmodeConverter.mValue)) {
                    mmodeNameStringResourceIdList.add(mmodeConverter.mNameStringResourceId);
                }
            }
        }

        return mmodeNameStringResourceIdList;
    }
}
