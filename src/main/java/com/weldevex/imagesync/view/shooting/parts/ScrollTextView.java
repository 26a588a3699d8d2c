package com.weldevex.imagesync.view.shooting.parts;

import com.weldevex.imagesync.view.shooting.listener.OnStoppedListPositionListener;

import java.util.List;

/**
 *
 * <pre>
 * スクロールテキストの選択ビュー保持クラス
 * </pre>
 */
public class ScrollTextView extends CaptureSettingViewContainer {

    private List<String> stringResIdList = null;

    /**
     * コンストラクタ
     *
     * @param titleResId          タイトルリソースID
     * @param currentValue        現在値
     * @param stringResIdList     選択文字列リソースID
     * @param initialListPosition 初期リスト位置
     * @param listener            停止リスナー
     */
    public ScrollTextView(int titleResId, String currentValue, List<String> stringResIdList, int initialListPosition, OnStoppedListPositionListener listener) {
        selectorType = SelectorType.SCROLL_TEXT;
        this.titleResId = titleResId;
        this.currentValue = currentValue;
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
