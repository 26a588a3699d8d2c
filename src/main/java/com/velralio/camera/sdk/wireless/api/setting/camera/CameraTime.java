/*
 * A date-valued camera setting named "CameraTime" whose Value turns the Date into a fixed text
 * layout.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The CameraTime settings. Setting value type Date.
 */
public final class CameraTime extends CameraDeviceSetting {

    private static final String SETTING_NAME = "CameraTime";

    /**
     * User define of CameraTime.
     */
    public CameraTime() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for CameraTime.
     * @param value value of the setting.
     */
    public CameraTime(Date value)
    {
        super(SETTING_NAME, new CameraTime.Value(value));
    }

    /**
     * Value of CameraTime.
     */
    public static final class Value extends CameraDeviceSetting.Value {

        private Value(Date value) {
            super(value);
        }

        @Override
        public String toString() {
            // A setting made with a null Date prints as an empty string.
            if (value == null) {
                return "";
            }
            // Gives a four-digit year, month, day, 'T', then 24-hour time to the second, in the
            // default time zone with no zone suffix. A new formatter per call avoids sharing
            // SimpleDateFormat, which is not thread-safe.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            return format.format(value);
        }
    }
}
