/*
 * Defines the flash mode capture setting, whose values are text labels such as "Flash Off" or
 * "Auto + R. eye", and offers one shared static instance per listed label. Unlike most settings
 * alongside it, the class is not declared final, so it can be subclassed.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 *  <p>
 *  FlashMode
 *  </p>
 *
 *  <p>
 *  フラッシュモード設定
 *  </p>
 */
public class FlashMode extends CaptureSetting {

    /**
     *  SETTING_NAME
     */
    private static final String SETTING_NAME = "FlashMode";

    /**
     *  オブジェクトを生成
     */
    public FlashMode() {
        // Creates a FlashMode with the name "FlashMode" and no value supplied here.
        super(SETTING_NAME);
    }

    /**
     *  オブジェクトを生成
     *  @param value 設定値
     */
    public FlashMode(String value) {
        super(SETTING_NAME, new FlashMode.Value(value));
    }

    /**
     *  FalshOff 設定をオブジェクトとして提供します。
     */
    public static final FlashMode FLASH_OFF = new FlashMode("Flash Off");

    /**
     *  Auto 設定をオブジェクトとして提供します。
     */
    public static final FlashMode AUTO = new FlashMode("Auto");

    /**
     *  Flash On 設定をオブジェクトとして提供します。
     */
    public static final FlashMode FLASH_ON = new FlashMode("Flash On");

    /**
     *  Auto + R. eye 設定をオブジェクトとして提供します。
     */
    public static final FlashMode AUTO_ANTI_RED_EYE = new FlashMode("Auto + R. eye");

    /**
     *  On + Red-eye 設定をオブジェクトとして提供します。
     */
    public static final FlashMode FLASH_ON_ANTI_RED_EYE = new FlashMode("On + Red-eye");

    /**
     *  Ring Light 設定をオブジェクトとして提供します。
     */
    public static final FlashMode RING_LIGHT = new FlashMode("Ring Light");

    /**
     * 現在サポートされる取り得る多くの設定値のセットとは、
     * {@link com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting.Value} クラスを拡張して実装されたクラスを意味します。
     * カメラクライアントの開発者は、現在サポートされる各設定値を定義する一連のクラスを拡張する必要がある場合があります。
     */
    public static final class Value extends CaptureSetting.Value {

        /**
         * Passes the label straight to CaptureSetting.Value, keeping spaces, punctuation and case
         * exactly as given.
         */
        public Value(String value){
            super(value);
        }

    }
}
