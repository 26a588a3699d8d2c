/*
 * Wraps a raw list that is used in three ways: as .mta files collected from a directory tree, as
 * entries looked up by a short key, or as alternating name and value strings. Each method casts
 * the elements to its own type, so one instance must hold only what its callers read back.
 */
package app.ui;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import strings.StringArrayWrapper;
import ifd.FileEntry;

public final class RecordList {

    public ArrayList entries;

    public RecordList() {
        entries = new ArrayList<>(20);
    }

    /**
     * This constructor leaves entries null, so entries must be assigned before any method is
     * called.
     */
    public RecordList(int i) {
    }

    public StringArrayWrapper toStringArray() {
        // Every element must be a String, otherwise toArray throws ArrayStoreException.
        return new StringArrayWrapper((String[]) this.entries.toArray(new String[0]));
    }

    public List findMtaFiles(String directory) {
        List list = this.entries;
        // Collect .mta files under the directory, recursing into subdirectories.
        File[] files = new File(directory).listFiles();
        // listFiles returns null for a missing or unreadable directory, which is treated as empty.
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                String path = directory + "/" + name;
                // The recursive call adds to the same entries list, so its return value is not
                // needed.
                findMtaFiles(path);
            } else {
                if (name.endsWith(".mta")) {
                    ((ArrayList<Object>) list).add(file);
                }
            }
        }

        Collections.sort(list, new androidx.constraintlayout.core.utils.a_2(5));
        // Collections.sort is stable, so the second comparator sets the main order and the first
        // one only orders ties.
        Collections.sort(list, new androidx.constraintlayout.core.utils.a_2(6));
        if (list.size() > 10) {
            // Return at most ten entries.
            list = list.subList(0, 10);
        }
        // A trimmed result is a view backed by entries, and entries still keeps every file found.
        return list;
    }


    public FileEntry findByKey(short key) {
        for (Object entry : this.entries) {
            if (key == ((FileEntry) entry).key) {
                return ((FileEntry) entry);
            }
        }
        return null;
    }

    // Removes every name/value pair whose name matches, ignoring case.
    public void removeByName(String name) {
        List list = this.entries;
        // Names sit at even indices, each followed by its value. After a pair is removed, j steps
        // back by 2, so the increment checks the same index again. Example: [a,1,b,2] with "A"
        // becomes [b,2], and b is then checked at index 0.
        for (int j = 0; j < list.size(); j = j + 2) {
            if (name.equalsIgnoreCase((String) list.get(j))) {
                list.remove(j);
                list.remove(j);
                j = j - 2;
            }
        }
    }
}
