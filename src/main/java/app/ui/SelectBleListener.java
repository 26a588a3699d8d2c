package app.ui;

/**
 * A host activity that BleSelectFragment takes as its listener.
 */
public interface SelectBleListener {
}
