package androidx.constraintlayout.core.utils;

import java.io.File;
import java.util.Comparator;

/**
 * Comparators chosen by kind: 4 orders camera folder names newest first by their three-digit
 * folder number, 5 orders files by name, 6 orders files newest first by modification time, 8
 * orders files oldest first by modification time (TitleActivity.migrateDeviceHistory).
 */
public final class a_2 implements Comparator {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        switch (kind) {
            case 4:
                return folderNumber((String) rhs).compareTo(folderNumber((String) lhs));
            case 5:
                return ((File) lhs).getName().compareTo(((File) rhs).getName());
            case 6:
                return Long.compare(((File) rhs).lastModified(), ((File) lhs).lastModified());
            case 8:
                return Long.compare(((File) lhs).lastModified(), ((File) rhs).lastModified());
            default:
                throw new IllegalStateException("kind " + kind);
        }
    }

    private static String folderNumber(String folderName) {
        return folderName.length() > 3 ? folderName.substring(0, 3) : folderName;
    }
}
