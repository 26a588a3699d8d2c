/*
 * Holds a list of icon resource IDs together with the index of the current one.
 */
package com.weldevex.imagesync.view.shooting.container;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <pre>
 * 設定値画像保持クラス
 * </pre>
 */
public class SettingValueImageContainer {

    private List<Integer> iconResourceIdList = new ArrayList<>();
    private int currentPosition = 0;

    /**
     * コンストラクタ
     *
     * @param iconResourceIdList アイコンリソースIDリスト
     * @param currentPosition    現在の位置
     */
    public SettingValueImageContainer(List<Integer> iconResourceIdList, int currentPosition) {
        // The caller's list is stored as is, not copied, so the default empty list is replaced and
        // later changes by the caller show through here.
        this.iconResourceIdList = iconResourceIdList;
        this.currentPosition = currentPosition;
    }

    /**
     * アイコンリソースIDリストを取得する
     *
     * @return アイコンリソースIDリスト
     */
    public List<Integer> getIconResourceIdList() {
        return iconResourceIdList;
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
