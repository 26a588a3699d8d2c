/*
 * Translates ISO sensitivity values from the camera SDK into display string resources, and filters
 * them down to the value strings this enum recognises. Each lookup compares a setting's toString()
 * with the constant's label using exact, case-sensitive equals, so "auto" would not match "Auto".
 * The list methods walk the input in order and, for each setting, scan all the constants. A
 * setting that matches nothing contributes nothing, so an output list can be shorter than its
 * input.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

public enum IsoConverter {
    /**
     * Labels are the strings compared with the SDK values. AUTO and AUTO_HI are text modes, the
     * numeric entries run in ascending order, and NULL has the textual label "Null", not Java
     * null.
     */
    AUTO("Auto", R.string.isospeed_auto),
    AUTO_HI("Auto-Hi", R.string.isospeed_auto_hi),
    ISO100("100", R.string.isospeed_100),
    ISO125("125", R.string.isospeed_125),
    ISO140("140", R.string.isospeed_140),
    ISO160("160", R.string.isospeed_160),
    ISO200("200", R.string.isospeed_200),
    ISO250("250", R.string.isospeed_250),
    ISO280("280", R.string.isospeed_280),
    ISO320("320", R.string.isospeed_320),
    ISO400("400", R.string.isospeed_400),
    ISO500("500", R.string.isospeed_500),
    ISO560("560", R.string.isospeed_560),
    ISO640("640", R.string.isospeed_640),
    ISO800("800", R.string.isospeed_800),
    ISO1000("1000", R.string.isospeed_1000),
    ISO1100("1100", R.string.isospeed_1100),
    ISO1250("1250", R.string.isospeed_1250),
    ISO1600("1600", R.string.isospeed_1600),
    ISO2000("2000", R.string.isospeed_2000),
    ISO2200("2200", R.string.isospeed_2200),
    ISO2500("2500", R.string.isospeed_2500),
    ISO3200("3200", R.string.isospeed_3200),
    ISO4000("4000", R.string.isospeed_4000),
    ISO4500("4500", R.string.isospeed_4500),
    ISO5000("5000", R.string.isospeed_5000),
    ISO6400("6400", R.string.isospeed_6400),
    ISO8000("8000", R.string.isospeed_8000),
    ISO9000("9000", R.string.isospeed_9000),
    ISO10000("10000", R.string.isospeed_10000),
    ISO12800("12800", R.string.isospeed_12800),
    ISO16000("16000", R.string.isospeed_16000),
    ISO18000("18000", R.string.isospeed_18000),
    ISO20000("20000", R.string.isospeed_20000),
    ISO25600("25600", R.string.isospeed_25600),
    ISO32000("32000", R.string.isospeed_32000),
    ISO36000("36000", R.string.isospeed_36000),
    ISO40000("40000", R.string.isospeed_40000),
    ISO51200("51200", R.string.isospeed_51200),
    ISO64000("64000", R.string.isospeed_64000),
    ISO72000("72000", R.string.isospeed_72000),
    ISO80000("80000", R.string.isospeed_80000),
    ISO102400("102400", R.string.isospeed_102400),
    ISO128000("128000", R.string.isospeed_128000),
    ISO144000("144000", R.string.isospeed_144000),
    ISO160000("160000", R.string.isospeed_160000),
    ISO204800("204800", R.string.isospeed_204800),
    ISO256000("256000", R.string.isospeed_256000),
    ISO288000("288000", R.string.isospeed_288000),
    ISO320000("320000", R.string.isospeed_320000),
    ISO409600("409600", R.string.isospeed_409600),
    ISO512000("512000", R.string.isospeed_512000),
    ISO576000("576000", R.string.isospeed_576000),
    ISO640000("640000", R.string.isospeed_640000),
    ISO819200("819200", R.string.isospeed_819200),
    ISO1024000("1024000", R.string.isospeed_1024000),
    ISO1152000("1158000", R.string.isospeed_1158000),
    ISO1280000("1280000", R.string.isospeed_1280000),
    ISO1600000("1600000", R.string.isospeed_1600000),
    NULL("Null", R.string.isospeed_null);

    private String mValue;
    private int mNameStringResourceId;

    IsoConverter(String value, int nameStringResourceId) {
        this.mValue = value;
        this.mNameStringResourceId = nameStringResourceId;
    }


    /**
     * Returns the name ID of the last constant whose label equals value, or null when none does,
     * so callers must handle null before unboxing to int. A null value throws NullPointerException
     * at equals.
     */
    public static Integer getNameStringResourceId(String value) {
        Integer nameStringResourceId = null;
        for (IsoConverter iso : IsoConverter.values()) {
            if (value.equals(iso.mValue)) {
                nameStringResourceId = iso.mNameStringResourceId;
            }
        }
        return nameStringResourceId;
    }

    /**
     * For example, settings whose strings are "Auto", "100" and "7" yield [isospeed_auto,
     * isospeed_100], because "7" has no constant.
     */
    public static List<Integer> getNameStringResourceIdList(List<CaptureSetting> isoCaptureSettingList) {
        List<Integer> isoNameStringResourceIdList = new ArrayList<>();

        for (CaptureSetting isoCaptureSetting : isoCaptureSettingList) {
            for (IsoConverter iso : IsoConverter.values()) {
                if (isoCaptureSetting.getValue().toString().equals(iso.mValue)) {
                    isoNameStringResourceIdList.add(iso.mNameStringResourceId);
                }
            }
        }

        return isoNameStringResourceIdList;
    }

    /**
     * Keeps only the settings whose labels are known here, in input order and with duplicates
     * kept; the returned strings are the enum's own labels, which equal the settings' toString()
     * values. Given the same input, this list and getNameStringResourceIdList line up by index,
     * because both add an entry under the same string equality.
     */
    public static List<String> getValueList(List<CaptureSetting> isoCaptureSettingList) {
        List<String> isoResourceValues = new ArrayList<>();

        for (CaptureSetting isoCaptureSetting : isoCaptureSettingList) {
            for (IsoConverter iso : IsoConverter.values()) {
                if (iso.mValue.equals(isoCaptureSetting.getValue().toString())) {
                    isoResourceValues.add(iso.mValue);
                }
            }
        }

        return isoResourceValues;
    }

    /** The setting value this constant stands for. */
    public String getValue() {
        return mValue;
    }
}
