/*
 * Defines an on/off capture setting named "HyperExposureProgramEnable" whose value is a boolean
 * instead of text, with TRUE and FALSE as shared instances built once at class initialization.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 *  <p>
 *  HyperExposureProgramEnable
 *  </p>
 *
 *  <p>
 *  カメラのハイパープログラム利用可否を設定
 *  </p>
 *
 */
public final class HyperExposureProgramEnable extends CaptureSetting {

    /**
     *  SETTING_NAME
     */
    private static final String SETTING_NAME = "HyperExposureProgramEnable";

    /**
     *  オブジェクトを生成
     */
    public HyperExposureProgramEnable() {
        super(SETTING_NAME);
    }

    /**
     *  オブジェクトを生成
     *  @param flag true:利用可 false:利用不可
     */
    public HyperExposureProgramEnable(boolean flag) {
        // Wraps the flag in HyperExposureProgramEnable.Value; new HyperExposureProgramEnable(true)
        // holds the same flag as TRUE but is a separate object, so comparing the two with == gives
        // false.
        super(SETTING_NAME, new Value(flag));
    }

    /**
     *  true 設定をオブジェクトとして提供します。
     */
    public static final HyperExposureProgramEnable TRUE = new HyperExposureProgramEnable(true);

    /**
     * false 設定をオブジェクトとして提供します。
     */
    public static final HyperExposureProgramEnable FALSE = new HyperExposureProgramEnable(false);

    /**
     * 現在サポートされる取り得る多くの設定値のセットとは、
     * {@link com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting.Value} クラスを拡張して実装されたクラスを意味します。
     * カメラクライアントの開発者は、現在サポートされる各設定値を定義する一連のクラスを拡張する必要がある場合があります。
     */
    public static final class Value extends CaptureSetting.Value {

        public Value(boolean value){
            super(value);
        }

    }

}
