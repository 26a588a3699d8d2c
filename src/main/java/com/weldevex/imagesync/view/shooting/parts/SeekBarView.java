/*
 * Describes a seek bar setting: a title, a list of strings to choose from, the starting index and
 * the stop listener.
 */
package com.weldevex.imagesync.view.shooting.parts;

import com.weldevex.imagesync.view.shooting.listener.OnStoppedListPositionListener;

import java.util.List;

/**
 *
 * <pre>
 * シークバー設定ビュー保持クラス
 * </pre>
 */
public class SeekBarView extends CaptureSettingViewContainer {

    private List<String> stringResIdList = null;

    /**
     * コンストラクタ
     *
     * @param titleResId          タイトルリソースID
     * @param stringResIdList     選択文字列リソースID
     * @param initialListPosition 初期リスト位置
     * @param listener            停止リスナー
     */
    public SeekBarView(int titleResId, List<String> stringResIdList, int initialListPosition, OnStoppedListPositionListener listener) {
        // The type is fixed to SEEK_BAR; currentValue is left unset, so getCurrentValue returns
        // null for this kind of setting.
        selectorType = SelectorType.SEEK_BAR;
        this.titleResId = titleResId;
        this.stringResIdList = stringResIdList;
        this.initialListPosition = initialListPosition;
        this.listener = listener;
    }

    /**
     * 選択文字列リストリソースIDを取得する
     *
     * @return 選択文字列リストリソースID
     */
    public List<String> getStringResIdList() {
        return stringResIdList;
    }

}
