/*
 * Outcomes that ConnectWifiTask hands to its activity after a connection attempt.
 */
package app.ui;

public enum ConnectResult {
    SUCCESS,
    FAILURE,
    CANCEL,
    TIMEOUT
}
