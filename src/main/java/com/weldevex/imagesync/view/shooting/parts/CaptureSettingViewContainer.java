/*
 * Base holder for one capture setting shown in a selector: its kind, title resource, current
 * value, starting list position and the listener to call when the list stops. It has no
 * constructor of its own. Subclasses fill the protected fields, and selectorType tells which
 * subclass an instance is.
 */
package com.weldevex.imagesync.view.shooting.parts;

import com.weldevex.imagesync.view.shooting.listener.OnStoppedListPositionListener;

/**
 *
 * <pre>
 * 撮影設定ビュー保持クラス
 * </pre>
 */
public class CaptureSettingViewContainer {

    protected SelectorType selectorType;
    protected int titleResId;
    protected String currentValue;
    protected int initialListPosition;
    protected OnStoppedListPositionListener listener = null;

    public enum SelectorType {
        SCROLL_TEXT,
        SCROLL_IMAGE,
        SEEK_BAR
    }

    /**
     * セレクタータイプを取得する
     */
    public SelectorType getSelectorType() {
        return selectorType;
    }

    /**
     * タイトルを取得する
     */
    public int getTitleResId() {
        return titleResId;
    }

    /**
     * 現在値を取得する
     */
    public String getCurrentValue() {
        return currentValue;
    }

    /**
     * 初期リスト位置を取得する
     */
    public int getInitialListPosition() {
        return initialListPosition;
    }


    /**
     * リスナーを取得する
     */
    public OnStoppedListPositionListener getListener() {
        return listener;
    }

}
