/*
 * Links exposure compensation values, written as text from "-5.0" to "5.0", with display string
 * resource IDs. Single lookups work on the text form of a setting value; the Value overload wraps
 * the String overload and turns a missing match into 0. The list methods either map settings to
 * IDs in input order or collect the matching value texts in constant order.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各種露出補正設定値と、表示用文字列リソースIDを対応づけるクラスです。
 */
public enum ExposureCompensationConverter {
    /**
     * UNKNOWN shares its display string with EC0_0, so the text "UNKNOWN" and the text "0.0" show
     * the same label.
     */
    UNKNOWN("UNKNOWN",  R.string.exposure0),
    EC_NEGATIVE5_0("-5.0", R.string.exposure_5000),
    EC_NEGATIVE4_7("-4.7", R.string.exposure_4700),
    EC_NEGATIVE4_5("-4.5", R.string.exposure_4500),
    EC_NEGATIVE4_3("-4.3", R.string.exposure_4300),
    EC_NEGATIVE4_0("-4.0", R.string.exposure_4000),
    EC_NEGATIVE3_7("-3.7", R.string.exposure_3700),
    EC_NEGATIVE3_5("-3.5", R.string.exposure_3500),
    EC_NEGATIVE3_3("-3.3", R.string.exposure_3300),
    EC_NEGATIVE3_0("-3.0", R.string.exposure_3000),
    EC_NEGATIVE2_7("-2.7", R.string.exposure_2700),
    EC_NEGATIVE2_5("-2.5", R.string.exposure_2500),
    EC_NEGATIVE2_3("-2.3", R.string.exposure_2300),
    EC_NEGATIVE2_0("-2.0", R.string.exposure_2000),
    EC_NEGATIVE1_7("-1.7", R.string.exposure_1700),
    EC_NEGATIVE1_5("-1.5", R.string.exposure_1500),
    EC_NEGATIVE1_3("-1.3", R.string.exposure_1300),
    EC_NEGATIVE1_0("-1.0", R.string.exposure_1000),
    EC_NEGATIVE0_7("-0.7", R.string.exposure_700),
    EC_NEGATIVE0_5("-0.5", R.string.exposure_500),
    EC_NEGATIVE0_3("-0.3", R.string.exposure_300),
    EC0_0("0.0", R.string.exposure0),
    EC0_3("0.3", R.string.exposure300),
    EC0_5("0.5", R.string.exposure500),
    EC0_7("0.7", R.string.exposure700),
    EC1_0("1.0", R.string.exposure1000),
    EC1_3("1.3", R.string.exposure1300),
    EC1_5("1.5", R.string.exposure1500),
    EC1_7("1.7", R.string.exposure1700),
    EC2_0("2.0", R.string.exposure2000),
    EC2_3("2.3", R.string.exposure2300),
    EC2_5("2.5", R.string.exposure2500),
    EC2_7("2.7", R.string.exposure2700),
    EC3_0("3.0", R.string.exposure3000),
    EC3_3("3.3", R.string.exposure3300),
    EC3_5("3.5", R.string.exposure3500),
    EC3_7("3.7", R.string.exposure3700),
    EC4_0("4.0", R.string.exposure4000),
    EC4_3("4.3", R.string.exposure4300),
    EC4_5("4.5", R.string.exposure4500),
    EC4_7("4.7", R.string.exposure4700),
    EC5_0("5.0", R.string.exposure5000);

    /**
     * Text compared exactly against a setting value's toString. "-0.3" matches EC_NEGATIVE0_3,
     * while "-.3" or "0.30" match nothing.
     */
    private String mValue;
    private int mNameStringResourceId;

    private ExposureCompensationConverter(String value, int nameStringResourceId){
        this.mValue = value;
        this.mNameStringResourceId = nameStringResourceId;
    }

    /**
     * 各種露出補正設定値を表す {@link CaptureSetting.Value} オブジェクトから
     * 対応する表示用の文字列リソースIDを取得します。
     *
     * @param expCompensation 露出補正設定値
     * @return 対応する表示用の文字列リソースID、対応するものがない場合は 0
     */
    public static int getNameStringResourceId(CaptureSetting.Value expCompensation){
        // A null value and an unmatched text both give 0, so callers of this overload never
        // receive null.
        if(expCompensation == null){
            return 0;
        }

        // Delegates to the String overload below using the value's text. The Integer result is
        // checked before unboxing.
        Integer resourceId = getNameStringResourceId(expCompensation.toString());
        if(resourceId == null){
            return 0;
        }
        return resourceId;
    }

    /**
     * 各種露出補正設定値を表す文字列から
     * 対応する表示用の文字列リソースIDを取得します。
     *
     * @param expCompensation 露出補正設定値の文字列表記
     * @return 対応する表示用の文字列リソースID、対応するものがない場合は {@code null}
     */
    public static Integer getNameStringResourceId(String expCompensation){
        Integer resourceId = null;
        // All constants are scanned. The texts are distinct, so at most one assignment happens and
        // the result is that ID or null.
        for(ExposureCompensationConverter converter: ExposureCompensationConverter.values()){
            if(expCompensation.equals(converter.mValue)){
                resourceId = converter.mNameStringResourceId;
            }
        }
        return resourceId;
    }

    /**
     * 各種露出補正設定値を表す {@link CaptureSetting} オブジェクトのリストから
     * 対応する表示用の文字列リソースIDを含む {@link List} を取得します。
     *
     * @param expCompensations 露出補正設定値
     * @return 対応する表示用の文字列リソースID群を含む {@link List}、
     * 対応するものがない場合は空のリスト
     */
    public static List<Integer> getNameStringResourceIdList(List<CaptureSetting> expCompensations){
        List<Integer> resourceIdList = new ArrayList<>();
        // IDs are added in the order of the input settings, one per matched setting. Unknown texts
        // are dropped, so positions can shift relative to the input.
        for(CaptureSetting expCompensation: expCompensations){
            for(ExposureCompensationConverter converter: ExposureCompensationConverter.values()){
                if(expCompensation.getValue().toString().equals(converter.mValue)){
                    resourceIdList.add(converter.mNameStringResourceId);
                }
            }
        }
        return resourceIdList;
    }

    /**
     * 各種露出補正設定値を表す {@link CaptureSetting} オブジェクトのリストから
     * 文字列表記の {@link List} を取得します。
     *
     * @param expCompensations 露出補正設定値リスト
     * @return 文字列表記の値のリスト
     */
    public static List<String> getValueList(List<CaptureSetting> expCompensations){
        List<String> valueList = new ArrayList<>();
        // The outer loop runs over the constants, so the result follows declaration order: UNKNOWN
        // first, then ascending from "-5.0". Given "1.0" and "-1.0", it returns "-1.0" then "1.0".
        // A text repeated in the input appears once per repeat.
        for(ExposureCompensationConverter converter: ExposureCompensationConverter.values()){
            for(CaptureSetting expCompensation: expCompensations){
                if(converter.mValue.equals(expCompensation.getValue().toString())){
                    valueList.add(converter.mValue);
                }
            }
        }
        return valueList;
    }

    /** The setting value this constant stands for. */
    public String getValue() {
        return mValue;
    }
}
