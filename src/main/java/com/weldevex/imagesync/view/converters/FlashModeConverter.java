/*
 * Pairs flash mode text with both a display string resource ID and an icon drawable ID. Two
 * single-value lookups and two list lookups scan the same constants by exact text and differ only
 * in which ID they return. As a result, the name and icon lists built from one input line up with
 * each other. Unmatched text gives null from the single lookups and is skipped by the list ones.
 */
package com.weldevex.imagesync.view.converters;

import com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting;
import com.weldevex.imagesync.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 各種フラッシュの設定値と、表示用文字列リソースIDおよびアイコン用リソースIDを対応づけるクラスです。
 */
public enum FlashModeConverter {
    /**
     * Texts are the camera's spellings, including "Auto + R. eye" and "On + Red-eye". Any
     * difference in spacing or punctuation prevents a match.
     */
    FLASH_OFF("Flash Off", R.string.flashmode_flash_off, R.drawable.flash_disflash),
    AUTO("Auto", R.string.flashmode_auto, R.drawable.flash_auto),
    FLASH_ON("Flash On", R.string.flashmode_flash_on, R.drawable.flash_force),
    AUTO_ANTI_RED_EYE("Auto + R. eye", R.string.flashmode_auto_anti_red_eye, R.drawable.flash_auto_redeye),
    FLASH_ON_ANTI_RED_EYE("On + Red-eye", R.string.flashmode_on_anti_red_eye, R.drawable.flash_redeye),
    RING_LIGHT("Ring Light", R.string.flashmode_ring_lighe, R.drawable.flash_led);

    /**
     * Every lookup matches this text exactly against a setting value's toString.
     */
    private String mValue;
    private int mNameStringResourceId;
    private int mIconResourceId;

    private FlashModeConverter(String value, int nameStringResourceId, int iconResourceId){
        this.mValue = value;
        this.mNameStringResourceId = nameStringResourceId;
        this.mIconResourceId = iconResourceId;
    }

    /**
     * 各種フラッシュモード設定値を表す文字列に対応する表示用の文字列リソースIDを取得します。
     *
     * @param flashMode フラッシュモード設定値の文字列表記
     * @return 引数に対応する表示用の文字列リソースID、対応するものがない場合は null
     */
    public static Integer captureParamConvert(String flashMode){
        // The scan does not break, but the texts are distinct, so "Flash On" yields the FLASH_ON
        // string ID and "flash on" yields null.
        Integer resourceId = null;
        for(FlashModeConverter converter: FlashModeConverter.values()){
            if(flashMode.equals(converter.mValue)){
                resourceId = converter.mNameStringResourceId;
            }
        }
        return resourceId;
    }

    /**
     * 各種フラッシュモード設定値を表す文字列に対応するアイコン用のリソース IDを取得します。
     *
     * @param flashMode フラッシュモード設定値の文字列表記
     * @return 引数に対応するアイコン用のリソース ID、対応するものがない場合は {@code null}
     */
    public static Integer getIconResourceId(String flashMode){
        // Same scan as captureParamConvert, returning the drawable instead; "Ring Light" gives
        // flash_led.
        Integer resourceId = null;
        for(FlashModeConverter converter: FlashModeConverter.values()){
            if(flashMode.equals(converter.mValue)){
                resourceId = converter.mIconResourceId;
            }
        }
        return resourceId;
    }

    /**
     * 各種フラッシュモード設定値を表す {@link CaptureSetting} オブジェクトのリストから
     * 対応する表示用の文字列リソース IDを含む {@link List} を取得します。
     *
     * @param flashModes フラッシュモード設定値リスト
     * @return 表示用の文字列リソース ID群、対応するものがない場合は空のリスト
     */
    public static List<Integer> getNameStringResourceIdList(List<CaptureSetting> flashModes){
        List<Integer> resourceIdList = new ArrayList<>();
        // Output order follows the input settings, and unknown texts add nothing.
        for(CaptureSetting flashMode: flashModes){
            for(FlashModeConverter converter: FlashModeConverter.values()){
                if(flashMode.getValue().toString().equals(converter.mValue)){
                    resourceIdList.add(converter.mNameStringResourceId);
                }
            }
        }
        return resourceIdList;
    }

    /**
     * 各種フラッシュモード設定値を表す {@link CaptureSetting} オブジェクトのリストから
     * 対応するアイコン用のリソースIDを含む {@link List} を取得します。
     *
     * @param flashModes フラッシュモード設定値リスト
     * @return アイコン用のリソースID群、対応するものがない場合は空のリスト
     */
    public static List<Integer> getIconResourceIdList(List<CaptureSetting> flashModes){
        List<Integer> resourceIdList = new ArrayList<>();
        // Built exactly like getNameStringResourceIdList, so for the same input, index i of both
        // lists comes from the same matched setting.
        for(CaptureSetting flashMode: flashModes){
            for(FlashModeConverter converter: FlashModeConverter.values()){
                if(flashMode.getValue().toString().equals(converter.mValue)){
                    resourceIdList.add(converter.mIconResourceId);
                }
            }
        }
        return resourceIdList;
    }

    /**
     * このクラスに格納されたフラッシュモード設定値を表す文字列を取得します。
     *
     * @return フラッシュモード設定値を表す文字列表記
     */
    public String getmValue() {
        return mValue;
    }

    /**
     * このクラスに格納されたフラッシュモード設定値に対応する表示用文字列リソースIDを取得します。
     *
     * @return フラッシュモード設定値に対応する表示用文字列リソースID
     */
    public int getmNameStringResourceId() {
        return mNameStringResourceId;
    }

    /**
     * このクラスに格納されたフラッシュモード設定値に対応するアイコン用リソースIDを取得します。
     * @return フラッシュモード設定値に対応するアイコン用のリソースID
     */
    public int getmIconResourceId() {
        return mIconResourceId;
    }
}
