package app.util;

import java.util.Locale;

/**
 * Performance logger.
 */
public abstract class PerformanceLog {
    public static final int ZERO;

    /**
     * Log level in force; callers read it before writing a log line.
     */
    public static int level = 0;

    /**
     * Same log level, under the name some callers read.
     */
    public static int logLevel = 0;

    static {
        ZERO = 0;
        "\n".getBytes();
    }

    public static void logTiming(double value, long mills, boolean showRate) {
        double d = (double) mills;
        double msecs = d / 1000.0;
        String.format(Locale.JAPANESE, "%.0f", Double.valueOf(value));
        String.format(Locale.JAPANESE, "%.3f", Double.valueOf(msecs));
        if (showRate) {
            double bps = value / msecs;
            String.format(Locale.JAPANESE, "%.3f", Double.valueOf(bps));
        }
    }
}
