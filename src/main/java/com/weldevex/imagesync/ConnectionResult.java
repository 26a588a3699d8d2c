/*
 * Four possible connection outcomes: success, failure, cancellation and timeout.
 */
package com.weldevex.imagesync;

public enum ConnectionResult {
    SUCCESS, FAILURE, CANCEL, TIMEOUT
}
