/*
 * A string camera setting named "CardSlot" that chooses between the two card slots, offered as the
 * SD1 and SD2 constants; the no-argument form carries no value.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

/**
 * CardSlot settings. Setting value Values: SD1, SD2.
 */
public final class CardSlot extends CameraDeviceSetting {

    private static final String SETTING_NAME = "CardSlot";

    /**
     * User define of CardSlot.
     */
    public CardSlot() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for CardSlot.
     * @param value value of the setting.
     */
    public CardSlot(String value)
    {
        // Takes any text; only "SD1" and "SD2" have constants.
        super(SETTING_NAME, new CardSlot.Value(value));
    }

    public static final CardSlot SD1 = new CardSlot("SD1");
    public static final CardSlot SD2 = new CardSlot("SD2");

    /**
     * Value of CardSlot.
     */
    public static final class Value extends CameraDeviceSetting.Value {

        /**
         * Private, so only the CardSlot constructor can build one.
         */
        private Value(String value) {
            super(value);
        }
    }
}
