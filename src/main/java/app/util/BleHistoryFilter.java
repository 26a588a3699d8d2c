package app.util;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter for the BLE connection history (files/BLEConnectionHistory/<model>/<BLE name>):
 * kind 0 keeps the entry files of a model folder, kind 1 the model folders of the root.
 */
public final class BleHistoryFilter implements FileFilter {

    public final int kind;

    public BleHistoryFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File file) {
        return kind == 1 ? file.isDirectory() : file.isFile();
    }
}
