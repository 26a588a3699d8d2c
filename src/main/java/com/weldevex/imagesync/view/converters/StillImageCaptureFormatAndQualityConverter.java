/*
 * Translates camera capture setting texts that combine still image format, size, aspect and JPEG
 * quality into Android string resource ids for display. Each constant pairs one exact setting text
 * with a name resource. The static methods scan every constant and compare with String.equals,
 * either for one text or for each element of a CaptureSetting list, whose value is turned into
 * text with toString. They give two kinds of result: a resource naming the whole option, or, for
 * texts carrying Good, Better or Best, a resource naming only the quality level. The fields are
 * set only in the constructor, so the methods share no changing state and need no call order.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

public enum StillImageCaptureFormatAndQualityConverter {
    /**
     * Each first argument must equal the setting text exactly, case and spaces included, because
     * every lookup below uses String.equals and not a looser match.
     */
    JPEG_6M_11ASPECT("JPEG 6M 1:1Aspect", R.string.stillimagecaptureformatandquality_jpeg_6m_1_1),
    JPEG_6M_169ASPECT("JPEG 6M 16:9Aspect", R.string.stillimagecaptureformatandquality_jpeg_6m_16_9),
    JPEG_8M_43ASPECT("JPEG 8M 4:3Aspect", R.string.stillimagecaptureformatandquality_jpeg_8m_4_3),
    JPEG_5M_43ASPECT("JPEG 5M 4:3Aspect", R.string.stillimagecaptureformatandquality_jpeg_5m_4_3),
    JPEG_4M_169ASPECT("JPEG 4M 16:9Aspect", R.string.stillimagecaptureformatandquality_jpeg_4m_16_9),
    DNG_11ASPECT("DNG 1:1Aspect", R.string.stillimagecaptureformatandquality_dng_1_1),
    DNG_32ASPECT("DNG 3:2Aspect", R.string.stillimagecaptureformatandquality_dng_3_2),
    DNG_43ASPECT("DNG 4:3Aspect", R.string.stillimagecaptureformatandquality_dng_4_3),
    DNG_AND_JPEG_11ASPECT("DNG and JPEG 1:1Aspect", R.string.stillimagecaptureformatandquality_dng_and_jpeg_1_1),
    DNG_AND_JPEG_32ASPECT("DNG and JPEG 3:2Aspect", R.string.stillimagecaptureformatandquality_dng_and_jpeg_3_2),
    DNG_AND_JPEG_43ASPECT("DNG and JPEG 4:3Aspect", R.string.stillimagecaptureformatandquality_dng_and_jpeg_4_3),
    JPEG_LARGE_11ASPECT("JPEG Large 1:1Aspect", R.string.stillimagecaptureformatandquality_jpeg_large_1_1),
    JPEG_LARGE_32ASPECT("JPEG Large 3:2Aspect", R.string.stillimagecaptureformatandquality_jpeg_large_3_2),
    JPEG_LARGE_43ASPECT("JPEG Large 4:3Aspect", R.string.stillimagecaptureformatandquality_jpeg_large_4_3),
    JPEG_MEDIUM_11ASPECT("JPEG Medium 1:1Aspect", R.string.stillimagecaptureformatandquality_jpeg_medium_1_1),
    JPEG_MEDIUM_32ASPECT("JPEG Medium 3:2Aspect", R.string.stillimagecaptureformatandquality_jpeg_medium_3_2),
    JPEG_MEDIUM_43ASPECT("JPEG Medium 4:3Aspect", R.string.stillimagecaptureformatandquality_jpeg_medium_4_3),
    JPEG_SMALL_11ASPECT("JPEG Small 1:1Aspect", R.string.stillimagecaptureformatandquality_jpeg_small_1_1),
    JPEG_SMALL_32ASPECT("JPEG Small 3:2Aspect", R.string.stillimagecaptureformatandquality_jpeg_small_3_2),
    JPEG_SMALL_43ASPECT("JPEG Small 4:3Aspect", R.string.stillimagecaptureformatandquality_jpeg_small_4_3),
    JPEG_EXTRA_SMALL_11ASPECT("JPEG Extra Small 1:1Aspect", R.string.stillimagecaptureformatandquality_jpeg_extra_small_1_1),
    JPEG_EXTRA_SMALL_32ASPECT("JPEG Extra Small 3:2Aspect", R.string.stillimagecaptureformatandquality_jpeg_extra_small_3_2),
    JPEG_EXTRA_SMALL_43ASPECT("JPEG Extra Small 4:3Aspect", R.string.stillimagecaptureformatandquality_jpeg_extra_small_4_3),
    /**
     * From here on, each size and aspect comes as a Good, Better and Best text that all share one
     * name resource, so captureParamConvert returns the same id for all three. Only
     * settingJpegImageQuality and its list form tell the quality levels apart.
     */
    JPEG_VGA_11ASPECT("JPEG VGA 1:1Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_vga_1_1_string),
    JPEG_VGA_32ASPECT("JPEG VGA 3:2Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_vga_3_2_string),
    JPEG_VGA_43ASPECT("JPEG VGA 4:3Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_vga_4_3_string),
    JPEG_VGA_11ASPECT_BETTER("JPEG VGA 1:1Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_vga_1_1_string),
    JPEG_VGA_32ASPECT_BETTER("JPEG VGA 3:2Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_vga_3_2_string),
    JPEG_VGA_43ASPECT_BETTER("JPEG VGA 4:3Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_vga_4_3_string),
    JPEG_VGA_11ASPECT_BEST("JPEG VGA 1:1Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_vga_1_1_string),
    JPEG_VGA_32ASPECT_BEST("JPEG VGA 3:2Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_vga_3_2_string),
    JPEG_VGA_43ASPECT_BEST("JPEG VGA 4:3Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_vga_4_3_string),
    JPEG_LARGE_11ASPECT_GOOD("JPEG Large 1:1Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_large_1_1_string),
    JPEG_LARGE_32ASPECT_GOOD("JPEG Large 3:2Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_large_3_2_string),
    JPEG_LARGE_43ASPECT_GOOD("JPEG Large 4:3Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_large_4_3_string),
    JPEG_LARGE_11ASPECT_BETTER("JPEG Large 1:1Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_large_1_1_string),
    JPEG_LARGE_32ASPECT_BETTER("JPEG Large 3:2Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_large_3_2_string),
    JPEG_LARGE_43ASPECT_BETTER("JPEG Large 4:3Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_large_4_3_string),
    JPEG_LARGE_11ASPECT_BEST("JPEG Large 1:1Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_large_1_1_string),
    JPEG_LARGE_32ASPECT_BEST("JPEG Large 3:2Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_large_3_2_string),
    JPEG_LARGE_43ASPECT_BEST("JPEG Large 4:3Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_large_4_3_string),
    JPEG_MEDIUM_11ASPECT_GOOD("JPEG Medium 1:1Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_medium_1_1_string),
    JPEG_MEDIUM_32ASPECT_GOOD("JPEG Medium 3:2Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_medium_3_2_string),
    JPEG_MEDIUM_43ASPECT_GOOD("JPEG Medium 4:3Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_medium_4_3_string),
    JPEG_MEDIUM_11ASPECT_BETTER("JPEG Medium 1:1Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_medium_1_1_string),
    JPEG_MEDIUM_32ASPECT_BETTER("JPEG Medium 3:2Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_medium_3_2_string),
    JPEG_MEDIUM_43ASPECT_BETTER("JPEG Medium 4:3Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_medium_4_3_string),
    JPEG_MEDIUM_11ASPECT_BEST("JPEG Medium 1:1Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_medium_1_1_string),
    JPEG_MEDIUM_32ASPECT_BEST("JPEG Medium 3:2Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_medium_3_2_string),
    JPEG_MEDIUM_43ASPECT_BEST("JPEG Medium 4:3Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_medium_4_3_string),
    JPEG_SMALL_11ASPECT_GOOD("JPEG Small 1:1Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_small_1_1_string),
    JPEG_SMALL_32ASPECT_GOOD("JPEG Small 3:2Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_small_3_2_string),
    JPEG_SMALL_43ASPECT_GOOD("JPEG Small 4:3Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_small_4_3_string),
    JPEG_SMALL_11ASPECT_BETTER("JPEG Small 1:1Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_small_1_1_string),
    JPEG_SMALL_32ASPECT_BETTER("JPEG Small 3:2Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_small_3_2_string),
    JPEG_SMALL_43ASPECT_BETTER("JPEG Small 4:3Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_small_4_3_string),
    JPEG_SMALL_11ASPECT_BEST("JPEG Small 1:1Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_small_1_1_string),
    JPEG_SMALL_32ASPECT_BEST("JPEG Small 3:2Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_small_3_2_string),
    JPEG_SMALL_43ASPECT_BEST("JPEG Small 4:3Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_small_4_3_string),
    JPEG_EXTRA_SMALL_11ASPECT_GOOD("JPEG Extra Small 1:1Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_extra_small_1_1_string),
    JPEG_EXTRA_SMALL_32ASPECT_GOOD("JPEG Extra Small 3:2Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_extra_small_3_2_string),
    JPEG_EXTRA_SMALL_43ASPECT_GOOD("JPEG Extra Small 4:3Aspect Good", R.string.stillimagecaptureformatandquality_jpeg_extra_small_4_3_string),
    JPEG_EXTRA_SMALL_11ASPECT_BETTER("JPEG Extra Small 1:1Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_extra_small_1_1_string),
    JPEG_EXTRA_SMALL_32ASPECT_BETTER("JPEG Extra Small 3:2Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_extra_small_3_2_string),
    JPEG_EXTRA_SMALL_43ASPECT_BETTER("JPEG Extra Small 4:3Aspect Better", R.string.stillimagecaptureformatandquality_jpeg_extra_small_4_3_string),
    JPEG_EXTRA_SMALL_11ASPECT_BEST("JPEG Extra Small 1:1Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_extra_small_1_1_string),
    JPEG_EXTRA_SMALL_32ASPECT_BEST("JPEG Extra Small 3:2Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_extra_small_3_2_string),
    JPEG_EXTRA_SMALL_43ASPECT_BEST("JPEG Extra Small 4:3Aspect Best", R.string.stillimagecaptureformatandquality_jpeg_extra_small_4_3_string),
    /**
     * Matched only by the literal text Unknown. Other unmatched texts do not fall back to this
     * constant; they give null or are skipped.
     */
    UNKNOWN("Unknown", R.string.stillimagecaptureformatandquality_unknown);
    /**
     * The exact setting text that the lookups compare against. No two constants share a text, so a
     * text matches at most one constant.
     */
    private String mValue;
    private int mNameStringResourceId;

    StillImageCaptureFormatAndQualityConverter(String value, int nameStringResourceId) {
        mValue = value;
        mNameStringResourceId = nameStringResourceId;
    }

    /**
     * Returns the name resource for a text equal to one constant's value, or null when none
     * matches. For example, "DNG 3:2Aspect" gives the dng_3_2 resource, while "DNG 2:3Aspect"
     * gives null. A null argument throws NullPointerException at value.equals.
     */
    public static Integer captureParamConvert(String value) {
        Integer nameStringResourceId = null;
        // The loop has no break and keeps the last match, which is also the only one because the
        // value texts are distinct.
        for (StillImageCaptureFormatAndQualityConverter valueSource : StillImageCaptureFormatAndQualityConverter.values()) {
            if (value.equals(valueSource.mValue)) {
                nameStringResourceId = valueSource.mNameStringResourceId;
            }
        }
        return nameStringResourceId;
    }

    /**
     * Maps each setting, in input order, to its name resource. A setting whose text matches no
     * constant adds nothing, so the result can be shorter than the input and its positions need
     * not line up with it. An empty input gives an empty list.
     */
    public static List<Integer> getNameStringResourceIdList(List<CaptureSetting> captureSettingList) {
        List<Integer> nameStringResourceIdList = new ArrayList<Integer>();
        for (CaptureSetting captureSetting : captureSettingList) {
            for (StillImageCaptureFormatAndQualityConverter valueSource : StillImageCaptureFormatAndQualityConverter.values()) {
                // The setting value is compared through toString(), so only its text form has to
                // match.
                if (captureSetting.getValue().toString().equals(valueSource.mValue)) {
                    nameStringResourceIdList.add(valueSource.mNameStringResourceId);
                }
            }
        }
        return nameStringResourceIdList;
    }

    /**
     * Returns only the quality level resource for a known text. For example, "JPEG Medium
     * 3:2Aspect Best" equals a constant, lacks Good and Better, and contains Best, so the best
     * resource comes back. A known text with no quality word, such as "JPEG 8M 4:3Aspect" or
     * "Unknown", gives null, as does a text that matches no constant.
     */
    public static Integer settingJpegImageQuality(String value) {
        Integer nameStringResourceId = null;
        for (StillImageCaptureFormatAndQualityConverter valueSource : StillImageCaptureFormatAndQualityConverter.values()) {
            if (value.equals(valueSource.mValue)) {
                // The substring tests run only after an exact match. No constant text contains
                // more than one of the three words, so the order of the checks does not change the
                // result.
                if (value.contains("Good")) {
                    nameStringResourceId = R.string.stillimagecaptureformatandquality_jpeg_image_quality_good;
                } else if (value.contains("Better")) {
                    nameStringResourceId = R.string.stillimagecaptureformatandquality_jpeg_image_quality_better;
                } else if (value.contains("Best")) {
                    nameStringResourceId = R.string.stillimagecaptureformatandquality_jpeg_image_quality_best;
                }
            }
        }
        return nameStringResourceId;
    }

    /**
     * List form of settingJpegImageQuality. A setting that matches no constant or has no quality
     * word adds nothing. For example, [JPEG 6M 1:1Aspect, JPEG Small 1:1Aspect Good] yields just
     * one id, the good resource, so the result need not align with the input.
     */
    public static List<Integer> getJpegImageQualityNameStringResourceIdList(List<CaptureSetting> captureSettingList) {
        List<Integer> nameStringResourceIdList = new ArrayList<Integer>();
        for (CaptureSetting captureSetting : captureSettingList) {
            for (StillImageCaptureFormatAndQualityConverter valueSource : StillImageCaptureFormatAndQualityConverter.values()) {
                if (captureSetting.getValue().toString().equals(valueSource.mValue)) {
                    if (captureSetting.getValue().toString().contains("Good")) {
                        nameStringResourceIdList.add(R.string.stillimagecaptureformatandquality_jpeg_image_quality_good);
                    } else if (captureSetting.getValue().toString().contains("Better")) {
                        nameStringResourceIdList.add(R.string.stillimagecaptureformatandquality_jpeg_image_quality_better);
                    } else if (captureSetting.getValue().toString().contains("Best")) {
                        nameStringResourceIdList.add(R.string.stillimagecaptureformatandquality_jpeg_image_quality_best);
                    }
                }
            }
        }
        return nameStringResourceIdList;
    }
}
