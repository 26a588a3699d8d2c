package app.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks entries of the BLE connection history folder (BLEConnectionHistory): kind 0 the record
 * files, kind 1 the folders under it.
 */
public final class BleHistoryFilter implements FilenameFilter {
    public final int kind;

    public BleHistoryFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        File file = new File(dir, name);
        return kind == 0 ? file.isFile() : file.isDirectory();
    }
}
