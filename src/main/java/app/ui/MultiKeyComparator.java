/*
 * Raw Comparator whose sortKey chooses both the element type and the order. Each key casts its
 * arguments, so sorting a list of another type with it throws ClassCastException.
 */
package app.ui;

import com.velralio.camera.sdk.wireless.api.CameraTransferImage;

import app.util.PermissionUtil;
import com.weldevex.imagesync.entity.Photo;
import entries.EntryHolder;

import java.util.Comparator;
import java.util.Objects;

public final class MultiKeyComparator implements Comparator {
    public final int sortKey;

    public MultiKeyComparator(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (sortKey) {
            case 0:
                CameraTransferImage t1 = (CameraTransferImage) a;
                CameraTransferImage t2 = (CameraTransferImage) b;

                // Storage IDs are compared first, with a null ID sorted after any non-null one.
                // Folder names are compared only when the IDs are equal, and file names only when
                // the folders match too.
                if (!Objects.equals(t1.getStorageID(), t2.getStorageID())) {
                    if (t1.getStorageID() == null) {
                        return 1;
                    } else if (t2.getStorageID() == null) {
                        return -1;
                    } else {
                        return t1.getStorageID().compareTo(t2.getStorageID());
                    }
                }

                if (!Objects.equals(t1.getFolderName(), t2.getFolderName())) {
                    // Folder names are not null-checked here, so differing folders need both names
                    // non-null.
                    return t1.getFolderName().compareTo(t2.getFolderName());
                }

                return t1.getName().compareTo(t2.getName());
            case 1:
                String s1 = (String) a;
                String s2 = (String) b;

                // Sorts descending by the first three characters only, so both strings need at
                // least three characters. For example, "abd1" sorts before "abc9", while "abc1"
                // and "abc9" compare equal.
                return s2.substring(0, 3).compareTo(s1.substring(0, 3));
            case 2:
                String name1 = (String) a;
                String name2 = (String) b;
                // Full-string descending order.
                return name2.compareTo(name1);
            case 3:
                Photo p1 = (Photo) a;
                Photo p2 = (Photo) b;

                // Key 3 sorts ascending by folder name, then by capture date; the default key
                // sorts descending by capture date alone.
                if (!Objects.equals(p1.folderName, p2.folderName)) {
                    return p1.folderName.compareTo(p2.folderName);
                }

                return p1.captureDate.compareTo(p2.captureDate);
            case 4:
                EntryHolder i1 = (EntryHolder) a;
                EntryHolder i2 = (EntryHolder) b;
                // Orders entries by key through PermissionUtil.compareNullable.
                return PermissionUtil.compareNullable(i1.key, i2.key);
            default:
                Photo pr1 = (Photo) a;
                Photo pr2 = (Photo) b;
                return pr2.captureDate.compareTo(pr1.captureDate);
        }
    }
}
