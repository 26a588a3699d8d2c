/*
 * Defines the F-number capture setting as a named setting whose value is a text string, and offers
 * a fixed set of ready-made instances for the values listed here. Every instance, whether one of
 * the constants or one a caller builds, goes through the same two constructors, which hand the
 * name "FNumber" and an optional wrapped value up to CaptureSetting. The constants are plain
 * shared static objects created once when the class is initialized, so code that refers to F5_6 in
 * two places gets the same instance both times. Value exists only to give a string the
 * FNumber.Value type before it is passed to CaptureSetting.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 *  <p>
 *  FNumber
 *  </p>
 *
 *  <p>
 *  カメラのF値を設定
 *  </p>
 */
public final class FNumber extends CaptureSetting {

    /**
     *  SETTING_NAME
     */
    private static final String SETTING_NAME = "FNumber";

    /**
     *  オブジェクトを生成
     */
    public FNumber() {
        // Builds an FNumber that carries the setting name but no value of its own; what an unset
        // value looks like is left entirely to CaptureSetting. SETTING_NAME is a compile-time
        // constant, so it already holds "FNumber" while the static constants below are being built
        // during class initialization.
        super(SETTING_NAME);
    }

    /**
     *  オブジェクトを生成
     *  @param value 設定値
     */
    public FNumber(String value) {
        // Wraps the given text in FNumber.Value without parsing or checking it, so any string is
        // accepted, including ones outside the constant list. For example, new FNumber("5.6")
        // wraps the same text as F5_6 but is a separate object. The constants use this path too:
        // NULL wraps the four-letter text "null", not a Java null reference, and AUTO wraps
        // "Auto". Field names such as F0_5 use an underscore because a dot cannot appear in a Java
        // identifier, while the wrapped text keeps the dot, "0.5".
        super(SETTING_NAME, new Value(value));
    }

    /**
     *  AUTO 設定をオブジェクトとして提供します。
     */
    public static final FNumber AUTO = new FNumber("Auto");

    /**
     *  NULL 設定をオブジェクトとして提供します。
     */
    public static final FNumber NULL = new FNumber("null");

    /**
     *  0.5 設定をオブジェクトとして提供します。
     */
    public static final FNumber F0_5 = new FNumber("0.5");

    /**
     *  0.7 設定をオブジェクトとして提供します。
     */
    public static final FNumber F0_7 = new FNumber("0.7");

    /**
     *  0.8 設定をオブジェクトとして提供します。
     */
    public static final FNumber F0_8 = new FNumber("0.8");

    /**
     *  0.9 設定をオブジェクトとして提供します。
     */
    public static final FNumber F0_9 = new FNumber("0.9");

    /**
     *  1.0 設定をオブジェクトとして提供します。
     */
    public static final FNumber F1_0 = new FNumber("1.0");

    /**
     *  1.1 設定をオブジェクトとして提供します。
     */
    public static final FNumber F1_1 = new FNumber("1.1");

    /**
     *  1.2 設定をオブジェクトとして提供します。
     */
    public static final FNumber F1_2 = new FNumber("1.2");

    /**
     *  1.3 設定をオブジェクトとして提供します。
     */
    public static final FNumber F1_3 = new FNumber("1.3");

    /**
     *  1.4 設定をオブジェクトとして提供します。
     */
    public static final FNumber F1_4 = new FNumber("1.4");

    /**
     *  1.6 設定をオブジェクトとして提供します。
     */
    public static final FNumber F1_6 = new FNumber("1.6");

    /**
     *  1.7 設定をオブジェクトとして提供します。
     */
    public static final FNumber F1_7 = new FNumber("1.7");

    /**
     *  1.8 設定をオブジェクトとして提供します。
     */
    public static final FNumber F1_8 = new FNumber("1.8");

    /**
     *  1.9 設定をオブジェクトとして提供します。
     */
    public static final FNumber F1_9 = new FNumber("1.9");

    /**
     *  2.0 設定をオブジェクトとして提供します。
     */
    public static final FNumber F2_0 = new FNumber("2.0");

    /**
     *  2.2 設定をオブジェクトとして提供します。
     */
    public static final FNumber F2_2 = new FNumber("2.2");

    /**
     *  2.4 設定をオブジェクトとして提供します。
     */
    public static final FNumber F2_4 = new FNumber("2.4");

    /**
     *  2.5 設定をオブジェクトとして提供します。
     */
    public static final FNumber F2_5 = new FNumber("2.5");

    /**
     *  2.8 設定をオブジェクトとして提供します。
     */
    public static final FNumber F2_8 = new FNumber("2.8");

    /**
     *  3.2 設定をオブジェクトとして提供します。
     */
    public static final FNumber F3_2 = new FNumber("3.2");

    /**
     *  3.3 設定をオブジェクトとして提供します。
     */
    public static final FNumber F3_3 = new FNumber("3.3");

    /**
     *  3.5 設定をオブジェクトとして提供します。
     */
    public static final FNumber F3_5 = new FNumber("3.5");

    /**
     *  3.8 設定をオブジェクトとして提供します。
     */
    public static final FNumber F3_8 = new FNumber("3.8");

    /**
     *  4.0 設定をオブジェクトとして提供します。
     */
    public static final FNumber F4_0 = new FNumber("4.0");

    /**
     *  4.5 設定をオブジェクトとして提供します。
     */
    public static final FNumber F4_5 = new FNumber("4.5");

    /**
     *  4.7 設定をオブジェクトとして提供します。
     */
    public static final FNumber F4_7 = new FNumber("4.7");

    /**
     *  4.8 設定をオブジェクトとして提供します。
     */
    public static final FNumber F4_8 = new FNumber("4.8");

    /**
     *  5.0 設定をオブジェクトとして提供します。
     */
    public static final FNumber F5_0 = new FNumber("5.0");

    /**
     *  5.6 設定をオブジェクトとして提供します。
     */
    public static final FNumber F5_6 = new FNumber("5.6");

    /**
     *  5.8 設定をオブジェクトとして提供します。
     */
    public static final FNumber F5_8 = new FNumber("5.8");

    /**
     *  6.3 設定をオブジェクトとして提供します。
     */
    public static final FNumber F6_3 = new FNumber("6.3");

    /**
     *  6.7 設定をオブジェクトとして提供します。
     */
    public static final FNumber F6_7 = new FNumber("6.7");

    /**
     *  7.1 設定をオブジェクトとして提供します。
     */
    public static final FNumber F7_1 = new FNumber("7.1");

    /**
     *  8.0 設定をオブジェクトとして提供します。
     */
    public static final FNumber F8_0 = new FNumber("8.0");

    /**
     *  9.0 設定をオブジェクトとして提供します。
     */
    public static final FNumber F9_0 = new FNumber("9.0");

    /**
     *  9.5 設定をオブジェクトとして提供します。
     */
    public static final FNumber F9_5 = new FNumber("9.5");

    /**
     *  10 設定をオブジェクトとして提供します。
     */
    public static final FNumber F10 = new FNumber("10");

    /**
     *  11 設定をオブジェクトとして提供します。
     */
    public static final FNumber F11 = new FNumber("11");

    /**
     *  13 設定をオブジェクトとして提供します。
     */
    public static final FNumber F13 = new FNumber("13");

    /**
     *  14 設定をオブジェクトとして提供します。
     */
    public static final FNumber F14 = new FNumber("14");

    /**
     *  16 設定をオブジェクトとして提供します。
     */
    public static final FNumber F16 = new FNumber("16");

    /**
     *  18 設定をオブジェクトとして提供します。
     */
    public static final FNumber F18 = new FNumber("18");

    /**
     *  19 設定をオブジェクトとして提供します。
     */
    public static final FNumber F19 = new FNumber("19");

    /**
     *  20 設定をオブジェクトとして提供します。
     */
    public static final FNumber F20 = new FNumber("20");

    /**
     *  22 設定をオブジェクトとして提供します。
     */
    public static final FNumber F22 = new FNumber("22");

    /**
     *  25 設定をオブジェクトとして提供します。
     */
    public static final FNumber F25 = new FNumber("25");

    /**
     *  27 設定をオブジェクトとして提供します。
     */
    public static final FNumber F27 = new FNumber("27");

    /**
     *  29 設定をオブジェクトとして提供します。
     */
    public static final FNumber F29 = new FNumber("29");

    /**
     *  32 設定をオブジェクトとして提供します。
     */
    public static final FNumber F32 = new FNumber("32");

    /**
     *  36 設定をオブジェクトとして提供します。
     */
    public static final FNumber F36 = new FNumber("36");

    /**
     *  38 設定をオブジェクトとして提供します。
     */
    public static final FNumber F38 = new FNumber("38");

    /**
     *  40 設定をオブジェクトとして提供します。
     */
    public static final FNumber F40 = new FNumber("40");

    /**
     *  45 設定をオブジェクトとして提供します。
     */
    public static final FNumber F45 = new FNumber("45");

    /**
     *  51 設定をオブジェクトとして提供します。
     */
    public static final FNumber F51 = new FNumber("51");

    /**
     *  54 設定をオブジェクトとして提供します。
     */
    public static final FNumber F54 = new FNumber("54");

    /**
     *  57 設定をオブジェクトとして提供します。
     */
    public static final FNumber F57 = new FNumber("57");

    /**
     *  64 設定をオブジェクトとして提供します。
     */
    public static final FNumber F64 = new FNumber("64");

    /**
     *  72 設定をオブジェクトとして提供します。
     */
    public static final FNumber F72 = new FNumber("72");

    /**
     *  76 設定をオブジェクトとして提供します。
     */
    public static final FNumber F76 = new FNumber("76");

    /**
     *  80 設定をオブジェクトとして提供します。
     */
    public static final FNumber F80 = new FNumber("80");

    /**
     *  81 設定をオブジェクトとして提供します。
     */
    public static final FNumber F81 = new FNumber("81");

    /**
     *  90 設定をオブジェクトとして提供します。
     */
    public static final FNumber F90 = new FNumber("90");

    /**
     *  107 設定をオブジェクトとして提供します。
     */
    public static final FNumber F107 = new FNumber("107");

    /**
     *  128 設定をオブジェクトとして提供します。
     */
    public static final FNumber F128 = new FNumber("128");

    /**
     *  180 設定をオブジェクトとして提供します。
     */
    public static final FNumber F180 = new FNumber("180");

    /**
     *  256 設定をオブジェクトとして提供します。
     */
    public static final FNumber F256 = new FNumber("256");

    /**
     * 現在サポートされる取り得る多くの設定値のセットとは、
     * {@link com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting.Value} クラスを拡張して実装されたクラスを意味します。
     * カメラクライアントの開発者は、現在サポートされる各設定値を定義する一連のクラスを拡張する必要がある場合があります。
     */
    public static final class Value extends CaptureSetting.Value {

        /**
         * Public and final, so callers can create an FNumber.Value directly but cannot extend it
         * further. It adds no fields or behaviour of its own; it only gives the wrapped text the
         * FNumber.Value type.
         */
        public Value(String value){
            // Hands the string unchanged to CaptureSetting.Value; no trimming, case change or
            // number conversion is done, so "10" and "10.0" stay two different texts as far as
            // this class is concerned.
            super(value);
        }

    }

}
