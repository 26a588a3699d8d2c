package com.velralio.camera.sdk.wireless.impl;

/**
 * The one setting that points the SDK's fixed camera addresses (192.168.0.1, and 192.168.1.1 for
 * G900 SE) at another host, e.g. "127.0.0.1:8080" for a camera stand-in on this machine. It is
 * read from the system property "camera.host" at start-up or set with {@link #setHost}; when it
 * is not set, the fixed addresses are used.
 */
public final class CameraHost {

    private static volatile String host = System.getProperty("camera.host");

    private CameraHost() {
    }

    /** @param hostAndPort "host:port", or null for the camera's fixed address */
    public static void setHost(String hostAndPort) {
        host = hostAndPort;
    }

    public static String getHost() {
        return host;
    }

    /** The given fixed URL ("http://192.168.0.1...", "ws://...") with its host replaced by the setting. */
    static String url(String fixedUrl) {
        final String h = host;
        if (h == null || h.isEmpty()) {
            return fixedUrl;
        }
        return fixedUrl.replaceFirst("192\\.168\\.[01]\\.1", h);
    }
}
