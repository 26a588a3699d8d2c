/*
 * Defines the graduated ND capture setting with six shared instances whose values are the
 * lower-case labels "off", "normal", "reverse" and "custom1" to "custom3". Each wraps its label in
 * GradND.Value under the setting name "GradND".
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 *  GradND
 *
 *  グラデーションND設定
 */
public final class GradND extends CaptureSetting {

    /**
     *  SETTING_NAME
     */
    private static final String SETTING_NAME = "GradND";

    /**
     *  オブジェクトを生成
     */
    public GradND() {
        super(SETTING_NAME);
    }

    /**
     *  オブジェクトを生成
     *  @param value 設定値
     */
    public GradND(String value) {
        // Takes the label as given; these labels are all lower case, unlike the capitalized labels
        // of the neighbouring settings, and no case change is made here.
        super(SETTING_NAME, new Value(value));
    }

    /**
     * off 設定をオブジェクトとして提供します。
     */
    public static final GradND OFF = new GradND("off");

    /**
     * normal 設定をオブジェクトとして提供します。
     */
    public static final GradND NORMAL = new GradND("normal");

    /**
     * reverse 設定をオブジェクトとして提供します。
     */
    public static final GradND REVERSE = new GradND("reverse");

    /**
     * custom1 設定をオブジェクトとして提供します。
     */
    public static final GradND CUSTOM1 = new GradND("custom1");

    /**
     * custom2 設定をオブジェクトとして提供します。
     */
    public static final GradND CUSTOM2 = new GradND("custom2");

    /**
     * custom3 設定をオブジェクトとして提供します。
     */
    public static final GradND CUSTOM3 = new GradND("custom3");


    /**
     * 現在サポートされる取り得る多くの設定値のセットとは、
     * {@link com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting.Value} クラスを拡張して実装されたクラスを意味します。
     * カメラクライアントの開発者は、現在サポートされる各設定値を定義する一連のクラスを拡張する必要がある場合があります。
     */
    public static final class Value extends CaptureSetting.Value {

        /**
         * Forwards the label unchanged to CaptureSetting.Value, with no check against the six
         * labels.
         */
        public Value(String value){
            super(value);
        }

    }

}
