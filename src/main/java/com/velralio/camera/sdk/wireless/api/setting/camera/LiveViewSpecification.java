/*
 * A camera setting named "LiveViewSpecification" whose value is a LiveViewImage holding a list of
 * Points for the focus area, which it can print as coordinate pairs.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

import com.velralio.camera.sdk.wireless.api.Point;

import java.util.List;

/**
 * LiveViewSpecification settings. Setting value type LiveViewImage.
 */
public final class LiveViewSpecification extends CameraDeviceSetting {

    private static final String SETTING_NAME = "LiveViewSpecification";

    /**
     * User define of LiveViewSpecification.
     */
    public LiveViewSpecification() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for LiveViewSpecification.
     * @param value value of the setting.
     */
    public LiveViewSpecification(LiveViewImage value)
    {
        super(SETTING_NAME, new LiveViewSpecification.Value(value));
    }

    /**
     * Value of LiveViewSpecification.
     */
    public static final class Value extends CameraDeviceSetting.Value {
        private Value(LiveViewImage value) {
            super(value);
        }
    }

    public static class LiveViewImage {
        /**
         * The list passed in is kept as is, and getFocusArea returns that same list, so later
         * changes to it show through.
         */
        private final List<Point> focusArea;

        public LiveViewImage(List<Point> focusArea) {
            this.focusArea = focusArea;
        }

        public List<Point> getFocusArea() {
            return this.focusArea;
        }

        @Override
        public String toString() {
            StringBuilder result = new StringBuilder("FocusArea: ");
            // A null focusArea makes this loop throw NullPointerException; an empty list prints
            // only "FocusArea: ".
            for (Point point : focusArea) {
                // %.8s formats each coordinate's text form and cuts it to at most eight
                // characters, so a coordinate whose text is 0.123456789 prints as 0.123456; pairs
                // follow each other with no separator.
                result.append(String.format("(%.8s, %.8s)", point.getX(), point.getY()));
            }
            return result.toString();
        }
    }
}
