/*
 * Maps card-slot setting text to display string resource IDs, for one value or for a list of
 * camera device settings. Lookups compare the text exactly against each constant's stored value,
 * so "SD1" matches but "sd1" does not.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.camera.CameraDeviceSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各種カードスロット設定値と、表示用文字列リソースIDを対応づけるクラスです。
 */
public enum CardSlotConverter {
    SD1("SD1", R.string.cardslot_sd1),
    SD2("SD2", R.string.cardslot_sd2);
    /**
     * Text that a setting must produce to match this constant. The values are distinct, so any
     * input matches at most one constant.
     */
    private String mValue;
    private int mNameStringResourceId;

    private CardSlotConverter(String value, int nameStringResourceId){
        this.mValue = value;
        this.mNameStringResourceId = nameStringResourceId;
    }

    /**
     * 各種カードスロットを表す文字列に対応する表示用の文字列リソースIDを取得します。
     *
     * @param cardSlot カードスロット設定値の文字列表記
     * @return 引数に対応する表示用の文字列リソース ID
     */
    public static int captureParamConvert(String cardSlot){
        Integer resourceId = null;
        for(CardSlotConverter converter: CardSlotConverter.values()){
            if(cardSlot.equals(converter.mValue)){
                resourceId = converter.mNameStringResourceId;
            }
        }
        return resourceId;
    }

    /**
     * 各種カードスロット設定値を表す {@link CameraDeviceSetting} オブジェクトのリストから
     * 対応する表示用の文字列リソースIDを含む {@link List} を取得します。
     *
     * @param cardSlots カードスロット設定値リスト
     * @return 表示用の文字列リソースID群、対応するものがない場合は空のリスト
     */
    public static List<Integer> getNameStringResourceIdList(List<CameraDeviceSetting> cardSlots){
        List<Integer> resourceIdList = new ArrayList<>();
        // Each input setting adds at most one ID, in input order. Settings with no matching
        // constant are skipped, so the result can be shorter than the input and its positions need
        // not line up with it.
        for(CameraDeviceSetting cardSlot: cardSlots){
            for(CardSlotConverter converter: CardSlotConverter.values()){
                if(cardSlot.getValue().toString().equals(converter.mValue)){
                    resourceIdList.add(converter.mNameStringResourceId);
                }
            }
        }
        return resourceIdList;
    }

}
