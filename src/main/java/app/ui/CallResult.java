package app.ui;

/**
 * Outcome of a thumbnail or image load task.
 */
public enum CallResult {
    SUCCESS,
    FAILURE,
    CANCEL
}
