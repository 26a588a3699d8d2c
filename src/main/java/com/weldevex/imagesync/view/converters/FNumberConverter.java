/*
 * Connects aperture setting text with display string resource IDs. Values below 10 carry one
 * decimal place, as in "2.8", and values from 10 up are whole numbers, as in "11". Each lookup
 * compares text exactly, so a value must arrive in that form to match. The single lookup returns
 * null when nothing matches, and the list methods either map settings in input order or collect
 * matching texts in constant order.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各種絞り値設定値と、表示用文字列リソースIDを対応づけるクラスです。
 */
public enum  FNumberConverter {
    /**
     * NULL is matched like any other constant, by the four-character text "null".
     */
    NULL("null",R.string.fnumber_null),
    F0_5("0.5",R.string.fnumber_1_2),
    F0_7("0.7",R.string.fnumber_7_10),
    F0_8("0.8",R.string.fnumber_4_5),
    F0_9("0.9",R.string.fnumber_9_10),
    F1_0("1.0",R.string.fnumber_1),
    F1_1("1.1",R.string.fnumber_11_10),
    F1_2("1.2",R.string.fnumber_6_5),
    F1_3("1.3",R.string.fnumber_13_10),
    F1_4("1.4",R.string.fnumber_7_5),
    F1_6("1.6",R.string.fnumber_8_5),
    F1_7("1.7",R.string.fnumber_17_10),
    F1_8("1.8",R.string.fnumber_9_5),
    F1_9("1.9",R.string.fnumber_19_10),
    F2_0("2.0",R.string.fnumber_2),
    F2_2("2.2",R.string.fnumber_11_5),
    F2_4("2.4",R.string.fnumber_12_5),
    F2_5("2.5",R.string.fnumber_5_2),
    F2_8("2.8",R.string.fnumber_14_5),
    F3_2("3.2",R.string.fnumber_16_5),
    F3_3("3.3",R.string.fnumber_33_10),
    F3_5("3.5",R.string.fnumber_7_2),
    F3_8("3.8",R.string.fnumber_38_10),
    F4_0("4.0",R.string.fnumber_4),
    F4_5("4.5",R.string.fnumber_9_2),
    F4_7("4.7",R.string.fnumber_47_10),
    F4_8("4.8",R.string.fnumber_24_5),
    F5_0("5.0",R.string.fnumber_5),
    F5_6("5.6",R.string.fnumber_28_5),
    F5_8("5.8",R.string.fnumber_58_10),
    F6_3("6.3",R.string.fnumber_63_10),
    F6_7("6.7",R.string.fnumber_67_10),
    F7_1("7.1",R.string.fnumber_71_10),
    F8_0("8.0",R.string.fnumber_8),
    F9_0("9.0",R.string.fnumber_9),
    F9_5("9.5",R.string.fnumber_19_2),
    F10("10",R.string.fnumber_10),
    F11("11",R.string.fnumber_11),
    F13("13",R.string.fnumber_13),
    F14("14",R.string.fnumber_14),
    F16("16",R.string.fnumber_16),
    F18("18",R.string.fnumber_18),
    F19("19",R.string.fnumber_19),
    F20("20",R.string.fnumber_20),
    F22("22",R.string.fnumber_22),
    F25("25",R.string.fnumber_25),
    F27("27",R.string.fnumber_27),
    F29("29",R.string.fnumber_29),
    F32("32",R.string.fnumber_32),
    F36("36",R.string.fnumber_36),
    F38("38",R.string.fnumber_38),
    F40("40",R.string.fnumber_40),
    F45("45",R.string.fnumber_45),
    F51("51",R.string.fnumber_51),
    F54("54",R.string.fnumber_54),
    F57("57",R.string.fnumber_57),
    F64("64",R.string.fnumber_64),
    F72("72",R.string.fnumber_72),
    F76("76",R.string.fnumber_76),
    F80("80",R.string.fnumber_80),
    F81("81",R.string.fnumber_81),
    F90("90",R.string.fnumber_90),
    F107("107",R.string.fnumber_107),
    F128("128",R.string.fnumber_128),
    F180("180",R.string.fnumber_180),
    F256("256",R.string.fnumber_256);

    /**
     * The declaration order, NULL followed by ascending apertures, is the order in which
     * getValueList returns its texts.
     */
    private String mValue;
    private int mNameStringResourceId;

    private FNumberConverter(String value, int nameStringResourceId){
        this.mValue = value;
        this.mNameStringResourceId = nameStringResourceId;
    }

    /**
     * 各種絞り値を表す文字列に対応する表示用の文字列リソースIDを取得します。
     *
     * @param fNumber 絞り値の文字列表記
     * @return 対応する表示用の文字列リソースID、対応するものがない場合は null
     */
    public static Integer getNameStringResourceId(String fNumber){
        Integer resourceId = null;
        // With distinct texts, at most one constant matches. "8.0" gives the F8_0 ID, while "8" or
        // "F8" leave the result null.
        for(FNumberConverter converter: FNumberConverter.values()){
            if(fNumber.equals(converter.mValue)){
                resourceId = converter.mNameStringResourceId;
            }
        }
        return resourceId;
    }

    /**
     * 各種絞り値を表す文字列に対応する表示用の文字列リソースID群を含む {@link List} を取得します。
     *
     * @param fNumbers 絞り値設定値群
     * @return 対応する表示用の文字列リソースID群を含む {@link List}、
     * 対応するものがない場合は空のリスト
     */
    public static List<Integer> getNameStringResourceIdList(List<CaptureSetting> fNumbers){
        List<Integer> resourceIdList = new ArrayList<>();
        // One ID per matched setting, in input order. Settings with unrecognised text are dropped,
        // so the list may be shorter than the input.
        for(CaptureSetting fNumber: fNumbers){
            for(FNumberConverter converter: FNumberConverter.values()){
                if(fNumber.getValue().toString().equals(converter.mValue)){
                    resourceIdList.add(converter.mNameStringResourceId);
                }
            }
        }
        return resourceIdList;
    }

    /**
     * 各種絞り値設定値を表す {@link CaptureSetting} オブジェクトのリストから
     * 文字列表記の {@link List} を取得します。
     *
     * @param fNumbers 絞り値設定値リスト
     * @return 文字列表記の値のリスト
     */
    public static List<String> getValueList(List<CaptureSetting> fNumbers){
        List<String> valueList = new ArrayList<>();
        // Constants drive the outer loop, so settings "5.6", "2.8", "11" come back as "2.8",
        // "5.6", "11". A repeated input text appears once per repeat.
        for(FNumberConverter converter: FNumberConverter.values()){
            for(CaptureSetting fNumber: fNumbers){
                if(converter.mValue.equals(fNumber.getValue().toString())){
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
