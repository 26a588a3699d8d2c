/*
 * Extends the generic response with an optional Capture for the capture that was started. Each
 * constructor picks the matching Response constructor for its errors and then, if given, stores
 * the capture. Nothing here ties the capture to the result or the errors, so any combination can
 * be built.
 */
package com.velralio.camera.sdk.wireless.api.response;

import com.velralio.camera.sdk.wireless.api.Capture;

import java.util.List;

/**
 * A response received as result of executing of a method that starts capture. Describes result of executing method and contains  list of
 * errors that occurred.
 */
public final class StartCaptureResponse extends Response
{
    /**
     * Stays null unless a constructor taking a Capture was used, and is never changed after
     * construction.
     */
    private Capture capture = null;

    /**
     * Gets a current capture which is performed on the device. It is null when
     * the response was created without a capture.
     *
     * @return Current capture which is performed on the device.
     */
    public Capture getCapture() {
        return capture;
    }

    /**
     * Constructor which used when a method is executed without errors.
     *
     * @param result Result of executing method that starts capture.
     */
    public StartCaptureResponse(Result result) {
        // Leaves the error list empty and the capture null.
        super(result);
    }

    /**
     * Constructor which used when a method is executed with errors.
     *
     * @param result Result of executing method that starts capture.
     * @param errors Errors of executing method that starts capture.
     */
    public StartCaptureResponse(Result result, List<Error> errors) {
        // The errors are copied into the base list; the capture stays null.
        super(result, errors);
    }

    /**
     * Constructor which used when a method is executed without errors.
     *
     * @param result Result of executing method that starts capture.
     * @param capture A current capture which is performed on the device.
     */
    public StartCaptureResponse(Result result, Capture capture) {
        super(result);
        // A null argument gives the same state as the one-argument constructor.
        this.capture = capture;
    }

    /**
     * Constructor which used when a method is executed with errors.
     *
     * @param result Result of executing method that starts capture.
     * @param errors Errors of executing method that starts capture.
     * @param capture A current capture which is performed on the device.
     */
    public StartCaptureResponse(Result result, List<Error> errors, Capture capture) {
        super(result, errors);
        this.capture = capture;
    }

    /**
     * Constructor which used when a method is executed with an error.
     *
     * @param result Result of executing method that starts capture.
     * @param errors Error of executing method that starts capture.
     * @param capture A current capture which is performed on the device.
     */
    public StartCaptureResponse(Result result, Error errors, Capture capture) {
        // The single Error goes through Response(Result, Error), so the list holds exactly that
        // one element, even when it is null.
        super(result, errors);
        this.capture = capture;
    }
}
