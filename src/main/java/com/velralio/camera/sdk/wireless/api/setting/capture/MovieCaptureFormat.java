/*
 * Defines the movie capture format setting, whose values are text labels combining a resolution
 * and a frame rate such as "4K 30p" or "Full HD 60i", with one shared static instance per listed
 * label. Both constructors pass the fixed name "MovieCaptureFormat" to CaptureSetting, and the
 * value constructor wraps the label in MovieCaptureFormat.Value first.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 *  <p>
 *  MovieCaptureFormat
 *  </p>
 *
 *  <p>
 *  ムービー撮影フォーマット
 *  </p>
 *
 */
public final class MovieCaptureFormat extends CaptureSetting {

    /**
     *  SETTING_NAME
     */
    private static final String SETTING_NAME = "MovieCaptureFormat";

    /**
     *  オブジェクトを生成
     */
    public MovieCaptureFormat() {
        // Creates an instance holding only the setting name; no value is given here.
        super(SETTING_NAME);
    }

    /**
     *  オブジェクトを生成
     * @param value 設定値
     */
    public MovieCaptureFormat(String value) {
        // The label is wrapped exactly as written, spaces included. A Java identifier cannot start
        // with a digit, so the 4K constants are named MCF4K24P and so on, while their wrapped text
        // still begins with "4K"; likewise FULLHD60P carries "Full HD 60p" with spaces that its
        // name drops. Any other string is accepted too, as nothing here checks it.
        super(SETTING_NAME, new Value(value));
    }

    /**
     *  4K 24p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat MCF4K24P = new MovieCaptureFormat("4K 24p");

    /**
     *  4K 30p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat MCF4K30P = new MovieCaptureFormat("4K 30p");

    /**
     *  4K 60p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat MCF4K60P = new MovieCaptureFormat("4K 60p");

    /**
     *  Full HD 24p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat FULLHD24P = new MovieCaptureFormat("Full HD 24p");

    /**
     *  Full HD 25p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat FULLHD25P = new MovieCaptureFormat("Full HD 25p");

    /**
     *  Full HD 30p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat FULLHD30P = new MovieCaptureFormat("Full HD 30p");

    /**
     *  Full HD 50i 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat FULLHD50I = new MovieCaptureFormat("Full HD 50i");

    /**
     *  Full HD 60i 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat FULLHD60I = new MovieCaptureFormat("Full HD 60i");

    /**
     *  Full HD 60p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat FULLHD60P = new MovieCaptureFormat("Full HD 60p");

    /**
     *  HD 120p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat HD120P = new MovieCaptureFormat("HD 120p");

    /**
     *  HD 24p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat HD24P = new MovieCaptureFormat("HD 24p");

    /**
     *  HD 25p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat HD25P = new MovieCaptureFormat("HD 25p");

    /**
     *  HD 30p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat HD30P = new MovieCaptureFormat("HD 30p");

    /**
     *  HD 50p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat HD50P = new MovieCaptureFormat("HD 50p");

    /**
     *  HD 60p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat HD60P = new MovieCaptureFormat("HD 60p");

    /**
     *  VGA 24p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat VGA24P = new MovieCaptureFormat("VGA 24p");

    /**
     *  VGA 25p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat VGA25P = new MovieCaptureFormat("VGA 25p");

    /**
     *  VGA 30p 設定をオブジェクトとして提供します。
     */
    public static final MovieCaptureFormat VGA30P = new MovieCaptureFormat("VGA 30p");


    /**
     * 現在サポートされる取り得る多くの設定値のセットとは、
     * {@link com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting.Value} クラスを拡張して実装されたクラスを意味します。
     * カメラクライアントの開発者は、現在サポートされる各設定値を定義する一連のクラスを拡張する必要がある場合があります。
     */
    public static final class Value extends CaptureSetting.Value {

        /**
         * Public and final; it adds nothing beyond giving the wrapped label the
         * MovieCaptureFormat.Value type.
         */
        public Value(String value){
            // Forwards the label unchanged to CaptureSetting.Value, so "HD 60p" and "HD60p" are
            // different texts.
            super(value);
        }

    }

}
