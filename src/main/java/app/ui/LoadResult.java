/*
 * Names the three possible outcomes of a load: success, failure or cancel.
 */
package app.ui;

public enum LoadResult {
    SUCCESS,
    FAILURE,
    CANCEL;

    LoadResult() {
    }
}
