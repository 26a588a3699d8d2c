package app.ui;

/**
 * Result of WlanConnectTask.
 */
public enum WlanResult {
    SUCCESS,
    FAILURE,
    TIMEOUT
}
