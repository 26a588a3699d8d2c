/*
 * Maps still image file format texts to a file icon drawable and a name string resource for
 * display. Each constant pairs one exact format text with both resources. The lookups scan every
 * constant with String.equals, either for one text or for each element of a CaptureSetting list
 * through its value's toString.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

public enum StillImageCaptureFormatConverter {
    JPEG("JPEG", R.drawable.file_jpeg, R.string.stillimagecaptureformat_jpeg),
    PEF("PEF", R.drawable.file_raw, R.string.stillimagecaptureformat_pef),
    DNG("DNG", R.drawable.file_raw_dng, R.string.stillimagecaptureformat_dng),
    PEF_AND_JPEG("PEF and JPEG", R.drawable.file_raw_plus, R.string.stillimagecaptureformat_pef_and_jpeg),
    DNG_AND_JPEG("DNG and JPEG", R.drawable.file_raw_plus_dng, R.string.stillimagecaptureformat_dng_and_jpeg);
    private String mValue;
    private int mIconResourceId;
    private int mNameStringResourceId;

    StillImageCaptureFormatConverter(String value, int iconResourceId, int nameStringResourceId) {
        mValue = value;
        mIconResourceId = iconResourceId;
        mNameStringResourceId = nameStringResourceId;
    }

    /**
     * Returns the name resource of the constant whose text equals the argument, or 0 when none
     * does. StillImageCaptureFormatAndQualityConverter returns null in that case instead. For
     * example, "PEF and JPEG" gives the pef_and_jpeg resource. A null argument throws
     * NullPointerException.
     */
    public static int captureParamConvert(String value) {
        int nameStringResourceId = 0;
        for (StillImageCaptureFormatConverter valueSource : StillImageCaptureFormatConverter.values()) {
            if (value.equals(valueSource.mValue)) {
                nameStringResourceId = valueSource.mNameStringResourceId;
            }
        }
        return nameStringResourceId;
    }

    /**
     * Same scan as captureParamConvert but returns the icon, so a text that matches no constant,
     * such as "TIFF", gives 0.
     */
    public static int getIconResourceId(String value) {
        int iconResourceId = 0;
        for (StillImageCaptureFormatConverter valueSource : StillImageCaptureFormatConverter.values()) {
            if (value.equals(valueSource.mValue)) {
                iconResourceId = valueSource.mIconResourceId;
            }
        }
        return iconResourceId;
    }

    /**
     * Collects icon ids in input order and skips settings whose text matches no constant.
     * getNameStringResourceIdList skips exactly the same settings, so for one input the two lists
     * stay index-aligned with each other.
     */
    public static List<Integer> getIconResourceIdList(List<CaptureSetting> captureSettingList) {
        List<Integer> iconResourceIdList = new ArrayList<Integer>();
        for (CaptureSetting captureSetting : captureSettingList) {
            for (StillImageCaptureFormatConverter valueSource : StillImageCaptureFormatConverter.values()) {
                if (captureSetting.getValue().toString().equals(valueSource.mValue)) {
                    iconResourceIdList.add(valueSource.mIconResourceId);
                }
            }
        }
        return iconResourceIdList;
    }

    /**
     * Same matching as getIconResourceIdList but collects name resources. An empty input gives an
     * empty list.
     */
    public static List<Integer> getNameStringResourceIdList(List<CaptureSetting> captureSettingList) {
        List<Integer> nameStringResourceIdList = new ArrayList<Integer>();
        for (CaptureSetting captureSetting : captureSettingList) {
            for (StillImageCaptureFormatConverter valueSource : StillImageCaptureFormatConverter.values()) {
                if (captureSetting.getValue().toString().equals(valueSource.mValue)) {
                    nameStringResourceIdList.add(valueSource.mNameStringResourceId);
                }
            }
        }
        return nameStringResourceIdList;
    }

    /** The setting value this constant stands for. */
    public String getValue() {
        return mValue;
    }
}
