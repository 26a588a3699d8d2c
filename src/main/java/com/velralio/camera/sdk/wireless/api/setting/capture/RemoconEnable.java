/*
 * Defines an on/off capture setting named "RemoconEnable" whose value is a boolean, with TRUE and
 * FALSE as shared instances built once at class initialization.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 *  <p>
 *  RemoconEnable
 *  </p>
 *
 *  <p>
 *  カメラのリモコン利用可否を設定
 *  </p>
 *
 */
public final class RemoconEnable extends CaptureSetting {


    /**
     *  SETTING_NAME
     */
    private static final String SETTING_NAME = "RemoconEnable";

    /**
     *  オブジェクトを生成
     */
    public RemoconEnable() {
        super(SETTING_NAME);
    }

    /**
     *  オブジェクトを生成
     *  @param flag true:利用可能 false:利用不可能
     */
    public RemoconEnable(boolean flag) {
        // Wraps the flag in RemoconEnable.Value before passing it with the name to CaptureSetting;
        // new RemoconEnable(false) holds the same flag as FALSE but is its own object, so == on
        // the two gives false.
        super(SETTING_NAME, new Value(flag));
    }

    /**
     *  true 設定をオブジェクトとして提供します。
     */
    public static final RemoconEnable TRUE = new RemoconEnable(true);

    /**
     * false 設定をオブジェクトとして提供します。
     */
    public static final RemoconEnable FALSE = new RemoconEnable(false);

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
