package ui;

/**
 * The screen that a BLE connect task (app.ui.ConnectBleTask) reports to.
 */
public interface ConnectStateListener {
}
