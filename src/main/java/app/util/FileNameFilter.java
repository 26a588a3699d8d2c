package app.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Picks the entries named exactly as the given BLE device name, so that its history can be
 * removed (kind 1: TitleActivity's migration, kind 2: ConnectErrorActivity).
 */
public final class FileNameFilter implements FilenameFilter {
    public final String name;
    public final int kind;

    public FileNameFilter(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String entry) {
        return entry.equals(name);
    }
}
