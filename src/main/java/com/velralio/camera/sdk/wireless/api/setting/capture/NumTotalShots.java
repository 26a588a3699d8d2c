/*
 * Defines the capture setting named "NumTotalShots", whose value is an Integer count; unlike the
 * text settings it has no ready-made constants, so every valued instance is built by the caller.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 *  <p>
 *  NumTotalShots
 *  </p>
 *
 *  <p>
 *  連写枚数
 *  </p>
 *
 */
public final class NumTotalShots extends CaptureSetting {

    /**
     *  SETTING_NAME
     */
    private static final String SETTING_NAME = "NumTotalShots";

    /**
     *  オブジェクトを生成
     */
    public NumTotalShots() {
        super(SETTING_NAME);
    }

    /**
     *  オブジェクトを生成
     * @param num 連写枚数
     */
    public NumTotalShots(Integer num) {
        // No range check is made here, so zero or a negative count is accepted as given.
        super(SETTING_NAME, new Value(num));
    }

    /**
     * 現在サポートされる取り得る多くの設定値のセットとは、
     * {@link com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting.Value} クラスを拡張して実装されたクラスを意味します。
     * カメラクライアントの開発者は、現在サポートされる各設定値を定義する一連のクラスを拡張する必要がある場合があります。
     */
    public static final class Value extends CaptureSetting.Value {

        public Value(Integer value){
            super(value);
        }

    }

}
