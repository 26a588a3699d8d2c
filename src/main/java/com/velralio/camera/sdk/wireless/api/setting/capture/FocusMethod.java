/*
 * Defines the focus method capture setting with two shared instances, AUTO and MANUAL, each
 * wrapping its text label in FocusMethod.Value under the name "FocusMethod".
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 *  <p>
 *  FocusMethod
 *  </p>
 *
 *  <p>
 *  フォーカスモード
 *  </p>
 */
public final class FocusMethod extends CaptureSetting {

    /**
     *  SETTING_NAME
     */
    private static final String SETTING_NAME = "FocusMethod";

    /**
     *  オブジェクトを生成
     */
    public FocusMethod() {
        super(SETTING_NAME);
    }

    /**
     *  オブジェクトを生成
     * @param value 設定値
     */
    public FocusMethod(String value) {
        // Accepts any string without checking, so labels other than "Auto" and "Manual" can be
        // built; the text is kept exactly as given, so "auto" is not the same text as AUTO's
        // "Auto".
        super(SETTING_NAME, new Value(value));
    }

    /**
     *  Auto 設定をオブジェクトとして提供します。
     */
    public static final FocusMethod AUTO = new FocusMethod("Auto");

    /**
     * Manual 設定をオブジェクトとして提供します。
     */
    public static final FocusMethod MANUAL = new FocusMethod("Manual");

    /**
     * 現在サポートされる取り得る多くの設定値のセットとは、
     * {@link com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting.Value} クラスを拡張して実装されたクラスを意味します。
     * カメラクライアントの開発者は、現在サポートされる各設定値を定義する一連のクラスを拡張する必要がある場合があります。
     */
    public static final class Value extends CaptureSetting.Value {

        public Value(String value){
            super(value);
        }

    }

}
