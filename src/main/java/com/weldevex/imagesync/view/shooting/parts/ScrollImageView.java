/*
 * Describes an image selector setting: a title, a list of icon resource IDs to scroll through, the
 * starting index and the stop listener.
 */
package com.weldevex.imagesync.view.shooting.parts;

import com.weldevex.imagesync.view.shooting.listener.OnStoppedListPositionListener;

import java.util.List;

/**
 *
 * <pre>
 * スクロール画像の選択ビュー保持クラス
 * </pre>
 */
public class ScrollImageView extends CaptureSettingViewContainer {

    private List<Integer> iconSelectorResourceIdList = null;

    /**
     * コンストラクタ
     *
     * @param titleResId             タイトルリソースID
     * @param iconSelectorResourceId 選択アイコンリソースIDリスト
     * @param initialListPosition    現在位置
     * @param listener               停止リスナー
     */
    public ScrollImageView(int titleResId, List<Integer> iconSelectorResourceId, int initialListPosition, OnStoppedListPositionListener listener) {
        // The type is fixed to SCROLL_IMAGE so code holding the base class can tell what to show;
        // currentValue is not set here and stays null.
        selectorType = SelectorType.SCROLL_IMAGE;
        this.titleResId = titleResId;
        this.iconSelectorResourceIdList = iconSelectorResourceId;
        this.initialListPosition = initialListPosition;
        this.listener = listener;
    }

    /**
     * 選択アイコンリソースIDリストを取得する
     *
     * @return 選択アイコンリソースIDリスト
     */
    public List<Integer> getIconSelectorResourceIdList() {
        return iconSelectorResourceIdList;
    }

}
