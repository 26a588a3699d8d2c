package com.velralio.camera.sdk.wireless.api.response;

/**
 * An error of a method execution: its code and a message.
 */
public class Error {
    private final ErrorCode code;
    private final String message;

    public Error(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
