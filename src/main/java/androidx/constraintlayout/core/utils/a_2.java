package androidx.constraintlayout.core.utils;

import java.io.File;
import java.util.Comparator;

/**
 * A Comparator whose kind, given at construction, picks the order. Kinds are written with the
 * callers that come into the build; a kind not written yet throws.
 */
public final class a_2 implements Comparator<Object> {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 8:
                // Files, oldest modified first (TitleActivity.migrateDeviceHistory).
                return Long.compare(((File) first).lastModified(), ((File) second).lastModified());
            default:
                throw new UnsupportedOperationException("a_2 kind " + kind + " is not built yet");
        }
    }
}
