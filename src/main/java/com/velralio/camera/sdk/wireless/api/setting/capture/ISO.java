/*
 * Defines the ISO sensitivity capture setting, whose values are text strings: "Auto", "Auto-Hi",
 * "Null" and decimal numbers from "100" up to "1600000". One shared static instance exists per
 * listed value, each built during class initialization through the value constructor, which wraps
 * the text in ISO.Value and passes it with the fixed name "ISO" to CaptureSetting. Numeric values
 * are never parsed, so they stay text from construction onward and no arithmetic or range check
 * applies to them in this class.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 *  <p>
 *  ISO
 *  </p>
 *
 *  <p>
 *  カメラのISO感度設定
 *  </p>
 */
public final class ISO extends CaptureSetting {

    /**
     *  SETTING_NAME
     */
    private static final String SETTING_NAME = "ISO";

    /**
     *  オブジェクトを生成
     */
    public ISO() {
        // Creates an ISO setting with the name "ISO" and no value supplied here. SETTING_NAME is a
        // compile-time constant, so it already holds "ISO" when the static constants are built
        // during class initialization.
        super(SETTING_NAME);
    }

    /**
     *  オブジェクトを生成
     *  @param value 設定値
     */
    public ISO(String value) {
        // Wraps the text as given. Field names carry an ISO prefix because a Java identifier
        // cannot begin with a digit, but the wrapped text does not: ISO100 carries "100" and
        // ISO1024000 carries "1024000". Because the values remain strings, the largest, "1600000",
        // is never converted and so cannot overflow a number type here. NULL wraps the text "Null"
        // with a capital N, which is a real string and not a Java null reference; FNumber's NULL
        // uses the lower-case "null".
        super(SETTING_NAME, new Value(value));
    }

    /**
     *  AUTO 設定をオブジェクトとして提供します。
     */
    public static final ISO AUTO = new ISO("Auto");

    /**
     *  AUTO_HI 設定をオブジェクトとして提供します。
     */
    public static final ISO AUTO_HI = new ISO("Auto-Hi");

    /**
     *  ISO100 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO100 = new ISO("100");

    /**
     *  ISO125 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO125 = new ISO("125");

    /**
     *  ISO140 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO140 = new ISO("140");

    /**
     *  ISO160 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO160 = new ISO("160");

    /**
     *  ISO200 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO200 = new ISO("200");

    /**
     *  ISO250 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO250 = new ISO("250");

    /**
     *  ISO280 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO280 = new ISO("280");

    /**
     *  ISO320 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO320 = new ISO("320");

    /**
     *  ISO400 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO400 = new ISO("400");

    /**
     *  ISO500 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO500 = new ISO("500");

    /**
     *  ISO560 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO560 = new ISO("560");

    /**
     *  ISO640 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO640 = new ISO("640");

    /**
     *  ISO800 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO800 = new ISO("800");

    /**
     *  ISO1000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO1000 = new ISO("1000");

    /**
     *  ISO1100 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO1100 = new ISO("1100");

    /**
     *  ISO1250 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO1250 = new ISO("1250");

    /**
     *  ISO1600 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO1600 = new ISO("1600");

    /**
     *  ISO2000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO2000 = new ISO("2000");

    /**
     *  ISO2200 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO2200 = new ISO("2200");

    /**
     *  ISO2500 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO2500 = new ISO("2500");

    /**
     *  ISO3200 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO3200 = new ISO("3200");

    /**
     *  ISO4000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO4000 = new ISO("4000");

    /**
     *  ISO4500 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO4500 = new ISO("4500");

    /**
     *  ISO5000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO5000 = new ISO("5000");

    /**
     *  ISO6400 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO6400 = new ISO("6400");

    /**
     *  ISO8000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO8000 = new ISO("8000");

    /**
     *  ISO9000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO9000 = new ISO("9000");

    /**
     *  ISO10000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO10000 = new ISO("10000");

    /**
     *  ISO12800 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO12800 = new ISO("12800");

    /**
     *  ISO16000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO16000 = new ISO("16000");

    /**
     *  ISO18000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO18000 = new ISO("18000");

    /**
     *  ISO20000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO20000 = new ISO("20000");

    /**
     *  ISO25600 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO25600 = new ISO("25600");

    /**
     *  ISO32000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO32000 = new ISO("32000");

    /**
     *  ISO36000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO36000 = new ISO("36000");

    /**
     *  ISO40000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO40000 = new ISO("40000");

    /**
     *  ISO51200 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO51200 = new ISO("51200");

    /**
     *  ISO64000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO64000 = new ISO("64000");

    /**
     *  ISO72000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO72000 = new ISO("72000");

    /**
     *  ISO80000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO80000 = new ISO("80000");

    /**
     *  ISO102400 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO102400 = new ISO("102400");

    /**
     *  ISO128000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO128000 = new ISO("128000");

    /**
     *  ISO144000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO144000 = new ISO("144000");

    /**
     *  ISO160000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO160000 = new ISO("160000");

    /**
     *  ISO204800 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO204800 = new ISO("204800");

    /**
     *  ISO256000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO256000 = new ISO("256000");

    /**
     *  ISO288000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO288000 = new ISO("288000");

    /**
     *  ISO320000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO320000 = new ISO("320000");

    /**
     *  ISO409600 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO409600 = new ISO("409600");

    /**
     *  ISO512000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO512000 = new ISO("512000");

    /**
     *  ISO576000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO576000 = new ISO("576000");

    /**
     *  ISO640000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO640000 = new ISO("640000");

    /**
     *  ISO819200 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO819200 = new ISO("819200");

    /**
     *  ISO1024000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO1024000 = new ISO("1024000");

    /**
     *  ISO1158000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO1158000 = new ISO("1158000");

    /**
     *  ISO1280000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO1280000 = new ISO("1280000");

    /**
     *  ISO1600000 設定をオブジェクトとして提供します。
     */
    public static final ISO ISO1600000 = new ISO("1600000");

    /**
     *  NULL 設定をオブジェクトとして提供します。
     */
    public static final ISO NULL = new ISO("Null");

	/**
     * 現在サポートされる取り得る多くの設定値のセットとは、
     * {@link com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting.Value} クラスを拡張して実装されたクラスを意味します。
     * カメラクライアントの開発者は、現在サポートされる各設定値を定義する一連のクラスを拡張する必要がある場合があります。
     */
    public static final class Value extends CaptureSetting.Value {

        /**
         * Public and final, so callers can build an ISO-typed value for any string but cannot
         * subclass it further. It adds no fields or behaviour of its own; it only gives the
         * wrapped text the ISO.Value type.
         */
        public Value(String value){
            // Hands the string to CaptureSetting.Value without trimming or parsing, so "100" and "
            // 100" remain different texts, and ordering the values as strings would put "1000"
            // before "200".
            super(value);
        }

    }
}
