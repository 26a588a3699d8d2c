package ifd;

/**
 * One entry of an EXIF/TIFF image file directory: the tag number, the TIFF field type, the value
 * count and the raw value bytes in the file's byte order.
 */
public final class FileEntry {
    public final short key;
    public final int type;
    public final int count;
    public final byte[] data;

    public FileEntry(short key, int type, int count, byte[] data) {
        this.key = key;
        this.type = type;
        this.count = count;
        this.data = data;
    }
}
