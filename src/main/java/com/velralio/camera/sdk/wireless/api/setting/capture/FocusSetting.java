/*
 * Defines the focus setting capture option, whose values are text labels such as "MF", "Pinpoint
 * AF" or "1cm Macro", with one shared static instance per label. Both constructors send the fixed
 * name "FocusSetting" up to CaptureSetting, and the value constructor wraps the label in
 * FocusSetting.Value first.
 */
package com.velralio.camera.sdk.wireless.api.setting.capture;

/**
 *  <p>
 *  FocusSetting
 *  </p>
 *
 *  <p>
 *  フォーカス方法
 *  </p>
 */
public final class FocusSetting extends CaptureSetting {

    /**
     *  SETTING_NAME
     */
    private static final String SETTING_NAME = "FocusSetting";

    /**
     *  オブジェクトを生成
     */
    public FocusSetting() {
        // Creates a FocusSetting carrying only its name; no value is supplied in this class.
        super(SETTING_NAME);
    }

    /**
     *  オブジェクトを生成
     * @param value 設定値
     */
    public FocusSetting(String value) {
        // Wraps the label unchanged, and the wrapped text, not the field name, is what the
        // instance carries: MOVIE carries "Movie AF", MACRO_1CM carries "1cm Macro" and
        // AUTO_AREA_CENTER_AF carries "Auto-area-center AF". Any other string is also accepted,
        // since nothing here checks it against the list.
        super(SETTING_NAME, new Value(value));
    }

    /**
     *  MF 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting MF = new FocusSetting("MF");

    /**
     *  Auto-area AF 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting AUTO_AREA_AF = new FocusSetting("Auto-area AF");

    /**
     *  Select AF 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting SELECT_AF = new FocusSetting("Select AF");

    /**
     *  Pinpoint AF 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting PINPOINT_AF = new FocusSetting("Pinpoint AF");

    /**
     *  Tracking AF 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting TRACKING_AF = new FocusSetting("Tracking AF");

    /**
     *  Face Detect 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting FACE_DETECT = new FocusSetting("Face Detect");

    /**
     *  Continuous AF 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting CONTINUOUS_AF = new FocusSetting("Continuous AF");

    /**
     *  Auto-area-center AF 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting AUTO_AREA_CENTER_AF = new FocusSetting("Auto-area-center AF");

    /**
     *  Zone Select 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting ZONE_SELECT = new FocusSetting("Zone Select");

    /**
     *  Star AF 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting STAR_AF = new FocusSetting("Star AF");

    /**
     *  Snap 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting SNAP = new FocusSetting("Snap");

    /**
     *  Infinity 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting INFINITY = new FocusSetting("Infinity");

    /**
     *  Movie AF 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting MOVIE = new FocusSetting("Movie AF");

    /**
     *  Standard 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting STANDARD = new FocusSetting("Standard");

    /**
     *  Macro 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting MACRO = new FocusSetting("Macro");

    /**
     *  1cm Macro 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting MACRO_1CM = new FocusSetting("1cm Macro");

    /**
     *  PF 設定をオブジェクトとして提供します。
     */
    public static final FocusSetting PF = new FocusSetting("PF");

    /**
     * 現在サポートされる取り得る多くの設定値のセットとは、
     * {@link com.velralio.camera.sdk.wireless.api.setting.capture.CaptureSetting.Value} クラスを拡張して実装されたクラスを意味します。
     * カメラクライアントの開発者は、現在サポートされる各設定値を定義する一連のクラスを拡張する必要がある場合があります。
     */
    public static final class Value extends CaptureSetting.Value {

        /**
         * Forwards the label to CaptureSetting.Value with its spaces and hyphens intact; labels
         * are told apart only by their text, for example "Auto-area AF" versus "Auto-area-center
         * AF".
         */
        public Value(String value){
            super(value);
        }

    }

}
