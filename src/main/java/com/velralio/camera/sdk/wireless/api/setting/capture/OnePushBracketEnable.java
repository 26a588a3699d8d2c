/*
 * Defines an on/off capture setting named "OnePushBracketEnable" whose value is a boolean, with
 * TRUE and FALSE as shared instances built once at class initialization.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 *  <p>
 *  OnePushBracketEnable
 *  </p>
 *
 *  <p>
 *  カメラのワンプッシュ・ブラケット利用可否を設定
 *  </p>
 *
 */
public final class OnePushBracketEnable extends CaptureSetting {


    /**
     *  SETTING_NAME
     */
    private static final String SETTING_NAME = "OnePushBracketEnable";

    /**
     *  オブジェクトを生成
     */
    public OnePushBracketEnable() {
        super(SETTING_NAME);
    }

    /**
     *  オブジェクトを生成
     *  @param flag true:利用可能 false:利用不可能
     */
    public OnePushBracketEnable(boolean flag) {
        // Wraps the flag in OnePushBracketEnable.Value; a new instance built with true holds the
        // same flag as TRUE but is a different object, so comparing the two with == gives false.
        super(SETTING_NAME, new Value(flag));
    }

    /**
     *  true 設定をオブジェクトとして提供します。
     */
    public static final OnePushBracketEnable TRUE = new OnePushBracketEnable(true);

    /**
     * false 設定をオブジェクトとして提供します。
     */
    public static final OnePushBracketEnable FALSE = new OnePushBracketEnable(false);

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
