/*
 * Five named sync duration options, from NONE to INDEFINITE_PERIOD, carrying no values.
 */
package com.weldevex.imagesync;

public enum BackgroundLocationSyncTimeKeyValue {
    NONE,
    ONE_HOUR,
    THREE_HOURS,
    SIX_HOURS,
    INDEFINITE_PERIOD
}
