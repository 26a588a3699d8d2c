/*
 * A WLAN setting named "Channel" whose value is the channel number held as text, with one constant
 * per number from 0 to 11.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * WLAN settings. Setting value Values 0,1,2,3,4,5,6,7,8,9,10,11.
 */
public final class Channel extends WLANSetting{

    private static final String SETTING_NAME = "Channel";

    /**
     * User define of Channel.
     */
    public Channel() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for Channel.
     * @param value value of the setting.
     */
    public Channel(String value)
    {
        // The argument is stored as text without parsing, so values outside 0 to 11 or non-numeric
        // text are not rejected here.
        super(SETTING_NAME, new Channel.Value(value));
    }

    /**
     * Constant names add an N prefix to the digit because Java identifiers cannot begin with one;
     * N0 holds "0" and N11 holds "11".
     */
    public static final Channel N0 = new Channel("0");
    public static final Channel N1 = new Channel("1");
    public static final Channel N2 = new Channel("2");
    public static final Channel N3 = new Channel("3");
    public static final Channel N4 = new Channel("4");
    public static final Channel N5 = new Channel("5");
    public static final Channel N6 = new Channel("6");
    public static final Channel N7 = new Channel("7");
    public static final Channel N8 = new Channel("8");
    public static final Channel N9 = new Channel("9");
    public static final Channel N10 = new Channel("10");
    public static final Channel N11 = new Channel("11");

    /**
     * Value of Channel.
     */
    public static final class Value extends CameraDeviceSetting.Value {
        private Value(String value) {
            super(value);
        }
    }
}
