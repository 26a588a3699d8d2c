package com.weldevex.imagesync.view.button;

import android.view.View.OnClickListener;

/**
 * 汎用ベースとなるボタンの情報を定義するクラスです。
 */
public final class ButtonInfo {
    /**
     * ボタンのラベル
     */
    private String _label = "";
    /**
     * ボタンの色
     */
    private Integer _color = null;
    /**
     * 操作ボタンをクリックした場合に実行されるクリックリスナー
     */
    private OnClickListener _listener = null;

    /**
     * 汎用ベースとなるボタン情報を表す {@link ButtonInfo} のインスタンスを生成します。
     *
     * @param label ボタンのラベル
     */
    public ButtonInfo(final String label) {
        this(label, null, null);
    }

    /**
     * 汎用ベースとなるボタン情報を表す {@link ButtonInfo} のインスタンスを生成します。
     *
     * @param label    ボタンのラベル
     * @param listener 操作ボタンをクリックした場合に実行されるクリックリスナー
     */
    public ButtonInfo(final String label, final OnClickListener listener) {
        this(label, null, listener);
    }

    /**
     * 汎用ベースとなるボタン情報を表す {@link ButtonInfo} のインスタンスを生成します。
     *
     * @param label ボタンのラベル
     * @param color ボタンの色
     */
    public ButtonInfo(final String label, final Integer color) {
        this(label, color, null);
    }

    /**
     * 汎用ベースとなるボタン情報を表す {@link ButtonInfo} のインスタンスを生成します。
     *
     * @param label    ボタンのラベル
     * @param color    ボタンの色
     * @param listener 操作ボタンをクリックした場合に実行されるクリックリスナー
     */
    public ButtonInfo(final String label, final Integer color, final OnClickListener listener) {
        this.setLabel(label);
        this.setColor(color);
        this.setListener(listener);
    }

    /**
     * このオブジェクトと引数で渡されたオブジェクトが等しいかどうかを判定します。
     *
     * @param obj このオブジェクトと比較するオブジェクト
     * @return 引数で渡されたオブジェクトが等しい場合は true、それ以外の場合は false
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        }

        if (!(obj instanceof ButtonInfo)) {
            return false;
        }

        ButtonInfo buttonInfo = (ButtonInfo) obj;

        if (!buttonInfo._label.equals(_label)) {
            return false;
        }

        return (buttonInfo._color != null) ? buttonInfo._color.equals(_color) : _color == null;
    }

    /**
     * ボタンの色を取得します。
     *
     * @return ボタンの色
     */
    public Integer getColor() {
        return _color;
    }

    /**
     * ボタンのラベルを取得します。
     *
     * @return ボタンのラベル
     */
    public String getLabel() {
        return _label;
    }

    /**
     * 操作ボタンをクリックした場合に実行されるクリックリスナーを取得します。
     *
     * @return {@link OnClickListener}
     */
    public OnClickListener getListener() {
        return _listener;
    }

    /**
     * 色設定がなされているかどうかを判定します。
     *
     * @return 色設定がなされていれば true
     */
    public boolean hasColorSetting() {
        return (_color != null);
    }

    /**
     * クリックリスナーを保持しているかどうかを判定します。
     *
     * @return クリックリスナーを保持していれば true
     */
    public boolean hasListener() {
        return (_listener != null);
    }

    /**
     * オブジェクトのハッシュコードを返します。
     *
     * @return オブジェクトのハッシュコードを返します。
     */
    @Override
    public int hashCode() {
        return _label.hashCode() + ((_color != null) ? _color.hashCode() : 0);
    }

    /**
     * このオブジェクトを文字列に変換します。
     * <p>
     * [Button] を先頭に付加したラベルが返されます。</p>
     *
     * @return 文字列
     */
    @Override
    public String toString() {
        return "[Button] " + _label;
    }

    /**
     * ボタンの色を設定します。
     *
     * @param color ボタンの色
     */
    private void setColor(final Integer color) {
        _color = color;
    }

    /**
     * ボタンのラベルを設定します。
     *
     * @param label ボタンのラベル
     */
    private void setLabel(final String label) {
        _label = (label != null) ? label : "";
    }

    /**
     * 操作ボタンをクリックした場合に実行されるクリックリスナーを設定します。
     *
     * @param listener {@link OnClickListener}
     */
    private void setListener(final OnClickListener listener) {
        _listener = listener;
    }
}
