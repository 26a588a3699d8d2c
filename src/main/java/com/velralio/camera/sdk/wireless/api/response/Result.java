package com.velralio.camera.sdk.wireless.api.response;

/**
 * This enumeration class defines response codes of method execution.
 */
public enum Result
{
    /**
     * Execution succeeded.
     */
    OK,

    /**
     * Execution failed.
     */
    ERROR
}
