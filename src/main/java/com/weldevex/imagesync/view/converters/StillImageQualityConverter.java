/*
 * Maps still-image quality strings from capture settings to Android resource ids for a display
 * name and two icons. The enum constants serve as a fixed lookup table keyed on mValue. Each
 * static method scans values() and compares strings exactly, returning null or dropping the entry
 * when nothing matches. The name lookups also take a model label. For the GR3 and GR3X labels,
 * only the four "Best" strings are recognised, and each is shown under the plain size name, so
 * "Large Best" yields the LARGE name resource. Every other model uses the constant whose value
 * equals the string exactly.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.CameraModel;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

public enum StillImageQualityConverter {
    LARGE("Large", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_large),
    LARGE_GOOD("Large Good", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_large_good),
    LARGE_BETTER("Large Better", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_large_better),
    LARGE_BEST("Large Best", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_large_best),
    MEDIUM("Medium", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_medium),
    MEDIUM_GOOD("Medium Good", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_medium_good),
    MEDIUM_BETTER("Medium Better", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_medium_better),
    MEDIUM_BEST("Medium Best", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_medium_best),
    SMALL("Small", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_small),
    SMALL_GOOD("Small Good", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_small_good),
    SMALL_BETTER("Small Better", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_small_better),
    SMALL_BEST("Small Best", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_small_best),
    EXTRA_SMALL("Extra Small", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_extra_small),
    EXTRA_SMALL_GOOD("Extra Small Good", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_extra_small_good),
    EXTRA_SMALL_BETTER("Extra Small Better", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_extra_small_better),
    EXTRA_SMALL_BEST("Extra Small Best", R.drawable.iconwb_auto_current, R.drawable.iconwb_auto_current, R.string.stillimagequality_extra_small_best);

    /**
     * The setting string this constant matches. All sixteen values are distinct, so at most one
     * constant matches any input, and the order of values() never changes the result of a single
     * lookup.
     */
    private String mValue;
    private int mSizeIconResourceId;
    private int mQualityIconResourceId;
    private int mNameStringResourceId;

    /**
     * コンストラクタ
     *
     * @param value
     * @param sizeIconResourceId
     * @param qualityIconResourceId
     * @param nameStringResourceId
     */
    StillImageQualityConverter(String value, int sizeIconResourceId, int qualityIconResourceId, int nameStringResourceId) {
        this.mValue = value;
        this.mSizeIconResourceId = sizeIconResourceId;
        this.mQualityIconResourceId = qualityIconResourceId;
        this.mNameStringResourceId = nameStringResourceId;
    }

    /**
     * 機種別に静止画画質変換
     *
     * @param model
     * @param qualityName
     * @return
     */
    public static Integer captureParamConvert(String model, String qualityName) {
        // Stays null unless a constant matches. Callers get null for an unrecognised quality, and
        // for GR3/GR3X also for any string other than the four Best ones.
        Integer nameStringResourceId = null;
        // model is dereferenced first, so a null model throws NullPointerException. The label
        // comparison decides which of the two mappings is used.
        if (model.equals(CameraModel.GR3.getLabel()) || model.equals(CameraModel.GR3X.getLabel())) {
            for (StillImageQualityConverter specialQualityConverter : StillImageQualityConverter.values()) {
                // The switch runs once per constant. For example, qualityName "Medium Best" only
                // assigns when the loop reaches MEDIUM (value "Medium"), giving
                // R.string.stillimagequality_medium. A null qualityName throws
                // NullPointerException here, as switching on a null String does.
                switch (qualityName) {
                    case "Large Best":
                        if (specialQualityConverter.mValue.equals("Large")) {
                            nameStringResourceId = specialQualityConverter.mNameStringResourceId;
                        }
                        break;
                    case "Medium Best":
                        if (specialQualityConverter.mValue.equals("Medium")) {
                            nameStringResourceId = specialQualityConverter.mNameStringResourceId;
                        }
                        break;
                    case "Small Best":
                        if (specialQualityConverter.mValue.equals("Small")) {
                            nameStringResourceId = specialQualityConverter.mNameStringResourceId;
                        }
                        break;
                    case "Extra Small Best":
                        if (specialQualityConverter.mValue.equals("Extra Small")) {
                            nameStringResourceId = specialQualityConverter.mNameStringResourceId;
                        }
                        break;
                }
            }
        } else {
            // Outside GR3/GR3X the string must equal a constant's value exactly, so "Medium Best"
            // yields MEDIUM_BEST's name resource rather than MEDIUM's.
            for (StillImageQualityConverter qualityConverter : StillImageQualityConverter.values()) {
                if (qualityName.equals(qualityConverter.mValue)) {
                    nameStringResourceId = qualityConverter.mNameStringResourceId;
                }
            }
        }
        return nameStringResourceId;

    }

    /**
     * IconのResourceId一覧を取得する
     *
     * @param values
     * @return
     */
    public static List<Integer> getSizeIconResourceIdList(List<CaptureSetting> values) {
        // Adds one entry per setting whose value string matches a constant, in input order.
        // Unmatched settings are skipped, so the result can be shorter than values and its indexes
        // need not line up with it. An empty input gives an empty list.
        List<Integer> result = new ArrayList();
        for (CaptureSetting value : values) {
            for (StillImageQualityConverter qualityConverter : StillImageQualityConverter.values()) {
                if (value.getValue().toString().equals(qualityConverter.mValue)) {
                    result.add(qualityConverter.mSizeIconResourceId);
                }
            }
        }
        return result;
    }

    /**
     * Uses the same matching as getSizeIconResourceIdList but collects the quality icon, so for
     * the same input both lists have the same length and order.
     */
    public static List<Integer> getQualityIconResourceIdList(List<CaptureSetting> values) {
        List<Integer> result = new ArrayList();
        for (CaptureSetting value : values) {
            for (StillImageQualityConverter qualityConverter : StillImageQualityConverter.values()) {
                if (value.getValue().toString().equals(qualityConverter.mValue)) {
                    result.add(qualityConverter.mQualityIconResourceId);
                }
            }
        }
        return result;
    }

    /**
     * 名前のResourceId一覧を取得する
     *
     * @param values
     * @return
     */
    public static List<Integer> getNameStringResourceIdList(String model, List<CaptureSetting> values) {
        // Unlike captureParamConvert, unmatched settings are dropped instead of producing null, so
        // positions in this list follow only the recognised settings.
        List<Integer> result = new ArrayList();
        // For GR3/GR3X a plain setting such as "Large" adds nothing. Input ["Large Best", "Large",
        // "Small Best"] gives the LARGE and SMALL name resources: two entries for three settings.
        if (model.equals(CameraModel.GR3.getLabel()) || model.equals(CameraModel.GR3X.getLabel())) {
            for (CaptureSetting value : values) {
                for (StillImageQualityConverter specialQualityConverter : StillImageQualityConverter.values()) {
                    // The value string is recomputed for each constant. The inner loop only finds
                    // the constant whose value is the plain size name paired with the matched Best
                    // case.
                    switch (value.getValue().toString()) {
                        case "Large Best":
                            if (specialQualityConverter.mValue.equals("Large")) {
                                result.add(specialQualityConverter.mNameStringResourceId);
                            }
                            break;
                        case "Medium Best":
                            if (specialQualityConverter.mValue.equals("Medium")) {
                                result.add(specialQualityConverter.mNameStringResourceId);
                            }
                            break;
                        case "Small Best":
                            if (specialQualityConverter.mValue.equals("Small")) {
                                result.add(specialQualityConverter.mNameStringResourceId);
                            }
                            break;
                        case "Extra Small Best":
                            if (specialQualityConverter.mValue.equals("Extra Small")) {
                                result.add(specialQualityConverter.mNameStringResourceId);
                            }
                            break;
                    }
                }
            }
        } else {
            for (CaptureSetting value : values) {
                for (StillImageQualityConverter qualityConverter : StillImageQualityConverter.values()) {
                    if (value.getValue().toString().equals(qualityConverter.mValue)) {
                        result.add(qualityConverter.mNameStringResourceId);
                    }
                }
            }
        }
        return result;
    }
}
