/*
 * Holds a list of setting value strings together with the index of the current one; there are no
 * setters, so both stay fixed once built.
 */
package com.weldevex.imagesync.view.shooting.container;

import java.util.List;

/**
 *
 * <pre>
 * 設定値文字列保持クラス
 * </pre>
 */
public class SettingValueStringContainer {

    private List<String> settingValueResourceIdList;
    private int currentPosition;

    /**
     * コンストラクタ
     *
     * @param settingValueResourceIdList 設定値リストリソースID
     * @param currentPosition            現在の位置
     */
    public SettingValueStringContainer(List<String> settingValueResourceIdList, int currentPosition) {
        // The caller's list reference is stored directly, and there is no check that
        // currentPosition lies inside it.
        this.settingValueResourceIdList = settingValueResourceIdList;
        this.currentPosition = currentPosition;
    }

    /**
     * 設定値リストリソースIDを取得する
     *
     * @return 設定値リストリソースID
     */
    public List<String> getSettingValueResourceIdList() {
        return settingValueResourceIdList;
    }

    /**
     * 現在位置を取得する
     *
     * @return 現在位置
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

}
