/*
 * Null-preserving conversions between Date and epoch-millisecond Long, each the inverse of the
 * other.
 */
package com.weldevex.imagesync.util;

import java.util.Date;

/**
 * Date -> Long, Long -> Date
 */
public class Converters {
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
       return date == null ? null : date.getTime();
    }
}
