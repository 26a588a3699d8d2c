/*
 * Maps focus method text, "Auto" or "Manual", to display string resource IDs for one value or a
 * list of settings, comparing the text exactly.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * フォーカス方式の設定値と表示用文字列リソースIDを対応づけるクラスです。
 */
public enum FocusMethodConverter {
    AUTO("Auto", R.string.focusmethod_auto),
    MANUAL("Manual", R.string.focusmethod_manual);

    /**
     * Each constant's text is distinct, so at most one constant matches a given input.
     */
    private String mValue;
    private int mNameStringResourceId;

    private FocusMethodConverter(String value, int nameStringResourceId){
        this.mValue = value;
        this.mNameStringResourceId = nameStringResourceId;
    }

    /**
     * フォーカス方式を表す文字列に対応する表示用の文字列リソースID を取得します。
     *
     * @param focusMethod フォーカス方式の文字列表記
     * @return 対応する表示用の文字列リソースID、対応するものがない場合は null
     */
    public static Integer getNameStringResourceId(String focusMethod){
        // Stays null until a constant matches, so any other text, including "auto" in lower case,
        // returns null.
        Integer resourceId = null;
        for(FocusMethodConverter converter: FocusMethodConverter.values()){
            if(focusMethod.equals(converter.mValue)){
                resourceId = converter.mNameStringResourceId;
            }
        }
        return resourceId;
    }

    /**
     * フォーカス方式を表す文字列に対応する表示用の文字列リソースIDのリストを取得します。
     *
     * @param focusMethods フォーカス方式設定値リスト
     * @return 対応する表示用の文字列リソースID群、対応するものがない場合は空のリスト
     */
    public static List<Integer> getNameStringResourceIdList(List<CaptureSetting> focusMethods){
        List<Integer> resourceIdList = new ArrayList<>();
        // One ID per recognised setting, in input order. A list of "Manual", "Unknown", "Auto"
        // yields the MANUAL and AUTO IDs: two entries for three inputs.
        for(CaptureSetting focusMethod: focusMethods){
            for(FocusMethodConverter converter: FocusMethodConverter.values()){
                if(focusMethod.getValue().toString().equals(converter.mValue)){
                    resourceIdList.add(converter.mNameStringResourceId);
                }
            }
        }
        return resourceIdList;
    }
}
