/*
 * A camera setting named "GPSInformation" whose value is a GPSData record of position, altitude,
 * time and datum, or null for none. GPSData prints its fields in a fixed text layout and compares
 * them field by field. The Value prints "None" in place of a missing record.
 */
package com.velralio.camera.sdk.wireless.api.setting.camera;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The GPSInformation settings. Setting value Values: None, read
 * -GPSData(GPSData contain Altitude, Date Time, Datum, Latitude, Longitude).
 */
public final class GPSInformation extends CameraDeviceSetting {

    private static final String SETTING_NAME = "GPSInformation";

    /**
     * User define of GPSInformation.
     */
    public GPSInformation() {
        super(SETTING_NAME);
    }

    /**
     * Setting with value for GPSInformation.
     * @param data value of the setting.
     */
    public GPSInformation(GPSData data)
    {
        super(SETTING_NAME, new GPSInformation.Value(data));
    }

    /**
     * Built with null data, so its Value prints "None".
     */
    public static final GPSInformation NONE = new GPSInformation(null);

    /**
     * Value of GPSInformation.
     */
    public static final class Value extends CameraDeviceSetting.Value {

        private Value(GPSData data) {
            super(data);
        }

        @Override
        public String toString() {
            if (value == null) {
                return "None";
            }
            // For a present record, defers to the base Value's text.
            return super.toString();
        }
    }

    public static class GPSData {
        private double latitude;
        private double longitude;
        private double altitude;
        private Date datetime;
        private String datum;

        public GPSData(double latitude, double longitude, double altitude, Date datetime) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.datetime = datetime;
            // The datum is fixed here and has no setter, so every GPSData holds "WGS84".
            this.datum = "WGS84";
        }

        /**
         * The getters return boxed Double values from primitive fields, so they are never null.
         */
        public Double getAltitude() {
            return altitude;
        }

        public Date getDateTime() {
            return datetime;
        }

        public String getDatum() {
            return datum;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        @Override
        public String toString() {
            StringBuilder result = new StringBuilder("Latitude:").append(latitude)
                    .append(", Longitude:").append(longitude)
                    .append(", Altitude:").append(altitude);
            // A null datetime prints as an empty field, giving ", DateTime:, Datum:WGS84".
            String datetimeStr = "";
            if (datetime != null) {
                // Same layout as CameraTime: year to seconds with 'T', in the default time zone,
                // with a new formatter on each call.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                datetimeStr = format.format(datetime);
            }
            result.append(", DateTime:").append(datetimeStr);
            result.append(", Datum:").append(datum);
            return result.toString();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof GPSData)) {
                return false;
            }
            GPSData other = (GPSData)obj;
            // Coordinates are compared with !=, so NaN never equals itself and 0.0 equals -0.0.
            if (this.latitude != other.latitude) {
                return false;
            }
            if (this.longitude != other.longitude) {
                return false;
            }
            if (this.altitude != other.altitude) {
                return false;
            }
            // Two null datetimes count as equal; a set one must equal the other's, and Date.equals
            // is false for null.
            if ((this.datetime != null) && (!this.datetime.equals(other.datetime))) {
                return false;
            } else if((this.datetime == null) && (other.datetime != null)) {
                return false;
            }
            // Returns whether the datums are equal.
            return !(!this.datum.equals(other.datum));
        }

        /**
         * Hash code consistent with equals, based on the date-time and the datum.
         */
        @Override
        public int hashCode() {
            return 31 * (datetime == null ? 0 : datetime.hashCode()) + datum.hashCode();
        }
    }
}
