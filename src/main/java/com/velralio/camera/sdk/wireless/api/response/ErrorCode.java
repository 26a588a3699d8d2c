package com.velralio.camera.sdk.wireless.api.response;

/**
 * This enumeration class contains list possibly errors that can be
 * reported by application's methods.
 */
public enum ErrorCode
{
    /**
     * Network error: default.
     */
    NETWORK_ERROR,

    /**
     * The device could not be found.
     */
    DEVICE_NOT_FOUND,

    /**
     * The requested image could not be found on the device.
     */
    IMAGE_NOT_FOUND,

    /**
     * The device invalidated one or more of the arguments supplied to the
     * function. This value may be used when there is a difference in capability
     * of different devices, or device differentiation.
     */
    INVALID_SETTING,

    /**
     * The device does not accept one or more arguments of the request. This
     * value may be used in circumstances where there is a difference in
     * capability of different devices or device differentiation.
     */
    INVALID_ARGUMENT,

    /**
     * Insufficient storage space.
     */
    NO_SPACE,

    /**
     * The device put some additional restrictions on the usage of its
     * functionality, and the application failed to satisfy them.
     */
    FORBIDDEN,

    /**
     * The device failed due to using of unknown device error code.
     */
    UNKNOWN_VALUE,

    /**
     * The device failed due to ocurred I/O error.
     */
    IO_ERROR,
}
