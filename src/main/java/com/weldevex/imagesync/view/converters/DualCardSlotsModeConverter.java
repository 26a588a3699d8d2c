/*
 * Translates dual card slot mode text, such as "Save to Both", into display string resource IDs,
 * for a single value or a list of camera device settings. Matching is an exact, case-sensitive
 * comparison with the stored text, including its spaces and slash.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各種デュアルカードスロット設定値と、表示用文字列リソースIDを対応づけるクラスです。
 */
public enum DualCardSlotsModeConverter {
    SEQUENTIAL_USE("Sequential Use", R.string.dualcardslotsmode_sequential),
    SAVE_TO_BOTH("Save to Both", R.string.dualcardslotsmode_both),
    SEPARATE_RAW_JPEG("Separate RAW/JPEG", R.string.dualcardslotsmode_separate);

    /**
     * Setting text as the camera reports it. Each constant's text is distinct, so a lookup finds
     * one constant or none.
     */
    private String mValue;
    private int mNameStringResourceId;

    private DualCardSlotsModeConverter(String value, int nameStringResourceId){
        this.mValue = value;
        this.mNameStringResourceId = nameStringResourceId;
    }

    /**
     * 各種デュアルカードスロット設定値を表す文字列に対応する表示用の文字列リソース ID を取得します。
     *
     * @param dualCardSlotsMode デュアルカードスロット設定値の文字列表記
     * @return 各種デュアルカードスロット設定値を表す文字列に対応する表示用の文字列リソース ID
     */
    public static int captureParamConvert(String dualCardSlotsMode){
        Integer resourceId = null;
        // Scans every constant without stopping. Because the texts are distinct, "Sequential Use"
        // leaves resourceId holding the SEQUENTIAL_USE string ID.
        for(DualCardSlotsModeConverter converter: DualCardSlotsModeConverter.values()){
            if(dualCardSlotsMode.equals(converter.mValue)){
                resourceId = converter.mNameStringResourceId;
            }
        }
        return resourceId;
    }

    /**
     * 各種デュアルカードスロット設定値を表す {@link CameraDeviceSetting} オブジェクトのリストから
     * 対応する表示用の文字列リソースIDを含む {@link List} を取得します。
     *
     * @param dualCardSlotsModes デュアルカードスロット設定値リスト
     * @return 表示用の文字列リソースID群、対応するものがない場合は空のリスト
     */
    public static List<Integer> getNameStringResourceIdList(List<CameraDeviceSetting> dualCardSlotsModes){
        List<Integer> resourceIdList = new ArrayList<>();
        // Output follows the input order, with one ID per matched setting. Unmatched settings add
        // nothing, so two inputs with one unknown value give a one-element list.
        for(CameraDeviceSetting dualCardSlotsMode: dualCardSlotsModes){
            for(DualCardSlotsModeConverter converter: DualCardSlotsModeConverter.values()){
                if(dualCardSlotsMode.getValue().toString().equals(converter.mValue)){
                    resourceIdList.add(converter.mNameStringResourceId);
                }
            }
        }
        return resourceIdList;
    }

}
