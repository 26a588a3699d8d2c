/*
 * Three views of a transfer list: not yet transferred, already transferred, and all.
 */
package app.ui;

public enum TransferTab {
    TAB_NOT_TRANSFERRED,
    TAB_ALREADY_TRANSFERRED,
    TAB_ALL
}
